/*
 * Market selector written and read as a 2-byte short followed by one byte, 3 bytes in all.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BlockOrMarket extends SBaseAsk
{
	public short m_uMarketID = 0x0000;
	public byte m_bMarketID = 0x00;

	// do nothing.
	public BlockOrMarket()
	{
	}

	public void serializeOut(DataOutputStream outData)
	{
		try
		{
			outData.writeShort(m_uMarketID);
			outData.writeByte(m_bMarketID);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * A read error is printed and swallowed, so fields may be left partly updated.
	 */
	public void serializeIn(DataInputStream inData)
	{
		try
		{
			m_uMarketID = inData.readShort();
			m_bMarketID = inData.readByte();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
}

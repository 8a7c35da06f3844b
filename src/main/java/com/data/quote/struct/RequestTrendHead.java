/*
 * Serializes a trend request: the market symbol, then two single bytes, two shorts and an int, all
 * big-endian; write failures are printed, not thrown.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class RequestTrendHead extends SBaseAsk
{
	public Symbol m_stSymbol = new Symbol();
	public byte m_bAddPush;
	public byte m_uTimeType;
	public short m_uTimeValue1;
	public short m_uTimeValue2;
	public int m_uDay = 0;

	@Override
	public void serializeOut(DataOutputStream dos)
	{
		m_stSymbol.serializeOut(dos);
		try
		{
			dos.writeByte(m_bAddPush);
			dos.writeByte(m_uTimeType);
			dos.writeShort(m_uTimeValue1);
			dos.writeShort(m_uTimeValue2);
			dos.writeInt(m_uDay);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public int sizeOf()
	{
		// Twenty bytes: the 10-byte symbol plus 1+1+2+2+4 for the fields written after it.
		return Symbol.sizeOf() + 2 * 5;
	}
}

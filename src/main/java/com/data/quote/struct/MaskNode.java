/*
 * Writes a 2-byte market number followed by its mask bytes.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class MaskNode extends SBaseAsk
{
	public short m_uMarket = 0;    //市场编号
	public byte [] m_uMask = new byte[8]; //掩码

	@Override
	public void serializeOut(DataOutputStream Output)
	{
		try {
			Output.writeShort(m_uMarket);
			// Writes the whole array, so the size of 2 + 8 = 10 bytes holds only while m_uMask
			// stays 8 bytes long.
			Output.write(m_uMask);
		} catch(IOException Ex) {
			Ex.printStackTrace();
		}
	}

	public static int sizeOf()
	{
		return 2 + 8;
	}
}

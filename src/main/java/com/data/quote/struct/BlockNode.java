/*
 * Block request written as a count byte, 16 name bytes, then that many mask nodes.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class BlockNode extends SBaseAsk
{
	public int iCurCount = 0;
	public byte m_uMaskCount = 0x00;
	public byte[] m_aBlockName = new byte[16];

	public MaskNode[] stMast = null;

	@Override
	public void serializeOut(DataOutputStream outData)
	{
		try
		{
			outData.writeByte(m_uMaskCount);
			outData.write(m_aBlockName);
			if (m_uMaskCount > 0)
			{
				for (int i = 0; i < m_uMaskCount; i++)
				{
					stMast[i].serializeOut(outData);
				}
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The 17 is the count byte plus the 16 name bytes; this uses iCurCount, so it matches
	 * serializeOut only when iCurCount equals m_uMaskCount.
	 */
	public int sizeOf()
	{
		return iCurCount * MaskNode.sizeOf() + 17;
	}
}

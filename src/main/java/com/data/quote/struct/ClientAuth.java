/*
 * Login request: fixed fields, then per-block records and 2-byte market IDs, each list sized by
 * its count byte.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class ClientAuth extends SBaseAsk
{
	public int m_uUserID;
	public int m_uUserSession;
	public byte[] m_aUser = new byte[16];
	
	public byte[] m_aPass = new byte[16];
	public int m_uAuthSerID;
	public int m_uProduct;				//(产品标识ID)
	public int m_uSubProduct;			//(子产品标识ID)
	public byte[] m_iReserve = new byte[8]; // 预留

	public byte m_uMarketCount;			//(客户认证的市场数)
	public byte m_uUserBlockCount;		//(客户的板块数)
	public BlockNode[] stBlock = null;		//(个数根据客户版块个数而定，这是一个客户数据结构数组)
	public short[] uMarket = null;						//(个数由 m_uMarketCount 控制, 这是一个市场ID的数组)
	
	public ClientAuth()
	{
	}

	public void serializeOut(DataOutputStream outData)
	{
		try
		{
			outData.writeInt((int) m_uUserID);
			outData.writeInt((int) m_uUserSession);
			outData.write(m_aUser);
			outData.write(m_aPass);
			outData.writeInt((int) m_uAuthSerID);
			outData.writeInt((int) m_uProduct);
			outData.writeInt((int) m_uSubProduct);
			outData.write(m_iReserve);

			// On the wire the block count precedes the market count, unlike the field order.
			outData.writeByte(m_uUserBlockCount);
			outData.writeByte(m_uMarketCount);
			// Counts are signed bytes, so a value above 127 reads as negative and writes no list
			// entries.
			if (m_uUserBlockCount > 0)
			{
				for (int i = 0; i < m_uUserBlockCount; i++)
				{
					stBlock[i].serializeOut(outData);
				}
			}
			if (m_uMarketCount > 0)
			{
				for (int i = 0; i < m_uMarketCount; i++)
				{
					outData.writeShort(uMarket[i]);
				}
			}

		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * 62 is the fixed part: five ints (20), user and password (32), reserve (8) and two count
	 * bytes; each market adds 2 and each block its own sizeOf.
	 */
	public int sizeOf()
	{
		int blcokLen = 0;
		for (int i = 0; i < m_uUserBlockCount; i++)
		{
			blcokLen += stBlock[i].sizeOf();
		}
		return 2 * m_uMarketCount + 62 + blcokLen;
	}

}

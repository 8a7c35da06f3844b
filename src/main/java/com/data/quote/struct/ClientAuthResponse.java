/*
 * Login reply: sessions, reserve, counts, then block and market records read in that order.
 */
package com.data.quote.struct;

import java.io.DataInputStream;

public class ClientAuthResponse
{
	public int m_uUserSession;
	public int m_uConnectionSession;// 物理连接ID
	public int[] m_iReserve = new int[2]; // 预留
	public byte m_uBlockCount; // 服务器支持的板块数
	public byte m_uMarketCount; // 服务器支持的市场数
	public BlockInfo[] bi = null; // 个数根据版块个数而定，这是一个客户数据结构数组)
	public MarektInfoResponse[] cRMI = null; // 个数由 m_uMarketCount 控制, 这是一个市场信息的数组)
	public ClientAuthResponse()
	{
	}

	public boolean serializeIn(DataInputStream inData)
	{
		try
		{

			m_uUserSession = inData.readInt();
			m_uConnectionSession = inData.readInt();
			m_iReserve[0] = inData.readInt();
			m_iReserve[1] = inData.readInt();

			m_uBlockCount = inData.readByte();
			m_uMarketCount = inData.readByte();
			// Only the market count is clamped; a negative block count makes the array allocation
			// throw into the catch.
			if (m_uMarketCount < 0)
				m_uMarketCount = 0;

			int i;
			bi = new BlockInfo[m_uBlockCount];
			for (i = 0; i < m_uBlockCount; i++)
			{
				bi[i] = new BlockInfo();
				bi[i].serializeIn(inData);
			}

			cRMI = new MarektInfoResponse[m_uMarketCount];
			for (i = 0; i < m_uMarketCount; i++)
			{
				cRMI[i] = new MarektInfoResponse();
				cRMI[i].serializeIn(inData);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returns true even when the catch ran, so callers cannot see a read failure here.
		return true;
	}
}

/*
 * 15-byte packet header written and read in the same field order.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ClientPubHead extends SBaseAsk//报头
{
	public int m_uConnectionID; // 连接ID
	public short m_iType; // 消息ID（2字节）
	public int m_iID; // 消息流水号ID（4字节）
	public byte m_iEncode; // 包体内容是否压缩（1字节）
	public int m_userverTime;

	public ClientPubHead()
	{
		m_iEncode = 0x00;
	}

	public boolean serializeIn(DataInputStream inData) throws IOException
	{
		try
		{
			m_iType = inData.readShort();
			m_iID = inData.readInt();
			m_iEncode = inData.readByte();
			m_uConnectionID = inData.readInt();
			m_userverTime = inData.readInt();

			// Every header read overwrites the shared server time that JQuoteTrendCalc uses for
			// its cutoff minute, so headers must be read before trend calculation.
			JQuoteKLineConst.I_SYSTEMTIME = m_userverTime;

			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new IOException();
		}
	}

	public void serializeOut(DataOutputStream outData)
	{
		try
		{
			outData.writeShort(m_iType);
			outData.writeInt(m_iID);
			outData.writeByte(m_iEncode);
			outData.writeInt(m_uConnectionID);
			outData.writeInt(m_userverTime);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 2 (type) + 4 (ID) + 1 (encode) + 4 (connection) + 4 (time) = 15.
	 */
	static public int sizeOf()
	{
		return 15;
	}
}

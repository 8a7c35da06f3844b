/*
 * Decodes one tick record from a big-endian stream and can copy another tick's fields. Price,
 * volume and amount arrive as packed ints that JMyFloat turns into a float or an integer. A read
 * failure is printed and makes serializeIn return false, with the fields read before it already
 * overwritten.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * tick 数据
 */
public class ResponseTick
{
	public int iTime; // 距离 1970年1月1日的秒数
	public float m_uPrice; // 成交的价格
	public long m_uVolume; // 成交的手数
	public long m_uAmount; // 持仓量
	public byte uFlag; // 买卖标识，0 表示底价格卖出，1表示以卖价买进，2表示以买价卖出，3表示当前价格
	public short uMilliSecond; // 毫秒

	public boolean serializeIn(DataInputStream dis, int iExpand)
	{
		try
		{
			JMyFloat f2 = new JMyFloat();
			iTime = dis.readInt();
			// The milliseconds follow the seconds on the wire, ahead of the price.
			uMilliSecond = dis.readShort();
			int f_uPrice = dis.readInt();
			f2.intToFloat(f_uPrice);
			m_uPrice = f2.toFloat();
			int f_uVolume = dis.readInt();
			f2.intToFloat(f_uVolume);
			m_uVolume = f2.toInt();
			int f_uAmount = dis.readInt();
			f2.intToFloat(f_uAmount);
			m_uAmount = f2.toInt();
			uFlag = dis.readByte();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		// Returns true once every field has been read.
		return true;
	}

	/**
	 * 从另一个结构中复制数据
	 * 
	 * @param ticket
	 */
	public void copy(ResponseTick ticket)
	{
		iTime = ticket.iTime;
		uMilliSecond = ticket.uMilliSecond;
		m_uPrice = ticket.m_uPrice;
		m_uVolume = ticket.m_uVolume;
		m_uAmount = ticket.m_uAmount;
		uFlag = ticket.uFlag;
	}

	public static int sizeOf()
	{
		// Nineteen bytes, in the same order as the reads.
		return 4 + 2 + 4 + 4 + 4 + 1;
	}

}

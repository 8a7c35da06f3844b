/*
 * Decodes one trend point, a short time followed by four packed ints for price, average, volume
 * and amount, and supports field-by-field copying; an IOException is printed and yields false.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 单笔分时
 */
public class ResponseTrend
{

	public short m_iTime;
	public float m_uPrice;
	public float m_uAvg; // 根据得到的真实数据确定
	public long m_uVolume;
	public long m_uAmount;

	public boolean serializeIn(DataInputStream dis, int iExpand)
	{
		// One JMyFloat serves all four values, each loaded by intToFloat just before it is read.
		JMyFloat f2 = new JMyFloat();
		try
		{
			m_iTime = dis.readShort();
			int f_uPrice = dis.readInt();
			f2.intToFloat(f_uPrice);
			m_uPrice = f2.toFloat();
			int f_uAvg = dis.readInt();
			f2.intToFloat(f_uAvg);
			m_uAvg = f2.toFloat();

			int f_uVolume = dis.readInt();
			f2.intToFloat(f_uVolume);
			m_uVolume = f2.toInt();
			int f_uAmount = dis.readInt();
			f2.intToFloat(f_uAmount);
			m_uAmount = f2.toInt();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void copy(ResponseTrend rTend)
	{
		m_iTime = rTend.m_iTime;
		m_uPrice = rTend.m_uPrice;
		m_uAvg = rTend.m_uAvg;
		m_uVolume = rTend.m_uVolume;
		m_uAmount = rTend.m_uAmount;
	}

	public static int sizeOf()
	{
		// Two bytes for the time plus four for each packed value.
		return 18;
	}

}

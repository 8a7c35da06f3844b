/*
 * Decodes a trend frame head: the symbol, packed last-close and last-average values, an int day
 * and a push byte.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 分时帧头
 */
public class ResponseTrendHead
{
	public Symbol m_stSymbol = new Symbol();
	public float m_fLastClose;
	public float m_fLastAvg;
	public int m_uDay;
	public byte m_bAddPush;

	public boolean serializeIn(DataInputStream dis, int iExpand)
	{
		// Symbol.serializeIn catches its own IOException, so only failures in the later reads make
		// this method return false.
		m_stSymbol.serializeIn(dis);
		JMyFloat f2 = new JMyFloat();
		try
		{
			int f_fLastClose = dis.readInt();
			f2.intToFloat(f_fLastClose);
			m_fLastClose = f2.toFloat();

			int f_fLastAvg = dis.readInt();
			f2.intToFloat(f_fLastAvg);
			m_fLastAvg = f2.toFloat();

			m_uDay = dis.readInt();
			m_bAddPush = dis.readByte();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public int sizeOf()
	{
		return Symbol.sizeOf() + 4 + 4 + 4 + 1;
	}
}

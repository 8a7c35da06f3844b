/*
 * Decodes a tick frame head: the symbol, three packed values decoded through JMyFloat, an int day
 * and a push byte.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * tick帧头
 */
public class TickHead
{
	public Symbol stSymbol = new Symbol();
	public float f_fLastClose;
	public float f_fLastAvg;
	public float f_fLastHold;
	public int m_uDay;
	public byte m_bAddPush;

	public boolean serializeIn(DataInputStream dis, int iExpand)
	{
		stSymbol.serializeIn(dis);
		try
		{
			JMyFloat f2 = new JMyFloat();
			int iLastClose = dis.readInt();
			f2.intToFloat(iLastClose);
			f_fLastClose = f2.toFloat();

			int iLastAvg = dis.readInt();
			f2.intToFloat(iLastAvg);
			f_fLastAvg = f2.toFloat();

			int iLastHold = dis.readInt();
			f2.intToFloat(iLastHold);
			f_fLastHold = f2.toFloat();

			m_uDay = dis.readInt();
			m_bAddPush = dis.readByte();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Returns true even when a read failed, since the exception is only printed.
		return true;
	}

	public int sizeOf()
	{
		// 23 bytes: 10 for the symbol plus 4+4+4+1.
		return (short) (Symbol.sizeOf() + 4 + 4 + 4 + 1);
	}
}

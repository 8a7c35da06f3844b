/*
 * Carries a market number and a code byte array, written and read as a short followed by the raw
 * code bytes. Reading zeroes everything after the first zero byte, so symbols compare equal by
 * market and first eight bytes regardless of leftovers past the terminator.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 商品信息<br>
 * 
 */
public class Symbol
{
	public short m_uMarket;  //域必须来自于市场列表
	public byte[] aCode = new byte[8];

	public void serializeOut(DataOutputStream dos)
	{
		try
		{
			dos.writeShort(m_uMarket);
			dos.write(aCode);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void serializeIn(DataInputStream dis)
	{
		try
		{
			m_uMarket = dis.readShort();
			dis.readFully(aCode);
			aCode = Symbol.clearByte(aCode);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void copy(Symbol sl)
	{
		for (int i = 0; i < 8; i++)
		{
			aCode[i] = 0x0;
		}

		m_uMarket = sl.m_uMarket;

		// arraycopy throws if the source code array is longer than this one.
		System.arraycopy(sl.aCode, 0, aCode, 0, sl.aCode.length);

	}

	public boolean isEquals(Symbol sl)
	{
		if (m_uMarket == sl.m_uMarket)
		{
			for (int i = 0; i < 8; i++)
			{
				if (aCode[i] != sl.aCode[i])
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;

	}

	public static int sizeOf()
	{
		return 2 + 8;
	}

	/**
	 * 实现对一个字符数组的处理，主要是针对数组中出现有0时，对该位置后面的数据置0
	 */

	public static byte[] clearByte(byte[] by)
	{
		boolean f = false;
		int len = by.length;
		for (int i = 0; i < len; i++)
		{
			// Example: A,B,0,C becomes A,B,0,0, changed in place.
			if (by[i] == 0)
			{
				f = true;
			}
			if (f)
			{
				by[i] = 0;
			}
		}

		return by;
	}

}

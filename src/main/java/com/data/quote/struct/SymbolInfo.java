/*
 * Writes a symbol-info request as a short market number followed by the code bytes; sizeOf's 10 is
 * 2 plus the default eight-byte code.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取商品信息
 */

public class SymbolInfo extends SBaseAsk
{
	public short m_iMarket;  //域必须来自于市场列表
	public byte[] acCode = new byte[8]; //商品代码

	@Override
	public void serializeOut(DataOutputStream dos)
	{
		try
		{
			dos.writeShort(m_iMarket);
			dos.write(acCode);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	public int sizeOf()
	{
		return 10;
	}
}

/*
 * Writes a symbol-list request: the block or market selector, start position, count and two flag
 * bytes; an IOException stops the remaining writes and is printed.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取商品列表
 */

public class SymbolList extends SBaseAsk
{

	public BlockOrMarket bm = new BlockOrMarket();
	public short m_uBeginPos; // 本次开始位置
	public short m_uCount;
	public byte m_bGetQuote = 0; // 默认为0不获取报价
	public byte m_bAddPush = 0;

	@Override
	public void serializeOut(DataOutputStream dos)
	{
		try
		{
			bm.serializeOut(dos);
			dos.writeShort(m_uBeginPos);
			dos.writeShort(m_uCount);
			dos.writeByte(m_bGetQuote);
			dos.writeByte(m_bAddPush);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	public int sizeOf()
	{
		return 9;
	}
}

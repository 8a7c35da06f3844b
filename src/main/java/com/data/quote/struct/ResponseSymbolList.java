package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class ResponseSymbolList
{
	public BlockOrMarket stMarket = new BlockOrMarket(); // 请求的商品
	public short m_uBeginPos; // 本次开始位置
	public short m_uTotalCount; // 总的商品数
	public byte m_bGetQuote;
	public byte m_bAddPush;

	/**
	 * Returns false if an IOException occurs; it is printed, and fields read before it keep their
	 * new values.
	 */
	public boolean serializeIn(DataInputStream dis)
	{
		try
		{
			// Read order mirrors the order SymbolList writes.
			stMarket.serializeIn(dis);
			m_uBeginPos = dis.readShort();
			m_uTotalCount = dis.readShort();
			m_bGetQuote = dis.readByte();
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
		return 9;
	}
}

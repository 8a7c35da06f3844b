/*
 * Reads a symbol, then its latest price, then buy and sell volume-price blocks scaled by a factor
 * derived from the symbol's decimal count.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 盘口交易部分走势图贴片
 */

public class TradeCodePrice
{
	public PhoneSymbolEx stSymbol = new PhoneSymbolEx();
	public float fNew; // 最新价

	public NVolumePrice aBuyVP = new NVolumePrice(); // 买的价格
	public NVolumePrice aSellVP = new NVolumePrice(); // 卖的价格

	public boolean serializeIn(DataInputStream dis)
	{
		stSymbol.serializeIn(dis);
		int iExpand = getUnit(stSymbol.iDec);
		try
		{
			JMyFloat f2 = new JMyFloat();
			int iNew = dis.readInt();
			f2.intToFloat(iNew);
			fNew = f2.toFloat();

		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		aBuyVP.serializeIn(dis, iExpand);
		aSellVP.serializeIn(dis, iExpand);
		return true;
	}

	int getUnit(int iDec)
	{
		int iExpand = 1;
		// The factor is 10 to the power iDec: 2 gives 100; zero or negative iDec gives 1, as does
		// a product that wraps to zero or below.
		for (int x = 0; x < iDec; x++)
		{
			iExpand *= 10;
		}
		if (iExpand <= 0)
		{
			iExpand = 1;
		}
		return iExpand;
	}
}

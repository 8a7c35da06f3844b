/*
 * Reads one quote as a PhoneQuoteResponseEx header, then a stock or futures body chosen by
 * m_iStockType (0 for stock). The body's price scale comes from the decimal places carried in the
 * header's symbol. The header must be read first, because both the type and the scale come from
 * it.
 */
package com.data.quote.struct;

import java.io.DataInputStream;

public class PhoneQuoteStock_FuturesEx
{
	public PhoneQuoteResponseEx pqre = new PhoneQuoteResponseEx();
	public PhoneQuoteResponse_StockEx pqrs = new PhoneQuoteResponse_StockEx();
	public PhoneQuoteResponse_FuturesEx pqrf = new PhoneQuoteResponse_FuturesEx();

	public boolean serializeIn(DataInputStream dis)
	{
		boolean bRet = false;

		do
		{
			// 读入PhoneQuoteResponseEx
			pqre.serializeIn(dis); 
			if (pqre.m_uSize <= 0)
			{
				break;
			}
			
			// iDec has just been read as part of the header's symbol, e.g. 3 decimals gives a
			// scale of 1000.
			int inFLat = this.getUnit(pqre.stSymbol.iDec);
			if (pqre.m_iStockType == 0)
			{
				// 读入Stock
				bRet = pqrs.serializeIn(dis, inFLat);
				if (!bRet)
				{
					break;
				}
			}
			else
			{
				// 读入Futures
				bRet = pqrf.serializeIn(dis, inFLat);
				if (!bRet)
				{
					break;
				}
			}
		}
		while (false);
		
		return bRet;
	}

	int getUnit(int iDec)
	{
		int x = 0, iExpand = 1;
		for (x = 0; x < iDec ; x ++)
			iExpand = iExpand*10;		
		if ( iExpand <= 0 ) iExpand = 1;
		return iExpand;
	}
}

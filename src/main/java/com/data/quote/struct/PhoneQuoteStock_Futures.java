/*
 * Reads one complete quote: a PhoneQuoteResponse header, then either a stock body or a futures
 * body. Which body is read depends on the header's m_iStockType. The header's nDecimal sets the
 * price scale passed to that body. The three parts are fields, so after a call they hold the last
 * decoded quote.
 */
package com.data.quote.struct;

import java.io.DataInputStream;

public class PhoneQuoteStock_Futures
{
	public PhoneQuoteResponse pqre = new PhoneQuoteResponse();
	public PhoneQuoteResponse_StockEx pqrs = new PhoneQuoteResponse_StockEx();
	public PhoneQuoteResponse_FuturesEx pqrf = new PhoneQuoteResponse_FuturesEx();

	public boolean serializeIn(DataInputStream dis, int byGetSymInf, PhoneSymbolEx[] pSym)
	{
		boolean bRet = false;

		do
		{
			// 读入PhoneQuoteResponse
			pqre.serializeIn(dis, byGetSymInf, pSym);
			// A size of zero or less ends decoding before any body is read, and the result stays
			// false.
			if (pqre.m_uSize <= 0)
			{
				break;
			}

			int inFLat = this.getUnit(pqre.nDecimal);
			// Type 0 selects the stock body; every other value is read as futures.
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

	public boolean serializeIn(DataInputStream dis, int byGetSymInf, PhoneSymbolEx pSym)
	{
		boolean bRet = false;

		do
		{
			// The caller's single symbol is copied into a one-element array, so the header reader
			// gets the array form it takes in the other overload.
			PhoneSymbolEx pTemp[] =new PhoneSymbolEx[1];
			pTemp[0] = new PhoneSymbolEx();
			pTemp[0].copy(pSym);
			
			// 读入PhoneQuoteResponse
			pqre.serializeIn(dis, byGetSymInf, pTemp);
			if (pqre.m_uSize <= 0)
			{
				break;
			}
			
			int inFLat = this.getUnit(pqre.nDecimal);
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

	/**
	 * Returns 10 raised to iDec, e.g. iDec 2 gives 100 and iDec 0 gives 1. A negative iDec skips
	 * the loop and gives 1, and a product that wraps to zero or below is replaced by 1.
	 */
	int getUnit(int iDec)
	{
		int x = 0, iExpand = 1;
		for (x = 0; x < iDec ; x ++)
			iExpand = iExpand*10;		
		if ( iExpand <= 0 ) iExpand = 1;
		return iExpand;
	}
}

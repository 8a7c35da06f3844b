/*
 * Holds one trend snapshot: a StockRealData reference with its point count, last time and date,
 * all replaced together by setTrendData.
 */
package com.data.struct;

import com.data.quote.struct.StockRealData;

public class JCacheTrendData {
	private StockRealData srdStockRealData = null;
	private int iDataNum = 0;
	private int iLastTime = 0;
	private int iTrendDate = 0;

	/**
	 * Keeps the caller's StockRealData object itself, not a copy.
	 */
	public void setTrendData(StockRealData stockRealData, int iDataNum, int iLastTime, int iTrendDate) {
		this.srdStockRealData = stockRealData;
		this.iDataNum = iDataNum;
		this.iLastTime = iLastTime;
		this.iTrendDate = iTrendDate;
	}
	
	public StockRealData getCacheStockRealData() {
		return srdStockRealData;
	}
	
	public int getTrendCount() {
		return iDataNum;
	}
	
	public int getLastTime() {
		return iLastTime;
	}
	
	public int getTrendDate() {
		return iTrendDate;
	}
}

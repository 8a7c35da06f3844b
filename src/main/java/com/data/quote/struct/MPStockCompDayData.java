/*
 * Holds one bar in double precision for chart work. It is filled either from another bar of the
 * same type or from a decoded KLineInfo record.
 */
package com.data.quote.struct;

public class MPStockCompDayData
{
	public int m_nDate;          //日期或时间
	public double m_nOpenPrice;     //开盘
	public double m_nMaxPrice;      //最高
	public double m_nMinPrice;      //最低
	public double m_nClosePrice;    //收盘
	public double m_nTotal;         //成交量
	public long m_dwAmount;       //成交金额
	public double m_dwSettle;       //结算价格

	/**
	 * Copies all eight fields by value.
	 */
	public void copy(MPStockCompDayData csStockCompDayDataSrc)
	{
		m_nDate = csStockCompDayDataSrc.m_nDate;
		m_nOpenPrice = csStockCompDayDataSrc.m_nOpenPrice;
		m_nMaxPrice = csStockCompDayDataSrc.m_nMaxPrice;
		m_nMinPrice = csStockCompDayDataSrc.m_nMinPrice;
		m_nClosePrice = csStockCompDayDataSrc.m_nClosePrice;
		m_nTotal = csStockCompDayDataSrc.m_nTotal;
		m_dwAmount = csStockCompDayDataSrc.m_dwAmount;
		m_dwSettle = csStockCompDayDataSrc.m_dwSettle;
	}

	/**
	 * Floats widen to double and the long volume becomes a double. The settlement price has no
	 * source in KLineInfo, so it takes the close price; for example, a close of 12.5 gives
	 * m_dwSettle 12.5.
	 */
	public void copy(KLineInfo sKLineData)
	{
		this.m_nDate = sKLineData.m_iTime;
		this.m_nOpenPrice = sKLineData.m_uOpen;
		this.m_nMaxPrice = sKLineData.m_uHigh;
		this.m_nMinPrice = sKLineData.m_uLow;
		this.m_nClosePrice = sKLineData.m_uClose;
		this.m_dwSettle = sKLineData.m_uClose;
		this.m_nTotal = sKLineData.m_uVolume;
		this.m_dwAmount = sKLineData.m_uAmount;
	}
}

/*
 * Holds a stock's latest price figures plus four parallel arrays of per-point price, average,
 * volume and amount, all sized by the constructor.
 */
package com.data.quote.struct;

public class StockRealData
{
	public int				m_nDataType;			// 0,RealRT 1,RealBar
	public float			m_nPrevClose;			// 昨收
	public float			m_nNewPrice;			// 最新价
	public float			m_nMaxPrice;			// 第一个最大高值;
	public float			m_nMinPrice;
	public float			m_nRefPrice;			// 交易参考价
	public long			m_lTotalPrice;			// 现手X个价格
	public long			m_nTotalVol;			// 总数
	public double			m_nMaxAmount;
	public double			m_nMinAmount;
	public long			m_nMaxVol;

	public long			f_nVolStart;
	public long			f_nPriceStart;

	public float[]	m_anPriceValues	= null;								// 最近N笔最新价
	public float[]	m_anAvePriceValues	= null;							// 最近N笔均价
	public long[]	m_anDealVols	= null;								// 真实的成交量
	public double[]	m_anSumAmount	= null;								// 累计成交额

	/**
	 * 
	 * @param nDataType 实时的还是分钟的
	 * @param nLen 长度
	 */
	public StockRealData(int nDataType, int nLen)
	{
		m_nDataType = nDataType;

		// All four arrays get length nLen, so indexes line up across them; a negative nLen throws
		// NegativeArraySizeException, and the scalar fields start at zero.
		m_anPriceValues = new float[nLen];
		m_anAvePriceValues = new float[nLen];
		m_anDealVols = new long[nLen];
		m_anSumAmount = new double[nLen];
	}

}

/*
 * Holds the state one chart needs to draw bars and indicator lines: the visible window into the
 * bar array, price and volume extremes for scaling, and one two-dimensional curve array per
 * indicator whose first index picks the line. Each outer array is created with a fixed line count,
 * and each line's values stay null until some caller fills them. clear() later drops most of these
 * arrays.
 */
package com.data.quote.struct;

public class KLineData
{
	public int m_nDataBegin;	//数据的起始位置
	public int m_nDataType;		//k线还是分时线
	public int m_nVolStart;		//成交量的起始点
	public double m_nPriceStart;	//价格的起始点
	public int m_nValueNum;		//有效的数据数量

	public double m_nMaxPrice;	//价格最大值
	public double m_nMinPrice;	//价格最小值
	public double m_nMaxVol;		//成交量最大值
	public double m_nMinVol;		//成交量最小值
	public double m_nPrevClose;	//上一个收盘价
	public double m_nNewPrice;	//最新价
	public double m_nTotalVol;	//总量

	/**
	 * Bar records that the curves are computed from; clear() does not touch this array.
	 */
	public MPStockCompDayData[] m_acsStockCompDayData;

	/**
	 * Three lines, matching m_nPriceCurveNum. For example, m_anPriceCurve[2] is the third line and
	 * starts out null.
	 */
	public double m_anPriceCurve[][] = new double[3][];	//价格曲线
	public double m_anCCICurve[][] = new double[1][];		//CCI曲线
	public double m_anVolCurve[][] = new double[2][];		//量曲线
	public double m_anRSICurve[][] = new double[2][];		//RSI曲线
	public double m_anROCCurve[][] = new double[2][];		//ROC曲线
	public double m_anASICurve[][] = new double[2][];		//ASI曲线
	public double m_anMTMCurve[][] = new double[2][];		//MTM曲线
	public double m_anBRARCurve[][] = new double[2][];		//BRAR曲线
	public double m_anOBVCurve[][] = new double[2][];		//OBV曲线
	public double m_anEMVCurve[][] = new double[2][];		//EMV曲线
	public double m_anPSYCurve[][] = new double[2][];		//PSY曲线
	public double m_anTRIXCurve[][] = new double[2][];	//TRIX曲线
	public double m_anVRCurve[][] = new double[2][];		//VR曲线
	public double m_anWRCurve[][] = new double[2][];		//WR曲线
	public double m_anDMACurve[][] = new double[2][];		//DMA曲线

	/**
	 * These counts match the row counts given above to m_anVolCurve (2) and m_anPriceCurve (3).
	 */
	public int m_nVolCurveNum = 2;		//信号线线数
	public int m_nPriceCurveNum = 3;	//价格信号线数

	public double m_anMACDCurve[][] = new double[3][];		//指标曲线
	public double m_anBOLLCurve[][] = new double[3][];		//指标曲线
	public double m_anBIASCurve[][] = new double[3][];		//指标曲线
	public double m_anKDJCurve[][] = new double[3][];		//指标曲线
	public double m_anSARCurve[][] = new double[3][];		//指标曲线
	public double m_anCFHTCurve[][] = new double[3][];	//指标曲线
	/**
	 * DMI gets four lines and CR gets five, unlike the two or three used by the other indicators.
	 */
	public double m_anDMICurve[][] = new double[4][];		//指标曲线
	public double m_anCRCurve[][] = new double[5][];		//指标曲线

	/**
	 * Nulls every indicator curve array except m_anPriceCurve and leaves the scalars and
	 * m_acsStockCompDayData as they are. A dropped outer array must be created again before any
	 * curve is written, or indexing it throws NullPointerException.
	 */
	public void clear()
	{
		m_anCCICurve = null;
		m_anVolCurve = null;
		m_anRSICurve = null;
		m_anROCCurve = null;
		m_anASICurve = null;
		m_anMTMCurve = null;
		m_anBRARCurve = null;
		m_anOBVCurve = null;
		m_anEMVCurve = null;
		m_anPSYCurve = null;
		m_anTRIXCurve = null;
		m_anVRCurve = null;
		m_anWRCurve = null;
		m_anDMACurve = null;
		m_anMACDCurve = null;
		m_anBOLLCurve = null;
		m_anBIASCurve = null;
		m_anKDJCurve = null;
		m_anSARCurve = null;
		m_anCFHTCurve = null;
		m_anDMICurve = null;
		m_anCRCurve = null;
	}
}

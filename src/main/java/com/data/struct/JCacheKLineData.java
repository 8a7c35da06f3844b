/*
 * Holds one cached K-line series together with its type, total count, first and last index, and
 * volume range. setKLineData stores all of these except the type in one call, and the getters
 * return the stored values. The KLineData object is kept by reference.
 */
package com.data.struct;

import com.data.quote.struct.KLineData;

/**
 * K线缓存数据
 * 
 *
 */
public class JCacheKLineData {
	private KLineData kldKLineData;
	public int KLineType=0; //KLINE类型
	private int iKLineCount = 0;	//K线总个数
	private int iFirstIndex=0;//定位第一个位置
	private int iLastIndex=0;//定位最后一个位置
	private double iMaxVol = 0;//最大量	
	private double iMinVol = 0;//最小量
	
	/**
	 * Replaces all six values together; KLineType is left unchanged and is set through its public
	 * field.
	 */
	public void setKLineData(KLineData kldkLineData, int iKLineCount,
			int iFirstIndex, int iLastIndex,double iMaxVol, double iMinVol) {
		this.kldKLineData = kldkLineData;
		this.iKLineCount = iKLineCount;
		this.iFirstIndex=iFirstIndex;
		this.iLastIndex=iLastIndex;
		this.iMaxVol=iMaxVol;
		this.iMinVol=iMinVol;
	}
	
	public KLineData getKLineData(){
		return kldKLineData;
	}

	public int getKLineCount() {
		return iKLineCount;
	}
	
	public int getFirstIndex() {
		return iFirstIndex;
	}
	
	public int getLastIndex() {
		return iLastIndex;
	}

	
	public double getMaxVol() {
		return iMaxVol;
	}
	
	public double getMinVol() {
		return iMinVol;
	}
	
}

package com.data.quote.struct;

/**
 * Fields and copy are package-private, so only code in this package can use them.
 */
public class MPStockNewTolData {
	float f_nNewPrice;      //现价
	float f_AvgPrice;      //均价
	long m_uVolume;        //成交量

	void copy(ResponseTrend rTend)
	{
		f_nNewPrice = rTend.m_uPrice;		    //现价
		f_AvgPrice = rTend.m_uAvg; 		        //均价
		m_uVolume = rTend.m_uVolume;	    	//成交量
	}
}

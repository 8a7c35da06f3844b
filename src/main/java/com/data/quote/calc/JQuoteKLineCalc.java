/*
 * Builds and maintains technical-indicator series for one bar series held in a shared KLineData.
 * processRealtimeData merges a pushed quote into the last bar or appends a new bar, dropping the
 * oldest bars once a caller-given limit is reached. It then refreshes the price and volume moving
 * averages and the cached extremes used for drawing. Each calcuValueXXX method reads bars 0 to
 * m_nValueNum-1 from m_acsStockCompDayData and writes its curves into its own field of the same
 * KLineData, using the window helpers at the end of the class; positions without enough history,
 * or whose formula would divide by zero, are mostly filled with FAULT_VALUE. Bars must be loaded
 * and m_nValueNum set before any calculation runs, and an indicator's curves change only when its
 * method is called again.
 */
package com.data.quote.calc;

import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.JQuoteKLineConst;
import com.data.quote.struct.KLineData;
import com.data.quote.struct.MPStockCompDayData;
import com.data.quote.struct.PhoneQuotePush;
import com.data.quote.struct.PhoneSymbolEx;
import com.welmefen.JTime;

import java.util.ArrayList;

/**
 * One instance works on one KLineData at a time: the calcuValue methods return nothing and leave
 * their results in kldKLineData, so callers read curves from that object after each call.
 */
public class JQuoteKLineCalc {

	// 无效值
	public static final double FAULT_VALUE = 2.147483647E09;
	
	/**
	 * The only instance state; assigning a different KLineData redirects every later calculation,
	 * and nothing else is cached per series inside this class.
	 */
	public KLineData kldKLineData;
	
	public JQuoteKLineCalc(KLineData kldKLineData)
	{
		// Keeps the reference, so every write made by the methods below lands in the caller's
		// KLineData.
		this.kldKLineData = kldKLineData;
	}
	/**
	 * *******************************************
	 * Function		：	processRealtimeData
	 * Description	:	添加实时数据
	 * Parameters	:	@pstDynamicData_ - [I]  	实时数据
	 * Parameters	:	@iDataNum - [I]  	当前K线数据的数目
	 * Parameters	:	@iKLineNumRequestOnce - [I]  	K线数据的最大数目
	 * Return Value:	bResult - 添加结果，true成功，false失败
	 */
	public boolean processRealtimeData( PhoneQuotePush pstDynamicData_,
										int iDataNum,
										FuturesNowData futuresNowData,
										PhoneSymbolEx psePhoneSymbolEx,
										int getStockOrFutures,
										int iLastKLineIndex,
										int iKLineNumRequestOnce,
										boolean m_bEverTimeData,
										int[] curve_paras,
										int   lastCell,
										int   addOneCell)
	{
		// False is returned for an empty series, a non-positive price, a time outside the last or
		// next bar, or a missing slot for the new bar; in the last case the older bars may already
		// have been shifted forward.
		boolean bResult = false;
		int nTempZe = 0;
		
		// At least one bar is required, because the last bar's date at index iDataNum-1 is read to
		// classify the tick.
		if(iDataNum <= 0)
		{
			return bResult;
		}
		
		// futuresNowData is caller-owned scratch state: it is overwritten with the push before any
		// check, even when the price test below then rejects the quote.
		futuresNowData.copy(pstDynamicData_);
		
		int wTimeNew = futuresNowData.m_iTime;
		double lPriceNew = futuresNowData.f_fNew;
		// On a merge this volume is added to the last bar's total; on an append it becomes the new
		// bar's total.
		long lCurVolume = futuresNowData.f_fCurVolume;
		
		double curdwAmount = futuresNowData.f_sAmount;
		long iHold = futuresNowData.f_fHold;
		
		// A zero or negative last price counts as no trade, and the series is left unchanged.
		if(lPriceNew <= 0)
		{
			return bResult;
		}
		
		JTime m_stTimeLast = new JTime();
		// The reference time comes from JQuoteKLineConst.I_SYSTEMTIME, not from the push. Together
		// with the last bar's date and the tick time, adjustNewDataAddState returns a code that is
		// compared with the caller-supplied lastCell and addOneCell values.
		m_stTimeLast.toTime(JQuoteKLineConst.I_SYSTEMTIME);
		int stDateNew = this.kldKLineData.m_acsStockCompDayData[iDataNum-1].m_nDate; 
		int nAddState = JQuoteTime.adjustNewDataAddState(m_stTimeLast, stDateNew, wTimeNew, psePhoneSymbolEx, this.kldKLineData);
		 
		// Merge: the tick still belongs to the newest bar, so its close moves to the tick price,
		// its high and low only widen, and the tick volume is added. Example: a bar with high 12,
		// low 10 and total 1200 takes a tick at 12.5 with volume 50 and becomes close 12.5, high
		// 12.5, low 10, total 1250.
		if(nAddState == lastCell)
		{
			// 根据实时数据更新现存的数据
			this.kldKLineData.m_acsStockCompDayData[iDataNum-1].m_nClosePrice = lPriceNew;

			if(this.kldKLineData.m_acsStockCompDayData[iDataNum-1].m_nMaxPrice < lPriceNew)
				this.kldKLineData.m_acsStockCompDayData[iDataNum-1].m_nMaxPrice = lPriceNew;
			if(this.kldKLineData.m_acsStockCompDayData[iDataNum-1].m_nMinPrice > lPriceNew)
				this.kldKLineData.m_acsStockCompDayData[iDataNum-1].m_nMinPrice = lPriceNew;
			this.kldKLineData.m_acsStockCompDayData[iDataNum-1].m_nTotal += lCurVolume;

			// 修改可能影响均值计算的起始索引
			nTempZe = 0;
			
			// m_dwAmount gets f_fHold when getStockOrFutures is 1; for any other value it gets
			// f_sAmount truncated toward zero by the long cast.
			if (getStockOrFutures == 1) {
				this.kldKLineData.m_acsStockCompDayData[iDataNum - 1].m_dwAmount = iHold;
			}
			else {
				this.kldKLineData.m_acsStockCompDayData[iDataNum - 1].m_dwAmount = (long) curdwAmount;
			}
		}
		else if(nAddState == addOneCell)
		{
			// Append into a full buffer: the oldest bars are dropped so that exactly
			// iKLineNumRequestOnce - 1 remain before the new one goes in. Example: iDataNum 100
			// with a limit of 100 gives nSubDataNum 1, bars 1..99 move to 0..98, iDataNum becomes
			// 99 and the new bar lands at index 99.
			if(iDataNum >= iKLineNumRequestOnce)
			{
				// 已经达到最大数目，应该首先删除第一个数据
				int nSubDataNum = iDataNum - iKLineNumRequestOnce + 1;
				
				// 数据前移
				for(int i = nSubDataNum; i < iDataNum; ++i)
				{
					// copy is called on the existing slot objects, so the array keeps its elements
					// in place; the null test below checks that the slot at the new index exists.
					this.kldKLineData.m_acsStockCompDayData[i-nSubDataNum].copy(this.kldKLineData.m_acsStockCompDayData[i]);
				}
				
				// 重新设定数目和最后一个数据的引索值
				iDataNum -= nSubDataNum;
			}
			
			// 检查数据空间
			if(this.kldKLineData.m_acsStockCompDayData[iDataNum] == null)
			{
				// 数据空间不存在
				return bResult;
			}
			
			// 添加新数据
			this.kldKLineData.m_acsStockCompDayData[iDataNum].m_nClosePrice = lPriceNew;
			// A new bar starts flat at the tick price, with open, high, low and close all equal.
			// Its volume is the tick volume, and m_nDate receives the tick's time value.
			this.kldKLineData.m_acsStockCompDayData[iDataNum].m_nOpenPrice = lPriceNew;
			this.kldKLineData.m_acsStockCompDayData[iDataNum].m_nMaxPrice = lPriceNew;
			this.kldKLineData.m_acsStockCompDayData[iDataNum].m_nMinPrice = lPriceNew;
			this.kldKLineData.m_acsStockCompDayData[iDataNum].m_nTotal = lCurVolume;
			this.kldKLineData.m_acsStockCompDayData[iDataNum].m_dwAmount = iHold;
			this.kldKLineData.m_acsStockCompDayData[iDataNum].m_nDate = wTimeNew;
			
			
			// 设置实际的数据数目
			iDataNum++;
			// m_nValueNum changes only here and is left alone by a merge. The code after the
			// branches reads the last bar through both iDataNum-1 and m_nValueNum-1, so on entry
			// the two counts must agree.
			this.kldKLineData.m_nValueNum = iDataNum;
			
			// 计算各线的均值
			nTempZe = this.kldKLineData.m_nValueNum - 1;
		}
		else
		{
			return bResult; // 不关心的时间,不关心历史数据
		}
		
		// 计算各曲线的均值
		this.calculateKLineAveValue( nTempZe, curve_paras );
		this.calculateVolumeAveValue( nTempZe, curve_paras );
		
		// 重新设定最值计算的起始索引
		if(iDataNum-1 == iLastKLineIndex)
		{
			// The cached newest price and drawing extremes are refreshed only when the changed bar
			// is the visible last bar (iLastKLineIndex). Otherwise the method still returns true
			// and those caches stay unchanged.
			this.kldKLineData.m_nNewPrice = this.kldKLineData.m_acsStockCompDayData[this.kldKLineData.m_nValueNum-1].m_nClosePrice;
			
			// K线图
			this.kldKLineData.m_nPriceStart = nTempZe;
			// The price scan start defaults to nTempZe; a new overall high resets it to 0 so the
			// whole range is scanned again. Here the cached maximum can only grow, and the cached
			// minimum is never touched.
			if(this.kldKLineData.m_nMaxPrice < this.kldKLineData.m_acsStockCompDayData[this.kldKLineData.m_nValueNum-1].m_nMaxPrice)
			{
				this.kldKLineData.m_nMaxPrice = this.kldKLineData.m_acsStockCompDayData[this.kldKLineData.m_nValueNum-1].m_nMaxPrice;
				this.kldKLineData.m_nPriceStart = 0;
			}
			
			// 成交量
			this.kldKLineData.m_nVolStart = nTempZe;
			// Same rule for volume: the start stays at nTempZe unless the updated bar sets a new
			// maximum volume, which resets it to 0.
			if(this.kldKLineData.m_nMaxVol < this.kldKLineData.m_acsStockCompDayData[this.kldKLineData.m_nValueNum-1].m_nTotal)
			{
				this.kldKLineData.m_nMaxVol = this.kldKLineData.m_acsStockCompDayData[this.kldKLineData.m_nValueNum-1].m_nTotal;
				this.kldKLineData.m_nVolStart = 0;
			}
			
			// 判断是否为初始状态
			if(!m_bEverTimeData)
			{
				// Until realtime data has been received (m_bEverTimeData false), both scans
				// restart from 0 whatever the checks above decided.
				this.kldKLineData.m_nPriceStart = 0;
				this.kldKLineData.m_nVolStart = 0;
			}
		}
		
		bResult = true;
		
		return bResult;
	}

	
	

	/**
	 * *******************************************
	 * Function		：	calculateKLineAveValue
	 * Description	:	计算k线图各均线值
	 * Parameters	:	@iStart - [I]  	开始计算位置
	 * Parameters	:	@curve_paras - [I]  	各均线的周期
	 * Return Value:	
	 */
	public void calculateKLineAveValue( int iStart,
										int[] curve_paras)
	 {
		double lLongTotalTemp = 0;
		
		// A start outside 0..m_nValueNum-1 returns without writing anything.
		if( ( iStart >= this.kldKLineData.m_nValueNum )
			||( iStart < 0 ) )
		{
			return;
		}
		
		// curve_paras must hold at least m_nPriceCurveNum periods; entry i is the period of price
		// curve i.
		for(int i = 0; i < this.kldKLineData.m_nPriceCurveNum; ++i)
		{
			if( curve_paras[i] <= 0 )
			{
				// 没有参数，直接均置为无穷大
				for(int j = iStart; j < this.kldKLineData.m_nValueNum; ++j)
				{
					this.kldKLineData.m_anPriceCurve[i][j] = JQuoteKLineCalc.FAULT_VALUE;
				}
				continue;
			}
			
			for(int j = iStart; j < this.kldKLineData.m_nValueNum; ++j)
			{
				// Index j needs a full window of period bars ending at j. Example with period 5: j
				// 3 gets FAULT_VALUE and j 4 averages closes 0..4. Each window is summed afresh,
				// so every index costs period additions.
				if( j >= (curve_paras[i] - 1) )
				{
					lLongTotalTemp = 0.0;
					for(int k = j + 1 - curve_paras[i]; k <= j; ++k)
					{
						lLongTotalTemp += this.kldKLineData.m_acsStockCompDayData[k].m_nClosePrice;
					}
					
					// 将新计算的值加入曲线中
					this.kldKLineData.m_anPriceCurve[i][j] = lLongTotalTemp / curve_paras[i];
				}
				else
				{
					this.kldKLineData.m_anPriceCurve[i][j] = JQuoteKLineCalc.FAULT_VALUE;
				}
			}
		}
	}
	
	/**
	 * *******************************************
	 * Function		：	calculateVolumeAveValue
	 * Description	:	计算成交量线
	 * Parameters	:	@iStart - [I]  	开始计算位置
	 * Parameters	:	@curve_paras - [I]  	各均线的周期
	 * Return Value:	
	 */
	public void calculateVolumeAveValue( int iStart,
										int[] curve_paras )
	{
		long lVolumeTotalTemp = 0;
		
		if( ( iStart >= this.kldKLineData.m_nValueNum)
			|| ( iStart < 0 ) )
		{
			return;
		}
		
		// Reads the same curve_paras array as the price averages, counting only up to
		// m_nVolCurveNum entries.
		for(int i = 0; i < this.kldKLineData.m_nVolCurveNum; i++)
		{
			// Unlike the price averages, a non-positive period leaves that curve's existing values
			// as they were instead of filling them with FAULT_VALUE.
			if( curve_paras[i] <= 0 )
			{
				// 参数小于等于零，不需要后面的计算了
				continue;
			}
			
			for(int j = iStart; j < this.kldKLineData.m_nValueNum;++j)
			{
				if( j >= (curve_paras[i] - 1))
				{
					lVolumeTotalTemp = 0;
					
					for(int k = j + 1 - curve_paras[i]; k <= j; ++k)
					{
						lVolumeTotalTemp += this.kldKLineData.m_acsStockCompDayData[k].m_nTotal;
					}
					// The sum is a long, so this is integer division and the fraction is dropped:
					// totals 10, 10, 11 with period 3 give 31/3 = 10.
					this.kldKLineData.m_anVolCurve[i][j] = lVolumeTotalTemp / curve_paras[i];
				}
				else
				{
					this.kldKLineData.m_anVolCurve[i][j] = JQuoteKLineCalc.FAULT_VALUE;
				}
			}			
		}
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueASI
	 * Description	:	计算ASI曲线
	 * Return Value:	
	 */
	public void calcuValueASI()
    {
        int nStart = 0;
        int nEnd = this.kldKLineData.m_nValueNum;
        MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
        double RR, fCC, fDD, fMA6, fAA, fBB, fRR_Back1, ASI, fX, fSI1, fRR, fRR_Back;
        // RR carries the last nonzero range factor so that a bar whose factor is 0 can reuse it.
        // It starts at 0, so a zero factor seen before any nonzero one gives SI 0.
        RR = 0.0f;
        // afST1 collects each bar's SI and afASI the running ASI, so the totals and the 6-value
        // mean can look back over earlier results.
        ArrayList<Double> afST1 = new ArrayList<Double>();
    	ArrayList<Double> afASI = new ArrayList<Double>();
    	
    	double ASI1[] = new double[nEnd - nStart];
		double MA61[] = new double[nEnd - nStart];
    	for (int i = nStart; i < nEnd; i++)
        {
            double fLC = 0;
            
            // Bar 0 has no previous bar, so both curves start with FAULT_VALUE and nothing enters
            // the lists; element k of each list then belongs to bar k+1.
            if (i == 0)
            {
            	ASI1[i] = JQuoteKLineCalc.FAULT_VALUE;
            	MA61[i] = JQuoteKLineCalc.FAULT_VALUE;
            	continue;
            } 
            
            {
                fLC = acsStockCompDayData[i - 1].m_nClosePrice; 
            	
                fAA = Math.abs(acsStockCompDayData[i].m_nMaxPrice - fLC);
                fBB = Math.abs(acsStockCompDayData[i].m_nMinPrice - fLC);
                fCC = Math.abs(acsStockCompDayData[i].m_nMaxPrice - acsStockCompDayData[i - 1].m_nMinPrice);
                fDD = Math.abs(fLC - acsStockCompDayData[i - 1].m_nOpenPrice);
                // R is chosen by whichever of AA, BB and CC is largest. Example: previous close
                // 10, high 12, low 9, previous low 8 and previous open 9.5 give AA 2, BB 1, CC 4
                // and DD 0.5. AA is not above CC and BB is not above AA, so R = CC + DD/4 = 4.125.
                fRR_Back = fCC + fDD / 4.0;
                fRR_Back1 = IF(fBB > fCC && fBB > fAA, fAA / 2.0 + fBB + fDD / 4.0, fRR_Back);
                fRR = IF(fAA > fBB && fAA > fCC, fBB / 2.0 + fAA + fDD / 4.0, fRR_Back1);
                                 
                // RR为0时沿用上一次的有效值
                if (0.0f != fRR)
                {
                    RR = fRR;
                }
                else
                {
                    fRR = RR;
                }
                // X = close + (close - open)/2 - previous open, and SI = 16 * X / R * max(AA, BB).
                // Continuing the example with open 11 and close 11.5: X = 11.5 + 0.25 - 9.5 =
                // 2.25, and SI = 36 / 4.125 * 2 ≈ 17.45.
                fX = acsStockCompDayData[i].m_nClosePrice + (acsStockCompDayData[i].m_nClosePrice - acsStockCompDayData[i].m_nOpenPrice) / 2.0 - acsStockCompDayData[i - 1].m_nOpenPrice;
                fSI1 = (0.0 == fRR) ? 0.0 : (16.0 * fX) / fRR * Math.max(fAA, fBB);
            }
            
            afST1.add(fSI1);
            
            // A count of 0 makes Sum add the whole list, so ASI is the running total of SI from
            // bar 1. The list is rescanned on every bar, so the cost grows with the square of the
            // bar count.
            ASI = Sum(afST1, 0);
            ASI1[i] = ASI;
            afASI.add(ASI);
            // SingleMA averages the last 6 ASI values, or fewer while fewer exist, so the average
            // is filled from bar 1.
            fMA6 = SingleMA(afASI, 6);
            MA61[i] = fMA6;
        }
        // Only rows 0 and 1 of m_anASICurve are replaced, so the outer array must already exist.
        this.kldKLineData.m_anASICurve[0] = ASI1;
        this.kldKLineData.m_anASICurve[1] = MA61;
    }
	
	/**
	 * *******************************************
	 * Function		：	calcuValueVR
	 * Description	:	计算VR曲线
	 * Return Value:	
	 */
	public void calcuValueVR()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		double VR, MAVR;
		ArrayList<Double> afTH = new ArrayList<Double>();
		ArrayList<Double> afTL = new ArrayList<Double>();
		ArrayList<Double> afTQ = new ArrayList<Double>();

		ArrayList<Double> afVR = new ArrayList<Double>();

		// N is the volume summing window and M the length of the VR moving average.
		int N = 26;
		int M = 6;

		double TH1[] = new double[nEnd - nStart];
		double TL1[] = new double[nEnd - nStart];
		double TQ1[] = new double[nEnd - nStart];
		double VR1[] = new double[nEnd - nStart];
		double MAVR1[] = new double[nEnd - nStart];
		
		for (int i = nStart; i < nEnd; i++)
		{

			if (i > 0)
			{
				double	ftemp = 0;
				// Each bar's volume goes into exactly one of three lists, up, down or unchanged,
				// by comparing its close with the previous close. The other two lists get 0, so
				// all three stay index-aligned.
				ftemp = IF(acsStockCompDayData[i].m_nClosePrice  > acsStockCompDayData[i - 1].m_nClosePrice,acsStockCompDayData[i].m_nTotal,0.0f);
				afTH.add(ftemp);
				// Sum with N covers the last 26 entries, or all of them while fewer exist.
				TH1[i] = Sum(afTH, N);

				ftemp = IF(acsStockCompDayData[i].m_nClosePrice < acsStockCompDayData[i - 1].m_nClosePrice,acsStockCompDayData[i].m_nTotal,0.0f);
				afTL.add(ftemp);
				TL1[i] = Sum(afTL, N);

				ftemp = IF(acsStockCompDayData[i].m_nClosePrice == acsStockCompDayData[i - 1].m_nClosePrice,acsStockCompDayData[i].m_nTotal,0.0f);
				afTQ.add(ftemp);
				TQ1[i] = Sum(afTQ, N);
				
				// Example: TH 300, TL 100 and TQ 50 give 100 * 650 / 250 = 260. The division runs
				// before the check below; with a zero denominator the double result is infinite or
				// NaN and is then discarded.
				VR = 100 * (2 * TH1[i] + TQ1[i]) / (2 * TL1[i] + TQ1[i]);
				// A rejected bar still pushes 0 into afVR, so the moving-average window stays
				// aligned with the bars.
				if (VR != 0 && (2 * TL1[i] + TQ1[i]) != 0)
				{
					afVR.add(VR);
					VR1[i] = VR;
					
					MAVR = SingleMA(afVR, M);
					MAVR1[i] = MAVR;
				}
				else
				{
					VR1[i] = JQuoteKLineCalc.FAULT_VALUE;
					afVR.add(0.0);
					MAVR1[i] = JQuoteKLineCalc.FAULT_VALUE;
				}
			}
			else
			{
				VR1[i] = JQuoteKLineCalc.FAULT_VALUE;
				afVR.add(0.0);
				MAVR1[i] = JQuoteKLineCalc.FAULT_VALUE;
			}
		}

		// The first M entries of the average, or nEnd - 1 of them when there are fewer than M
		// bars, are then overwritten with FAULT_VALUE. With 4 bars, indices 0 to 2 are blanked and
		// index 3 keeps its value.
		int iUseless = nEnd < M ?  (nEnd - 1)
				: M;
		for (int i = 0; i < iUseless; i++)
		{
			MAVR1[i] = JQuoteKLineCalc.FAULT_VALUE;
		}
		// Rows 0 and 1 of m_anVRCurve are replaced by the new arrays.
		this.kldKLineData.m_anVRCurve[0] = VR1;
		this.kldKLineData.m_anVRCurve[1] = MAVR1;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueWR
	 * Description	:	计算WR曲线
	 * Return Value:	
	 */
	public void calcuValueWR()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		// Two lookback lengths, 10 and 6, one for each output row.
		int[] m_nParamValue = new int[2];
		m_nParamValue[0] = 10;
		m_nParamValue[1] = 6;

		double m_nCurveValues[][] = new double[2][nEnd - nStart];
		double Max = 0;
		double Min = 0;
		for (int iu = 0; iu <= 1; iu++)
		{
			if (m_nParamValue[iu] <= 0)
			{
				for (int i = nStart; i < nEnd; i++)
				{
					m_nCurveValues[iu][i] = JQuoteKLineCalc.FAULT_VALUE;
				}
			} else
			{
				for (int i = nStart; i < nEnd; i++)
				{
					// Bars before the first full window get FAULT_VALUE. Each window's high and
					// low are restarted from its first bar, so no state carries over between bars.
					if (i >= (m_nParamValue[iu] - 1))
					{
						for (int j = i + 1 - m_nParamValue[iu]; j <= i; j++)
						{
							if (j == i + 1 - m_nParamValue[iu])
							{
								Max = acsStockCompDayData[j].m_nMaxPrice;
								Min = acsStockCompDayData[j].m_nMinPrice;
							} else
							{
								{
									if (Max < acsStockCompDayData[j].m_nMaxPrice)
									{
										Max = acsStockCompDayData[j].m_nMaxPrice;
									}
									if (Min > acsStockCompDayData[j].m_nMinPrice)
									{
										Min = acsStockCompDayData[j].m_nMinPrice;
									}
								}
							}
						}

						// WR = (window high - close) * 100 / (window high - window low): high 20,
						// low 10 and close 12 give 80. A flat window gives 0 instead of dividing
						// by zero.
						if ((Max - Min) == 0)
						{
							m_nCurveValues[iu][i] = 0;
						} else
						{
							m_nCurveValues[iu][i] = (Max - acsStockCompDayData[i].m_nClosePrice) * 100
									/ (Max - Min);
						}

					} else
					{
						m_nCurveValues[iu][i] = JQuoteKLineCalc.FAULT_VALUE;
					}
				}

			}

		}

		// Replaces the whole m_anWRCurve array rather than filling its existing rows.
		this.kldKLineData.m_anWRCurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueMTM
	 * Description	:	计算MTM曲线,默认公式：MTM：动量线
	 * Return Value:	
	 */
	public void calcuValueMTM()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int[] m_nParamValue = new int[2];
		m_nParamValue[0] = 12;
		m_nParamValue[1] = 6;

		ArrayList<Double> tmpMaMTM = new ArrayList<Double>();

		double MTM1[] = new double[nEnd - nStart];
		double MAMTM1[] = new double[nEnd - nStart];

		for (int i = nStart; i < nEnd; i++)
		{
			// The first 12 bars have no bar 12 back, so both rows start with FAULT_VALUE and
			// tmpMaMTM holds only computed MTM values.
			if (i < m_nParamValue[0])
			{
				MTM1[i] = JQuoteKLineCalc.FAULT_VALUE;
				MAMTM1[i] = JQuoteKLineCalc.FAULT_VALUE;
				continue;
			}
			// Example: a close of 15 at bar 12 against 12 at bar 0 gives MTM 3. At that first bar
			// the 6-value average equals MTM, because the list holds one element.
			MTM1[i] = acsStockCompDayData[i].m_nClosePrice
					- acsStockCompDayData[i-m_nParamValue[0]].m_nClosePrice;

			tmpMaMTM.add(MTM1[i]);
			MAMTM1[i] = SingleMA(tmpMaMTM, m_nParamValue[1]);

		}
		this.kldKLineData.m_anMTMCurve[0] = MTM1;
		this.kldKLineData.m_anMTMCurve[1] = MAMTM1;

	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueTRIX
	 * Description	:	计算TRIX曲线
	 * Return Value:	
	 */
	public void calcuValueTRIX()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		double fTrPre, fTr, fTRIXMTM;

		ArrayList<Double> tmpMATRIX = new ArrayList<Double>();
		int N = 12;
		int M = 9;

		double close1[] = new double[nEnd - nStart];
		double oneEMA[];
		double twoEMA[];
		double threeEMA[];
		
		double TRIX1[] = new double[nEnd - nStart];
		double MATRIX1[] = new double[nEnd - nStart];
		
		for (int i = nStart; i < nEnd; i++)
		{
			close1[i] = acsStockCompDayData[i].m_nClosePrice;
		}
		// Three passes of EMA2 with period 12 smooth the closes. Each pass seeds with its first
		// input, so index 0 of every pass equals the first close.
		oneEMA = EMA2(close1, N);
		twoEMA = EMA2(oneEMA, N);
		threeEMA = EMA2(twoEMA, N);

		for (int i = nStart + 1; i < nEnd; i++)
		{

			fTrPre = threeEMA[i - 1];
			fTr = threeEMA[i];

			// TRIX is the percent change of the triple-smoothed value: a previous value of 10 and
			// a current value of 10.1 give 1. A zero previous value gives 0.
			if (0 != fTrPre)
			{
				fTRIXMTM = (fTr - fTrPre) * 100 / fTrPre;
				TRIX1[i] = fTRIXMTM;
			} else
			{
				TRIX1[i] = 0;
			}

			// The 9-value average takes TRIX from bar 1 onward; bar 0 never enters the list.
			tmpMATRIX.add(TRIX1[i]);
			MATRIX1[i] = SingleMA(tmpMATRIX, M);

		}
		
		this.kldKLineData.m_anTRIXCurve[0] = TRIX1;
		// TRIX1 and MATRIX1 are stored by reference, so marking index 0 through the field also
		// marks the arrays; the loop above leaves index 0 at 0.
		this.kldKLineData.m_anTRIXCurve[0][0] = JQuoteKLineCalc.FAULT_VALUE;
		this.kldKLineData.m_anTRIXCurve[1] = MATRIX1;
		this.kldKLineData.m_anTRIXCurve[1][0] = JQuoteKLineCalc.FAULT_VALUE;

	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueEMV
	 * Description	:	计算EMV曲线
	 * Return Value:	
	 */
	public void calcuValueEMV()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		
		int m_nCurves = 2;
		int m_nXVector = nEnd - nStart;
		double[][] m_nCurveValues = new double[m_nCurves][m_nXVector];
		
		int[] m_nParamValue = new int[2];
		// 14 is the window for the volume, range and EMV averages, and 9 the window for the final
		// smoothing.
		m_nParamValue[0] = 14;
		m_nParamValue[1] = 9;

		int nArrayLen = nEnd - nStart;

		// These arrays are one shorter than the series; entry k describes bar k + 1. The write at
		// index 1 further down is skipped with a single bar.
		double Vol[] = new double[nArrayLen - 1];
		double afMid1[] = new double[nArrayLen - 1];
		double afHdL4[] = new double[nArrayLen - 1];
		double afHrL3[] = new double[nArrayLen - 1];
		int iIndex = 1;
		while (iIndex < (nEnd))
		{
			Vol[iIndex - 1] = acsStockCompDayData[iIndex].m_nTotal;

			afHdL4[iIndex - 1] = acsStockCompDayData[iIndex].m_nMaxPrice
						+ acsStockCompDayData[iIndex].m_nMinPrice;
			double fHnL = acsStockCompDayData[iIndex].m_nMaxPrice
							+ acsStockCompDayData[iIndex].m_nMinPrice;
			double fHnLpre = acsStockCompDayData[iIndex-1].m_nMaxPrice
								+ acsStockCompDayData[iIndex-1].m_nMinPrice;
			double fMid = 0;
			if (0 != fHnL)
			{
				// Mid is the change in high + low against the previous bar, as a percent of the
				// current sum: 20 then 22 gives 100 * 2 / 22 ≈ 9.09. A zero sum leaves 0.
				fMid = 100 * (fHnL - fHnLpre) / fHnL;
			}
			afMid1[iIndex-1] = fMid;
			iIndex++;
		}
		
		for (iIndex = 1; iIndex < nEnd; iIndex++)
		{
			afHrL3[iIndex - 1] = acsStockCompDayData[iIndex].m_nMaxPrice
							- acsStockCompDayData[iIndex].m_nMinPrice;
		}
		
		// MA shrinks its window at the start, so every position gets a value. Each average is then
		// divided by that bar's own volume to give a ratio; a bar with zero volume keeps the raw
		// average.
		double afVolume0[] = MA(Vol, m_nParamValue[0]);
		double afVolume[] = new double[afVolume0.length];

		for (int i = nStart; i < afVolume0.length; i++)
		{
			double fVolume = afVolume0[i];
			if (0 != acsStockCompDayData[i+1].m_nTotal)
			{
				fVolume = afVolume0[i] / acsStockCompDayData[i + 1].m_nTotal;
			}
			afVolume[i] = fVolume;
		}

		// EMV = Mid * volume ratio * range / 14-value average range. When the average range is 0
		// the previous EMV is repeated, and at position 0 it stays 0.
		double afMaHrL0[] = MA(afHrL3, m_nParamValue[0]);
		double afEmv[] = new double[afMid1.length];
		for (int i = 0; i < afMid1.length; i++)
		{
			// afMid1[i]*afVolume[i]*afHrL[i]/afMaHrL[i]
			double fMid = afMid1[i];
			double fVolume = afVolume[i];
			double fHrL = afHrL3[i];
			double fMaHrL = afMaHrL0[i];
			double fEmv = 0;
			if (0 != fMaHrL)
			{
				fEmv = fMid * fVolume * fHrL / fMaHrL;
			} else
			{
				if (i > 0)
				{
					fEmv = afEmv[i - 1];
				}
			}

			afEmv[i] = fEmv;
		}

		// Curve 0 is the 14-value average of EMV, and curve 1 is the 9-value average of curve 0.
		double afMaEmv[] = MA(afEmv, m_nParamValue[0]);
		double afMaEmvFinal[] = MA(afMaEmv, m_nParamValue[1]);

		// The helper arrays lag the bars by one, so bar i reads position i-1 and bar 0 has no
		// entry of its own.
		for (int i =  1; i < this.kldKLineData.m_nValueNum; i++)
		{
			m_nCurveValues[0][i] = afMaEmv[i-1];
			m_nCurveValues[1][i] = afMaEmvFinal[i-1];
		}
		
		// Bars 0 and 1 of curve 0 are blanked. Curve 1 keeps what the loop wrote, which for bar 0
		// is the array default 0.
		m_nCurveValues[0][0] = JQuoteKLineCalc.FAULT_VALUE;
		if (m_nXVector > 1)
		{
			m_nCurveValues[0][1] = JQuoteKLineCalc.FAULT_VALUE;
		}
		
		this.kldKLineData.m_anEMVCurve =  m_nCurveValues;

	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueOBV
	 * Description	:	计算OBV曲线
	 * Return Value:	
	 */
	public void calcuValueOBV()
	{
		int nStart = 0;
		// nEnd is the last index here, so the loop runs to nEnd inclusive and each row has
		// m_nValueNum entries; iCrueveWrite tracks i because nStart is 0.
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 2;

		// 存储参数值
		m_nParamValue = new int[1];
		m_nParamValue[0] = 30;

		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];

		ArrayList<Double> sumArray = new ArrayList<Double>();
		ArrayList<Double> obv = new ArrayList<Double>();
		
		int iCrueveWrite = 0;
		int i = 0;
		// 依次计算OBV、MA30
		for (i = nStart; i <= nEnd; ++i)
		{	
			if( i < 1 )
			{
				// 无法计算，直接置为无穷大
				m_nCurveValues[0][iCrueveWrite] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][iCrueveWrite] = JQuoteKLineCalc.FAULT_VALUE;
			}
			else
			{
				double vol = acsStockCompDayData[i].m_nTotal;
				
				// Volume is signed by the close: plus when it rose, minus when it fell, 0 when
				// unchanged. Closes 10, 11, 11, 9 with volumes 100, 200, 300, 400 give OBV 200,
				// 200, -200 from bar 1.
				double VA = IF(acsStockCompDayData[i].m_nClosePrice  > acsStockCompDayData[i-1].m_nClosePrice,
						vol,-vol); 
				sumArray.add( IF(acsStockCompDayData[i].m_nClosePrice  == acsStockCompDayData[i-1].m_nClosePrice,
						0,VA) );
				
				// A count of 0 makes Sum total the whole list. SingleMA then averages the last 30
				// OBV values, or fewer at the start; both rescan their lists on every bar.
				double temp = Sum(sumArray,0);
				m_nCurveValues[0][iCrueveWrite] = temp;
				
				obv.add(temp);
				
				double matemp = SingleMA(obv,m_nParamValue[0]);

				m_nCurveValues[1][iCrueveWrite] = matemp;
			}
			
			iCrueveWrite++;
		}
		
		this.kldKLineData.m_anOBVCurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueCR
	 * Description	:	计算CR曲线
	 * Return Value:	
	 */
	public void calcuValueCR()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 5;

		// 存储参数值
		m_nParamValue = new int[5];
		// 26 is the CR summing window. 10, 20, 40 and 62 are the periods of the averages in rows 1
		// to 4.
		m_nParamValue[0] = 26;
		m_nParamValue[1] = 10;
		m_nParamValue[2] = 20;
		m_nParamValue[3] = 40;
		m_nParamValue[4] = 62;
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];

		ArrayList<Double> sumArrayUp = new ArrayList<Double>();
		ArrayList<Double> sumArrayDown = new ArrayList<Double>();

		int iCrueveWrite = 0;
		int i = 0;
		// 依次计算CR MA的曲线
		for (i = nStart; i <= nEnd; ++i)
		{	
			if( i < 1 )
			{
				// 无法计算，直接置为无穷大
				m_nCurveValues[0][iCrueveWrite] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][iCrueveWrite] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[2][iCrueveWrite] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[3][iCrueveWrite] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[4][iCrueveWrite] = JQuoteKLineCalc.FAULT_VALUE;
			}
			else{
				
				// mid is the previous bar's (high + low) / 2. up is how far today's high rises
				// above it and down how far today's low falls below it, each floored at 0.
				double mid = (acsStockCompDayData[i-1].m_nMaxPrice + acsStockCompDayData[i-1].m_nMinPrice) / 2;
				
				double max = 0,max2 = 0;
				
				max = IF(0>acsStockCompDayData[i].m_nMaxPrice - mid,0,acsStockCompDayData[i].m_nMaxPrice - mid);
				sumArrayUp.add(max);
				
				max2 = IF(0>mid - acsStockCompDayData[i].m_nMinPrice,0,mid - acsStockCompDayData[i].m_nMinPrice);
				sumArrayDown.add(max2);
				
				// CR = 26-bar sum of up / 26-bar sum of down * 100: sums of 30 and 20 give 150. A
				// zero down sum gives 0.
				double fUp = Sum(sumArrayUp, m_nParamValue[0]);
				double fDown = Sum(sumArrayDown,m_nParamValue[0]);
				
				if( fDown != 0 )
				{
					m_nCurveValues[0][iCrueveWrite] = fUp/fDown * 100;
				}
				else
				{
					m_nCurveValues[0][iCrueveWrite] = 0;
				}
			}	
			iCrueveWrite++;
		}
		
		//===========上面计算CR曲线/下面计算MA的曲线========
		
		double spare[] = new double[nEnd - nStart + 1];
		int t=0;
		// Bar 0 of row 0 holds FAULT_VALUE. It is replaced by bar 1's value while the averages
		// run, so the marker does not enter them, and restored afterwards.
		double iCr0 = m_nCurveValues[0][0];
		
		m_nCurveValues[0][0] = m_nCurveValues[0][1];//第0根线来自第一根线
		
		//计算MA
		for (t = 1; t < m_nCurveValues.length; t++) 
		{
			// Each average is shifted right by one bar plus period / 2.5, so row t at bar i shows
			// the average ending at bar i - 1 - period/2.5, truncated. With period 10, bars 1 to 4
			// get FAULT_VALUE and bar 5 reads MArray[0]. With period 62, bars up to 25 are blanked
			// and bar 26 reads MArray[0]. Bar 0 of rows 1 to 4 keeps FAULT_VALUE from the first
			// loop.
			double[] MArray = MA(m_nCurveValues[0],m_nParamValue[t]);
			
			for (i = nStart+1; i <= nEnd; i++) 
			{
				if (i < 1+m_nParamValue[t]/2.5)
				{
					m_nCurveValues[t][i] = JQuoteKLineCalc.FAULT_VALUE;
				}
				else
				{
					m_nCurveValues[t][i] = MArray[(int) (i-1-m_nParamValue[t]/2.5)];
				}
				
				
			}
		}
		
		m_nCurveValues[0][0] = iCr0;
		
		this.kldKLineData.m_anCRCurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueBRAR
	 * Description	:	计算BRAR曲线
	 * Return Value:	
	 */
	public void calcuValueBRAR()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 2;

		// 存储参数值
		m_nParamValue = new int[1];
		// BR and AR both use a 26-bar window.
		m_nParamValue[0] = 26;
		
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];

		double up = 0;
		double down = 0;
		
		int i = 0;
		for (i = nStart; i <= nEnd; ++i)
		{	
			// Bars 0 to 25 are blanked. BR reads the close of bar j-1 for every bar j in the
			// window, so bar 26 is the first whose window starts at bar 1.
			if( i < m_nParamValue[0] )
			{
				// 无法计算，直接置为无穷大
				m_nCurveValues[0][i] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][i] = JQuoteKLineCalc.FAULT_VALUE;
				continue;
			}
			else
			{
				up = 0;
				down = 0;
				for (int j = i -m_nParamValue[0] +1; j <= i; j++) 
				{
					// BR: up adds high minus previous close and down adds previous close minus
					// low, each only when not negative. BR is up / down * 100, or 0 when either
					// sum is 0.
					if (acsStockCompDayData[j].m_nMaxPrice - acsStockCompDayData[j-1].m_nClosePrice >= 0)
					{
						up += acsStockCompDayData[j].m_nMaxPrice - acsStockCompDayData[j-1].m_nClosePrice;
					}
					
					if (acsStockCompDayData[j-1].m_nClosePrice -acsStockCompDayData[j].m_nMinPrice >= 0)
					{
						down += acsStockCompDayData[j-1].m_nClosePrice - acsStockCompDayData[j].m_nMinPrice;
					}
				}
				if (up != 0 && down != 0)
				{
					m_nCurveValues[0][i] = up / down * 100;
				}
				else
				{
					m_nCurveValues[0][i] = 0;
				}
				
				
				up = 0;
				down = 0;
				for (int j = i -m_nParamValue[0] +1; j <= i; j++) 
				{
					// AR does the same with the bar's own open: up adds high - open and down adds
					// open - low, strictly positive parts only. Sums of 30 and 20 give 150.
					if (acsStockCompDayData[j].m_nMaxPrice -acsStockCompDayData[j].m_nOpenPrice> 0)
					{
						up += acsStockCompDayData[j].m_nMaxPrice -acsStockCompDayData[j].m_nOpenPrice;
					}
					
					if (acsStockCompDayData[j].m_nOpenPrice-acsStockCompDayData[j].m_nMinPrice> 0)
					{
						down += acsStockCompDayData[j].m_nOpenPrice-acsStockCompDayData[j].m_nMinPrice;
					}
				}
				if (up != 0 && down != 0)
				{
					m_nCurveValues[1][i] = up / down * 100;
				}
				else
				{
					m_nCurveValues[1][i] = 0;
				}
				
			}
			
		}
		
		this.kldKLineData.m_anBRARCurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueROC
	 * Description	:	计算ROC曲线
	 * Return Value:	
	 */
	public void calcuValueROC()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 2;

		// 存储参数值
		m_nParamValue = new int[2];
		m_nParamValue[0] = 12;
		m_nParamValue[1] = 6;
		
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];

		ArrayList<Double> RocArray = new ArrayList<Double>();
		
		int i = 0;
		for (i = nStart; i <= nEnd; ++i)
		{	
			// The first 12 bars have no base close and are blanked in both rows, so RocArray
			// starts with bar 12.
			if( i < m_nParamValue[0] )
			{
				// 无法计算，直接置为无穷大
				m_nCurveValues[0][i] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][i] = JQuoteKLineCalc.FAULT_VALUE;
				continue;
			}
			else
			{
				// ROC = (close - close 12 bars back) * 100 / that close: 10 then 11 gives 10. A
				// zero base stores FAULT_VALUE in row 0.
				double close = acsStockCompDayData[i-m_nParamValue[0]].m_nClosePrice;
				if (close == 0) 
				{
					m_nCurveValues[0][i] = JQuoteKLineCalc.FAULT_VALUE;
				}
				else 
				{
					m_nCurveValues[0][i] = (acsStockCompDayData[i].m_nClosePrice - close) * 100 / close; 
				}
				
				RocArray.add(m_nCurveValues[0][i]);
				m_nCurveValues[1][i] = SingleMA(RocArray, m_nParamValue[1]);
			}
			
		}
		
		this.kldKLineData.m_anROCCurve =  m_nCurveValues;
		
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueBOLL
	 * Description	:	计算BOLL曲线
	 * Return Value:	
	 */
	public void calcuValueBOLL()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		int iKlineLen = this.kldKLineData.m_nValueNum;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 3;

		// 存储参数值
		m_nParamValue = new int[1];
		m_nParamValue[0] = 20;
		
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];

		
		

		double[] bolling = new double[iKlineLen];
		double[] spare = new double[iKlineLen];
		
		int i = 0;
		for (i = 0; i < iKlineLen; i++)
		{
			bolling[i] = acsStockCompDayData[i].m_nClosePrice;
		}

		// STD must run on the raw closes before bolling is replaced by its 20-bar average;
		// swapping the two lines would measure the deviation of the averages instead.
		double[] std = STD(bolling, m_nParamValue[0]);
		bolling = MA(bolling, m_nParamValue[0]);

		
		// The middle line exists from bar 0 because MA shrinks its window at the start. The bands
		// start at bar 20, although STD already has a value at bar 19. Each band sits 2 deviations
		// from the middle: a middle of 10 with deviation 0.5 gives 11 and 9.
		for (i = nStart; i <= nEnd; ++i)
		{	
			if( i < m_nParamValue[0] )
			{
				// 上下轨无法计算，直接置为无穷大
				m_nCurveValues[0][i] = bolling[i];
				m_nCurveValues[1][i] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[2][i] = JQuoteKLineCalc.FAULT_VALUE;
			}
			else
			{
				m_nCurveValues[0][i] = bolling[i];
				m_nCurveValues[1][i] = bolling[i] + 2.0 * std[i];
				m_nCurveValues[2][i] = bolling[i] - 2.0 * std[i];
				
			}	
			
		}
		
		this.kldKLineData.m_anBOLLCurve =  m_nCurveValues;		
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueBIAS
	 * Description	:	计算BIAS曲线
	 * Return Value:	
	 */
	public void calcuValueBIAS()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		int iKlineLen = this.kldKLineData.m_nValueNum;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 3;

		// 存储参数值
		m_nParamValue = new int[3];
		m_nParamValue[0] = 6;
		m_nParamValue[1] = 12;
		m_nParamValue[2] = 24;
		
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];

		
		

		double temp1[] = new double[iKlineLen];
		double spare[] = new double[iKlineLen];


		int i = 0;
		for (i = 0; i < iKlineLen; i++)
		{
			temp1[i] = acsStockCompDayData[i].m_nClosePrice;
		}

		// MA shrinks its window at the start, so every bar gets a BIAS value and none is
		// FAULT_VALUE. At bar 0 each average equals the close, so BIAS is 0.
		double temp6[] = MA(temp1, m_nParamValue[0]);
		double temp12[] = MA(temp1, m_nParamValue[1]);
		double temp24[] = MA(temp1, m_nParamValue[2]);

		
		for (i = nStart; i <= nEnd; ++i)
		{	
			// BIAS = (close - average) / average * 100: a close of 11 against an average of 10
			// gives 10.
			m_nCurveValues[0][i] = (temp1[i] - temp6[i]) / temp6[i] * 100;
			m_nCurveValues[1][i] = (temp1[i] - temp12[i]) / temp12[i] * 100;
			m_nCurveValues[2][i] = (temp1[i] - temp24[i]) / temp24[i] * 100;
				
		}
		
		this.kldKLineData.m_anBIASCurve =  m_nCurveValues;		
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueMACD
	 * Description	:	计算MACD曲线
	 * Return Value:	
	 */
	public void calcuValueMACD()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 3;

		// 默认公式，存储参数值
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];
		m_nParamValue = new int[3];
		m_nParamValue[0] = 12;
		m_nParamValue[1] = 26;
		m_nParamValue[2] = 9;

		// DI is the bar's weighted price, AX and BX are the fast and slow averages, and CX is the
		// signal value.
		double DI = 0;
		// 默认参数：12 26 9
		double AX = 0;
		double BX = 0;
		double CX = 0;

		for (int i = nStart; i <= nEnd; ++i)
		{
			int nIndex = i - nStart;
			// 价格过大时先缩小1000倍再计算
			if (acsStockCompDayData[i].m_nMaxPrice > 10000000)
			{
				DI = (acsStockCompDayData[i].m_nMaxPrice / 1000.0
						+ acsStockCompDayData[i].m_nMinPrice / 1000.0
						+ 2 * acsStockCompDayData[i].m_nClosePrice / 1000.0)
						/ 4.0;
			} else
			{
				// DI = (high + low + 2 * close) / 4: high 12, low 8 and close 10 give 10.
				DI = (acsStockCompDayData[i].m_nMaxPrice
						+ acsStockCompDayData[i].m_nMinPrice
						+ 2 * acsStockCompDayData[i].m_nClosePrice) / 4.0;
			}

			// 计算指数MA1
			if (nIndex < m_nParamValue[0] - 1)
			{
				// The fast average is seeded at index 11 with the plain mean of the first 12 DI
				// values. After that it moves by 1538/10000 of each new difference.
				AX += DI;
			} else if (nIndex == m_nParamValue[0] - 1)
			{
				AX += DI;
				AX = AX / m_nParamValue[0];
			} else
			{
				AX = AX + (DI - AX) * 1538 / 10000;
			}

			// 计算指数MA2
			if (nIndex < m_nParamValue[1] - 1)
			{
				// Before index 25 the slow average is still being summed, so all three rows are
				// blanked.
				m_nCurveValues[0][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[2][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				BX += DI;
			} else if (nIndex == m_nParamValue[1] - 1)
			{
				BX += DI;
				BX = BX / m_nParamValue[1];

				// At index 25 the slow average becomes the mean of 26 DI values and DIF (row 0)
				// starts. CX starts collecting DIF values to seed the signal line.
				CX = AX - BX;
				m_nCurveValues[0][nIndex] = CX;

				m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[2][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
			} else
			{
				// From then on the slow average moves by 741/10000 of each new difference.
				BX = BX + (DI - BX) * 741 / 10000;
				m_nCurveValues[0][nIndex] = AX - BX;

				if (nIndex < m_nParamValue[1] - 1 + m_nParamValue[2] - 1)
				{
					CX += AX - BX;
					m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
					m_nCurveValues[2][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				} else if (nIndex == m_nParamValue[1] - 1 + m_nParamValue[2]
						- 1)
				{
					// Index 33 completes nine DIF values (indices 25 to 33). Their mean seeds the
					// signal line in row 1, and row 2 gets 2 * (DIF - signal).
					CX += AX - BX;
					CX = CX / m_nParamValue[2];
					m_nCurveValues[1][nIndex] = CX;
					m_nCurveValues[2][nIndex] = 2 * (AX - BX - CX);
				} else
				{
					// Later the signal moves 0.2 of the gap toward DIF. Example: DIF 1.0 and
					// signal 0.5 give a signal of 0.6 and row 2 = 2 * 0.4 = 0.8.
					CX += (AX - BX - CX) * 2.0f / 10.0f;
					m_nCurveValues[1][nIndex] = CX;
					m_nCurveValues[2][nIndex] = 2 * (AX - BX - CX);
				}

			}

		}

		this.kldKLineData.m_anMACDCurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueDMA
	 * Description	:	计算DMA曲线
	 * Return Value:	
	 */
	public void calcuValueDMA()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 2;

		// 默认公式，存储参数值
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];
		m_nParamValue = new int[2];
		m_nParamValue[0] = 10;
		m_nParamValue[1] = 50;

		// Puts the shorter period first; with 10 and 50 no swap happens.
		if (m_nParamValue[0] > m_nParamValue[1])
		{
			int t = m_nParamValue[0];
			m_nParamValue[0] = m_nParamValue[1];
			m_nParamValue[1] = t;
		}

		for (int i = nStart; i <= nEnd; ++i)
		{
			int nIndex = i - nStart;
			// DMA needs a full 50-bar window, so bars 0 to 48 are blanked.
			if (nIndex < m_nParamValue[1] - 1)
			{
				m_nCurveValues[0][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
			} else
			{
				double dCloseTotalN = 0;
				double dCloseTotalN1 = 0;
				int j;
				for (j = i - m_nParamValue[0] + 1; j <= i; j++)
				{
					dCloseTotalN = dCloseTotalN
							+ acsStockCompDayData[j].m_nClosePrice;
				}

				for (j = i - m_nParamValue[1] + 1; j <= i; j++)
				{
					dCloseTotalN1 += acsStockCompDayData[j].m_nClosePrice;
				}

				// Row 0 = 10-bar close mean minus 50-bar close mean, with each window summed
				// afresh.
				m_nCurveValues[0][nIndex] = dCloseTotalN / m_nParamValue[0]
						- dCloseTotalN1 / m_nParamValue[1];

				// Ama
				if (nIndex < m_nParamValue[0] + m_nParamValue[1] - 2)
				{
					m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				} else
				{
					// Row 1 averages the last 10 row-0 values, which needs index - 9 to be at
					// least 49; hence the start at 58 (10 + 50 - 2).
					dCloseTotalN = 0;
					for (j = 0; j < m_nParamValue[0]; j++)
					{
						dCloseTotalN = dCloseTotalN
								+ m_nCurveValues[0][nIndex - j];
					}

					m_nCurveValues[1][nIndex] = dCloseTotalN / m_nParamValue[0];
				}

			}
		}
		this.kldKLineData.m_anDMACurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueRSI
	 * Description	:	计算RSI曲线
	 * Return Value:	
	 */
	public void calcuValueRSI()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 2; 

		// 默认公式，存储参数值
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];
		m_nParamValue = new int[2];
		// Two lookback lengths, 6 for row 0 and 12 for row 1, each with its own sums and averages.
		m_nParamValue[0] = 6;
		m_nParamValue[1] = 12;
		double AX1 = 0;
		double BX1 = 0;
		double AX2 = 0;
		double BX2 = 0;
		double upsum1 = 0, downsum1 = 0, upsum2 = 0, downsum2 = 0;

		for (int i = nStart; i <= nEnd; ++i)
		{
			int nIndex = i - nStart;

			if (i == 0)
			{
				m_nCurveValues[0][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;

			} else
			{
				// Until bar 6, gains and losses are summed and row 0 is blanked; bar 6 adds the
				// sixth price change.
				if (i < m_nParamValue[0])
				{
					if (acsStockCompDayData[i].m_nClosePrice > acsStockCompDayData[i - 1].m_nClosePrice)
					{
						upsum1 += acsStockCompDayData[i].m_nClosePrice
								- acsStockCompDayData[i - 1].m_nClosePrice;
					} else if (acsStockCompDayData[i].m_nClosePrice < acsStockCompDayData[i - 1].m_nClosePrice)
					{
						downsum1 += acsStockCompDayData[i - 1].m_nClosePrice
								- acsStockCompDayData[i].m_nClosePrice;
					}

					m_nCurveValues[0][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				} else if (i == m_nParamValue[0])
				{
					if (acsStockCompDayData[i].m_nClosePrice > acsStockCompDayData[i - 1].m_nClosePrice)
					{
						upsum1 += acsStockCompDayData[i].m_nClosePrice
								- acsStockCompDayData[i - 1].m_nClosePrice;
					} else if (acsStockCompDayData[i].m_nClosePrice < acsStockCompDayData[i - 1].m_nClosePrice)
					{
						downsum1 += acsStockCompDayData[i - 1].m_nClosePrice
								- acsStockCompDayData[i].m_nClosePrice;
					}
					// AX1 and BX1 are the average gain and loss scaled by 10, and the scaling
					// cancels in the ratio. The first RSI is 100 * gains / (gains + losses): gains
					// 3 and losses 1 give 75, and no movement gives 0.
					AX1 = 10 * (upsum1) / m_nParamValue[0];
					BX1 = 10 * (downsum1) / m_nParamValue[0];

					if ((AX1 + BX1) != 0)
					{
						m_nCurveValues[0][nIndex] = 1000 * upsum1
								/ (upsum1 + downsum1) / 10;

					} else
					{
						m_nCurveValues[0][nIndex] = 0;
					}

				} else
				{

					// From bar 7 each average becomes (old * 5 + 10 * today's move) / 6, and only
					// the matching side receives the move. Example: AX1 2, BX1 1 and a rise of 0.3
					// give AX1 = 13/6 ≈ 2.17 and BX1 = 5/6 ≈ 0.83, so RSI ≈ 72.2.
					if (acsStockCompDayData[i].m_nClosePrice > acsStockCompDayData[i - 1].m_nClosePrice)
					{
						AX1 = AX1 * (m_nParamValue[0] - 1) + 10
								* (acsStockCompDayData[i].m_nClosePrice - acsStockCompDayData[i - 1].m_nClosePrice);
						BX1 = BX1 * (m_nParamValue[0] - 1);
					} else if (acsStockCompDayData[i].m_nClosePrice < acsStockCompDayData[i - 1].m_nClosePrice)
					{
						AX1 = (AX1) * (m_nParamValue[0] - 1);
						BX1 = BX1 * (m_nParamValue[0] - 1) + 10
								* (acsStockCompDayData[i - 1].m_nClosePrice - acsStockCompDayData[i].m_nClosePrice);
					} else
					{
						AX1 = (AX1) * (m_nParamValue[0] - 1);
						BX1 = BX1 * (m_nParamValue[0] - 1);
					}

					AX1 = AX1 / m_nParamValue[0];
					BX1 = BX1 / m_nParamValue[0];

					if (AX1 + BX1 != 0)
					{
						m_nCurveValues[0][nIndex] = 1000 * AX1 / (AX1 + BX1)
								/ 10;
					} else
					{
						m_nCurveValues[0][nIndex] = 0;
					}

				}

				// -------------------------------

				if (i < m_nParamValue[1])
				{
					// Row 1 repeats the same three stages with period 12 and its own sums.
					if (acsStockCompDayData[i].m_nClosePrice > acsStockCompDayData[i - 1].m_nClosePrice)
					{
						upsum2 += acsStockCompDayData[i].m_nClosePrice
								- acsStockCompDayData[i - 1].m_nClosePrice;
					} else if (acsStockCompDayData[i].m_nClosePrice < acsStockCompDayData[i - 1].m_nClosePrice)
					{
						downsum2 += acsStockCompDayData[i - 1].m_nClosePrice
								- acsStockCompDayData[i].m_nClosePrice;
					}

					m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				} else if (i == m_nParamValue[1])
				{
					if (acsStockCompDayData[i].m_nClosePrice > acsStockCompDayData[i - 1].m_nClosePrice)
					{
						upsum2 += acsStockCompDayData[i].m_nClosePrice
								- acsStockCompDayData[i - 1].m_nClosePrice;
					} else if (acsStockCompDayData[i].m_nClosePrice < acsStockCompDayData[i - 1].m_nClosePrice)
					{
						downsum2 += acsStockCompDayData[i - 1].m_nClosePrice
								- acsStockCompDayData[i].m_nClosePrice;
					}
					AX2 = 10 * (upsum2) / m_nParamValue[1];
					BX2 = 10 * (downsum2) / m_nParamValue[1];

					if ((AX2 + BX2) != 0)
					{
						m_nCurveValues[1][nIndex] = 1000 * upsum2
								/ (upsum2 + downsum2) / 10;

					} else
					{
						m_nCurveValues[1][nIndex] = 0;
					}

				} else
				{

					if (acsStockCompDayData[i].m_nClosePrice > acsStockCompDayData[i - 1].m_nClosePrice)
					{
						AX2 = AX2 * (m_nParamValue[1] - 1) + 10
								* (acsStockCompDayData[i].m_nClosePrice - acsStockCompDayData[i - 1].m_nClosePrice);
						BX2 = BX2 * (m_nParamValue[1] - 1);
					} else if (acsStockCompDayData[i].m_nClosePrice < acsStockCompDayData[i - 1].m_nClosePrice)
					{
						AX2 = (AX2) * (m_nParamValue[1] - 1);
						BX2 = BX2 * (m_nParamValue[1] - 1) + 10
								* (acsStockCompDayData[i - 1].m_nClosePrice - acsStockCompDayData[i].m_nClosePrice);
					} else
					{
						AX2 = (AX2) * (m_nParamValue[1] - 1);
						BX2 = BX2 * (m_nParamValue[1] - 1);
					}

					AX2 = AX2 / m_nParamValue[1];
					BX2 = BX2 / m_nParamValue[1];

					if ((AX2 + BX2) != 0)
					{
						m_nCurveValues[1][nIndex] = 1000 * AX2 / (AX2 + BX2)
								/ 10;
					} else
					{
						m_nCurveValues[1][nIndex] = 0;
					}
				}

				// -------------------------------
			}

		}

		this.kldKLineData.m_anRSICurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueKDJ
	 * Description	:	计算KDJ曲线
	 * Return Value:	
	 */
	public void calcuValueKDJ()
	{
		int nStart = 0;
		int nEnd = this.kldKLineData.m_nValueNum - 1;
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int m_nCurves;
		int[] m_nParamValue;
		int m_nXVector;
		double[][] m_nCurveValues;

		// 资料初始化
		m_nCurves = 3;

		// 默认公式，存储参数值
		m_nXVector = nEnd - nStart + 1;
		m_nCurveValues = new double[m_nCurves][m_nXVector];
		m_nParamValue = new int[1];
		m_nParamValue[0] = 9;
		double dMax = 0;
		double dMin = 0;

		for (int i = nStart; i <= nEnd; ++i)
		{
			int nIndex = i - nStart;
			// Bars before the first full 9-bar window are blanked in all three rows.
			if (nIndex < m_nParamValue[0] - 1)
			{
				m_nCurveValues[0][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[1][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
				m_nCurveValues[2][nIndex] = JQuoteKLineCalc.FAULT_VALUE;
			} else if (nIndex == m_nParamValue[0] - 1)
			{
				// Bar 8 seeds K and D at 50, so J = 3*50 - 2*50 = 50 and every later bar has a
				// previous K and D to smooth from.
				m_nCurveValues[0][nIndex] = 50;
				m_nCurveValues[1][nIndex] = 50;
				m_nCurveValues[2][nIndex] = 3 * m_nCurveValues[1][nIndex] - 2
						* m_nCurveValues[0][nIndex];
			} else
			{
				double dRSV = 0;
				for (int j = i + 1 - m_nParamValue[0]; j <= i; j++)
				{
					if (j == i + 1 - m_nParamValue[0])
					{
						dMax = acsStockCompDayData[j].m_nMaxPrice;
						dMin = acsStockCompDayData[j].m_nMinPrice;
					} else
					{
						int l = acsStockCompDayData.length;
						{
							if (dMax < acsStockCompDayData[j].m_nMaxPrice)
							{
								dMax = acsStockCompDayData[j].m_nMaxPrice;
							}
							if (dMin > acsStockCompDayData[j].m_nMinPrice)
							{
								dMin = acsStockCompDayData[j].m_nMinPrice;
							}
						}

					}

				}

				if (dMax - dMin != 0)
				{
					// RSV places the close within the 9-bar high-low range: close 18, low 10 and
					// high 20 give 80. A flat window gives 0.
					dRSV = (acsStockCompDayData[i].m_nClosePrice - dMin) * 100
							/ (dMax - dMin);

				} else
				{
					dRSV = 0;
				}

				// K = (2 * previous K + RSV) / 3, D = (K + 2 * previous D) / 3 and J = 3K - 2D.
				// With previous values 50 and 50 and RSV 80, K is 60, D ≈ 53.33 and J ≈ 73.33.
				m_nCurveValues[0][nIndex] = (m_nCurveValues[0][nIndex - 1] * 2 + dRSV) / 3;
				m_nCurveValues[1][nIndex] = (m_nCurveValues[0][nIndex] + 2 * m_nCurveValues[1][nIndex - 1]) / 3;
				m_nCurveValues[2][nIndex] = 3 * m_nCurveValues[0][nIndex] - 2
						* m_nCurveValues[1][nIndex];

			}

		}

		this.kldKLineData.m_anKDJCurve =  m_nCurveValues;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueSAR
	 * Description	:	计算SAR曲线
	 * Return Value:	
	 */
	public void calcuValueSAR()
	{
		// SRA supplies one value per bar. A value below the close goes to row 0, otherwise to row
		// 1, and the other row gets FAULT_VALUE; row 2 keeps the raw array.
		double[] sar = SRA();
		int sarLen = sar.length;
		double[] iRedPoint = new double[sarLen];
		double[] iGreenPoint = new double[sarLen];
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		for (int i = 0; i < sarLen; i++)
		{
			if (sar[i] < acsStockCompDayData[i].m_nClosePrice) {
				iRedPoint[i] = sar[i];
				iGreenPoint[i] = JQuoteKLineCalc.FAULT_VALUE;
			} else {
				iRedPoint[i] = JQuoteKLineCalc.FAULT_VALUE;
				iGreenPoint[i] = sar[i];
			}

		}
		this.kldKLineData.m_anSARCurve[0] = iRedPoint;
		this.kldKLineData.m_anSARCurve[1] = iGreenPoint;
		this.kldKLineData.m_anSARCurve[2] = sar;

	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueDMI
	 * Description	:	DMI指标：趋向指标
	 * Return Value:	
	 */
	public void calcuValueDMI()
	{
		// N = 14 smooths the range and the directional moves; M = 6 smooths ADX and its own
		// average.
		int N = 14;
		int M = 6;
		MPStockCompDayData[] dmiData = this.kldKLineData.m_acsStockCompDayData;
		int m_MaxNumber = this.kldKLineData.m_nValueNum;
		double[] spare = new double[m_MaxNumber];
		double[] hd = new double[m_MaxNumber];
		double[] ld = new double[m_MaxNumber];
		double[] trtmp = new double[m_MaxNumber];
		double[] dmptemp, dmmtemp, mdi;
		int iuseless;

		int i = 0;
		double[] tr, mamdi, dmp, dmm;

		// Index 0 of the three input arrays stays 0 because bar 0 has no previous bar. TR is the
		// largest of high - low, |high - previous close| and |previous close - low|. hd is the
		// rise of the high and ld the drop of the low.
		for (i = 1; i < m_MaxNumber; i++)
		{
			trtmp[i] = Math.max(
					Math.max(dmiData[i].m_nMaxPrice - dmiData[i].m_nMinPrice, Math
							.abs(dmiData[i].m_nMaxPrice - dmiData[i - 1].m_nClosePrice)),
					Math.abs(dmiData[i - 1].m_nClosePrice - dmiData[i].m_nMinPrice));
			hd[i] = (dmiData[i].m_nMaxPrice - dmiData[i - 1].m_nMaxPrice);
			ld[i] = (dmiData[i - 1].m_nMinPrice - dmiData[i].m_nMinPrice);

		}

		// EMA sizes its output by m_nValueNum and starts its recursion from 0; index 0 is then
		// filled from index 1.
		tr = EMA(trtmp, N);

		if (m_MaxNumber > 1)
		{
			// Index 0 has no previous bar and takes index 1's smoothed value when a second bar
			// exists.
			tr[0] = tr[1];
		}

		dmptemp = new double[m_MaxNumber];
		dmmtemp = new double[m_MaxNumber];
		for (i = 0; i < m_MaxNumber; i++)
		{
			// A bar counts toward +DM only when its high rose by a positive amount that beats the
			// drop of its low, and toward -DM in the mirrored case; a tie gives 0 to both.
			// Example: hd 2 and ld 1 give +DM 2 and -DM 0.
			if (hd[i] > 0 && hd[i] > ld[i])
			{
				dmptemp[i] = hd[i];
			} else
			{
				dmptemp[i] = 0;
			}

			if (ld[i] > 0 && ld[i] > hd[i])
			{
				dmmtemp[i] = ld[i];
			} else
			{
				dmmtemp[i] = 0;
			}
		}

		double[] spare1 = new double[m_MaxNumber];
		double[] spare2 = new double[m_MaxNumber];

		dmp = EMA(dmptemp, N);
		dmm = EMA(dmmtemp, N);

		dmptemp = null;
		dmmtemp = null;

		double[] pdi = new double[m_MaxNumber];
		mdi = new double[m_MaxNumber];
		for (i = 0; i < m_MaxNumber; i++)
		{
			double tmptr = tr[i];
			// When the smoothed range is zero, pdi and mdi keep the array default 0 at that index.
			if (tmptr != 0)
			{
				pdi[i] = dmp[i] * 100.0 / tmptr;
				mdi[i] = dmm[i] * 100.0 / tmptr;
			} else
			{
				if (i > 0)
				{
					tmptr = tr[i - 1];
				}
			}
		}

		double[] spare5 = new double[m_MaxNumber];
		double[] adxtemp = new double[m_MaxNumber];
		for (i = 0; i < m_MaxNumber; i++)
		{
			// DX = |MDI - PDI| / (MDI + PDI) * 100: PDI 30 and MDI 10 give 50. A zero sum repeats
			// the previous DX, or leaves 0 at index 0.
			double imid = (mdi[i] + pdi[i]);
			if (imid == 0)
			{
				if (i > 0)
				{
					adxtemp[i] = adxtemp[i - 1];
				}
			} else
			{
				adxtemp[i] = Math.abs(mdi[i] - pdi[i]) / imid * 100;
			}
		}

		// ADX is the 6-period EMA of DX, and row 3 is the 6-period EMA of ADX. Both are computed
		// before the leading entries are blanked, so the FAULT_VALUE written afterwards never
		// enters the second EMA.
		double[] adx = EMA(adxtemp, M);
		adxtemp = null;
		double[] spare7 = new double[m_MaxNumber];
		mamdi = EMA(adx, M);
		if (m_MaxNumber > 0)
		{
			pdi[0] = JQuoteKLineCalc.FAULT_VALUE;
			mdi[0] = JQuoteKLineCalc.FAULT_VALUE;
		}

		iuseless = M;
		if (iuseless > m_MaxNumber)
		{
			iuseless = m_MaxNumber;
		}
		// The first M entries of rows 2 and 3 become FAULT_VALUE, or every entry when there are
		// fewer bars.
		for (i = 0; i < iuseless; i++)
		{
			adx[i] = JQuoteKLineCalc.FAULT_VALUE;
			mamdi[i] = JQuoteKLineCalc.FAULT_VALUE;
		}

		this.kldKLineData.m_anDMICurve[0] = pdi;
		this.kldKLineData.m_anDMICurve[1] = mdi;
		this.kldKLineData.m_anDMICurve[2] = adx;
		this.kldKLineData.m_anDMICurve[3] = mamdi;
	}
	
	/**
	 * *******************************************
	 * Function		：	calcuValueCCI
	 * Description	:	商品路径指标
	 * Return Value:	
	 */
	public void calcuValueCCI()
    {

        double[] typ, matyp, avedev, cci;
        int i;
        int N = 14;

        MPStockCompDayData[] cciData = this.kldKLineData.m_acsStockCompDayData;
        int m_MaxNumber = this.kldKLineData.m_nValueNum;
        
        typ = new double[m_MaxNumber];
        for (i = 0; i < m_MaxNumber; i++)
        {
            // Typical price (high + low + close) / 3.
            typ[i] = (cciData[i].m_nMaxPrice + cciData[i].m_nMinPrice + cciData[i].m_nClosePrice) / 3;
        }

        // MA fills every index, but AVEDEV fills only from index 13. The earlier entries stay 0
        // and are reported as FAULT_VALUE below, as is any flat window.
        matyp = MA(typ, N);
        avedev = AVEDEV(typ, N);
        cci = new double[m_MaxNumber];
        for (i = 0; i < m_MaxNumber; i++)
        {
            if (avedev[i] != 0)
            {
                // CCI = (typical - mean) / (0.015 * mean deviation): typical 12, mean 10 and
                // deviation 1 give about 133.3.
                cci[i] = (typ[i] - matyp[i]) / (1.5E-2 * avedev[i]);
            }
            else
            {
                cci[i] = JQuoteKLineCalc.FAULT_VALUE;
            }
        }
    
        this.kldKLineData.m_anCCICurve[0] = cci;    
 
    }
	
	/**
	 * *******************************************
	 * Function		：	calcuValuePSY
	 * Description	:	心理线
	 * Return Value:	
	 */
	public void calcuValuePSY()
    {
        int N = 12;
        int M = 6;

        MPStockCompDayData[] psyData = this.kldKLineData.m_acsStockCompDayData;
        int m_MaxNumber = this.kldKLineData.m_nValueNum;

        double[] psyma, count, psy;
        double[] close = new double[m_MaxNumber];

        int i;
        for (i = 0; i < m_MaxNumber; i++)
            close[i] = (double)(psyData[i].m_nClosePrice);
        int[] temp = new int[m_MaxNumber];
        // temp marks bars whose close rose above the previous close; bar 0 stays 0.
        for (i = 1; i < m_MaxNumber; i++)
        {
            if (close[i] > psyData[i - 1].m_nClosePrice)
                temp[i] = 1;
            else
                temp[i] = 0;
        }
        // COUNT counts the up bars among the last 12 flags, or fewer flags at the start.
        count = COUNT(temp, N);
        psy = new double[m_MaxNumber];
        for (i = 1; i < m_MaxNumber; i++)
        {
            // count is a double, so PSY keeps fractions. The divisor is 12 even while fewer bars
            // exist: 2 up bars by bar 3 give about 16.67.
            psy[i] = count[i] / N * 100;
        }
        // psy[0] is still 0 when the 6-bar MA runs. The FAULT_VALUE for bar 0 is written only
        // afterwards, so it stays out of the averages.
        psyma = MA(psy, M);
        psy[0] = JQuoteKLineCalc.FAULT_VALUE;
        psyma[0] = JQuoteKLineCalc.FAULT_VALUE;
        
        this.kldKLineData.m_anPSYCurve[0] = psy;    
        this.kldKLineData.m_anPSYCurve[1] = psyma;    

       
    }
	
	/**
	 * *******************************************
	 * Function		：	calcuValueCFHT
	 * Description	:	操盘魔法线
	 * Return Value:	
	 */
	public void calcuValueCFHT()
    {
        // mulNum scales the stochastic value by 10000 before smoothing.
        long mulNum = 10000;
        int iKlineLen = this.kldKLineData.m_nValueNum;
        double[] spare = new double[iKlineLen];
        double[] spare1 = new double[iKlineLen];
        double[] spare2 = new double[iKlineLen];
        double[] typical = new double[iKlineLen];
        double[] lowest = new double[iKlineLen];
        double[] highest = new double[iKlineLen];
        double[] temp1 = new double[iKlineLen];
        double[] temp2;
        double[] temp3 = new double[iKlineLen];
        double[] temp4;
        double[] temp5;
        double[] signal1 = new double[iKlineLen];
        double[] signal2 = new double[iKlineLen];
        double[] signal3 = new double[iKlineLen];
        int i;
        for (i = 0; i < iKlineLen; i++)
        {
            // The typical price counts the close twice: (2 * close + open + high + low) / 5.
            typical[i] = (2 * this.kldKLineData.m_acsStockCompDayData[i].m_nClosePrice 
            		+ this.kldKLineData.m_acsStockCompDayData[i].m_nOpenPrice
                    + this.kldKLineData.m_acsStockCompDayData[i].m_nMaxPrice
                    + this.kldKLineData.m_acsStockCompDayData[i].m_nMinPrice) / 5;
        }

        int ageNumber = 45;
        int count;
        // Lowest low and highest high over the last 45 bars, or from bar 0 while fewer bars exist.
        // lowest starts from a fixed large bound and highest from 0, and each narrows over its
        // window.
        for (i = iKlineLen - 1; i >= 0; i--)
        {
            lowest[i] = 100000000;
            int itemp = i - ageNumber + 1;

            if (i + 1 < ageNumber)
            {
                itemp = 0;
            }
            count = 0;
            for (int j = i; j >= itemp; j--)
            {
                count++;
                lowest[i] = Math.min(lowest[i], this.kldKLineData.m_acsStockCompDayData[j].m_nMinPrice);
            }
        }

        for (i = iKlineLen - 1; i >= 0; i--)
        {
            highest[i] = 0;
            int itemp = i - ageNumber + 1;

            if (i + 1 < ageNumber)
            {
                itemp = 0;
            }
            for (int j = i; j >= itemp; j--)
            {
                highest[i] = Math.max(highest[i], this.kldKLineData.m_acsStockCompDayData[j].m_nMaxPrice);
            }
        }

        for (i = 0; i < iKlineLen; i++)
        {
        	System.out.println("i==" + i);
            // A flat window uses a range of 1. temp1 = (typical - lowest) * 100 * 10000 / range,
            // so typical 15 with low 10 and high 20 gives 500000.
            double icurVar = highest[i] - lowest[i];
            if (icurVar == 0) icurVar = 1;
            temp1[i] = (typical[i] - lowest[i]) * 100 * mulNum / icurVar;
        }

        // Row 0 is the 13-period EMA of temp1, and temp2 is the 10-period EMA of row 0.
        this.kldKLineData.m_anCFHTCurve[0] = EMA(temp1, 13);

        temp2 = EMA(this.kldKLineData.m_anCFHTCurve[0], 10);
        signal1[0] = 25;
        // signal1 is 50 on a bar where row 0 is above temp2 after being below it on the previous
        // bar, and 25 otherwise; bar 0 is 25.
        for (i = 1; i < iKlineLen; i++)
        {
            if (this.kldKLineData.m_anCFHTCurve[0][i] > temp2[i] && this.kldKLineData.m_anCFHTCurve[0][i - 1] < temp2[i - 1])
                signal1[i] = 50;
            else
                signal1[i] = 25;
        }
        this.kldKLineData.m_anCFHTCurve[1] = signal1;

        for (i = 0; i < iKlineLen; i++)
        {
            temp3[i] = this.kldKLineData.m_acsStockCompDayData[i].m_nClosePrice;
        }
        temp4 = MA(temp3, 5);
        signal3[0] = 80;
        for (i = 0; i < iKlineLen; i++)
        {
            if (temp4[i] > temp3[i] && temp4[i - 1] < temp3[i - 1])
                signal3[i] = 70;
            else
                signal3[i] = 80;
        }

        temp5 = EMA(temp1, 10);
        signal2[0] = 75;
        for (i = 0; i < iKlineLen; i++)
        {
            if (temp2[i] > temp5[i] && temp2[i - 1] < temp5[i - 1])
                signal2[i] = 60;
            else
                signal2[i] = 75;
        }
        this.kldKLineData.m_anCFHTCurve[2] = signal2;
    }
	
	/**
	 * Exponential smoothing over the whole input. Output 0 copies data[0], and each later value is
	 * (2 * data[i] + (n - 1) * previous) / (n + 1). Example with n 12, previous 10 and input 13:
	 * (26 + 110) / 13 ≈ 10.46. Unlike EMA, the output length follows data.length.
	 */
	private double[] EMA2(double data[], int iNumber)
	{
		double ret = 0;
		double m_MidArray[] = new double[data.length];
		for (int i = 0; i < data.length; ++i) {
			if (i == 0)
				m_MidArray[i] = data[i];
			else {
				ret = iNumber + 1;
				m_MidArray[i] = (2 * data[i] + (iNumber - 1) * m_MidArray[i - 1]) / ret;
			}
		}
		return m_MidArray;
	}
	
	/**
	 * *******************************************
	 * Function		：	EMA
	 * Description	:	EMA指数平滑移动平均
	 * Parameters	:	@data - [I]  	需要计算的数组
	 * Parameters	:	@iNumber - [I]  	选择移动平均的天数
	 * Return Value:	EMA值，double类型的数组
	 */
	private double[] EMA(double data[], int iNumber)
	{
		double ret = 0;
		// Output length and loop bound come from m_nValueNum, not data.length, so data must have
		// at least that many entries. The period is capped at the bar count: 5 bars with period 14
		// use the weight 2/6.
		int m_MaxNumber = this.kldKLineData.m_nValueNum;
		double m_MidArray[] = new double[m_MaxNumber];
		if (m_MaxNumber > 0) {
			if (iNumber > m_MaxNumber)
				iNumber = m_MaxNumber;
			// The loop reads m_MidArray[0] while it still holds 0, because data[0] is stored only
			// after the loop. The first smoothed value is therefore 2 * data[1] / (n + 1), e.g.
			// 6/15 = 0.4 for data[1] 3 and n 14, and data[0] affects only index 0.
			for (int i = 1; i < m_MaxNumber; ++i) { // 此处i=1
				ret = iNumber + 1;
				m_MidArray[i] = (2 * data[i] + (iNumber - 1) * m_MidArray[i - 1]) / ret;
			}
			m_MidArray[0] = data[0];
			return m_MidArray;
		} else {
			return m_MidArray;
		}
	}
	
	/**
	 * *******************************************
	 * Function		：	COUNT
	 * Description	:	根据给定的条件计数
	 * Parameters	:	@data - [I]  	需要计算的数组
	 * Parameters	:	@n - [I]  	计算周期
	 * Return Value:	计算后的数组
	 */
	private double[] COUNT(int[] data, int n)
    {
        int m_MaxPoint = this.kldKLineData.m_nValueNum;
        double[] m_MidArray = new double[m_MaxPoint];
        int nStart = 0;
        int nEnd = this.kldKLineData.m_nValueNum - 1;
        int ret;
        ret = n;
        // With a positive window each output counts the nonzero entries among the last n, fewer at
        // the start: [0,1,1,0,1] with n 3 gives [0,1,2,2,2]. With n of 0 or less, each index just
        // gets i + 1.
        if (ret > 0)
        {
            for (int i = nStart; i <= nEnd; i++)
            {
                double x = 0;
                int j = i - ret + 1;
                if (j < 0)
                    j = 0;

                if (j < nStart)
                    j = nStart;
                for (; j <= i; j++)
                {
                    if (data[j] != 0)
                        x += 1;
                }
                m_MidArray[i] = x;
            }
            return m_MidArray;
        }
        for (int i = nStart; i <= nEnd; i++)
        {
            m_MidArray[i] = i + 1;
        }
        return m_MidArray;
    }
	
	 /**
	  * Only indices from N-1 onward get a value; earlier ones stay 0. Each is the mean absolute
	  * deviation of the N values ending there: 1, 2, 3 with N 3 have mean 2 and give 2/3. data
	  * must cover m_nValueNum entries.
	  */
	 public double[] AVEDEV(double[] data, int N)
     {
         int m_MaxPoint = this.kldKLineData.m_nValueNum;
         double[] m_MidArray = new double[m_MaxPoint];
         int nEnd = this.kldKLineData.m_nValueNum - 1;
         int ret;
         ret = N;
         int nStart = ret - 1;
         for (int i = nStart; i <= nEnd; i++)
         {
             double ax = 0;
             double x = 0;
             int j;
             for (j = i - ret + 1; j <= i; j++)
             {
                 ax += data[j];
             }
             ax /= ret;
             for (j = i - ret + 1; j <= i; j++)
             {
                 x += Math.abs(data[j] - ax);
             }
             x /= (double)(ret);
             m_MidArray[i] = x;
         }
         return m_MidArray;
     }
	 

	/**
	 * Builds the stop-and-reverse series with a four-state machine. States 2 and 3 seed a rising
	 * or falling trend from the lowest low or highest high of the last iCycle bars. States 0 and 1
	 * move the value toward the previous bar's extreme by an acceleration factor, and a bar that
	 * crosses the value flips the state and is processed again as a new seed. Indices before bl
	 * stay 0.
	 */
	public double[] SRA() {
		MPStockCompDayData[] acsStockCompDayData = this.kldKLineData.m_acsStockCompDayData;
		int lEnd = this.kldKLineData.m_nValueNum - 1;
		int m_MaxPoint = this.kldKLineData.m_nValueNum;
		double[] m_MidArray = new double[m_MaxPoint];
		int iCycle = 10;
		int bl, be;
		// The factor is set to 0.04 at each seed, grows by 0.04 on every new extreme in the
		// trend's direction and is capped at 0.2.
		double fStep = 0.04, fStepMax = 0.2;
		bl = 9;
		be = lEnd;

		int flag, i;
		double fStepSum = 0, fSar; // 累计加速因子

		// 得到初始条件
		int iOrgBegin = bl - iCycle + 1;

		// iOrgBegin was computed before this adjustment and is 0 in both cases.
		if (m_MaxPoint <= bl) {
			// The first window then spans bars 0 to bl, as bars 0 to 9 do with ten or more.
			bl = m_MaxPoint - 1;
			iCycle = bl + 1;
		}

		// The starting trend compares the close at bl with the close at iOrgBegin: not lower
		// starts rising (state 2), lower starts falling (state 3).
		flag = 3;
		if (acsStockCompDayData[bl].m_nClosePrice >= acsStockCompDayData[iOrgBegin].m_nClosePrice)
			flag = 2;

		{
			double newhigh = -JQuoteKLineCalc.FAULT_VALUE;
			double newlow = 2.147483647E9;

		
			for (i = iOrgBegin; i <= bl; i++) {
				if (acsStockCompDayData[i].m_nMaxPrice > newhigh) {
					newhigh = acsStockCompDayData[i].m_nMaxPrice;
				}
				if (acsStockCompDayData[i].m_nMinPrice < newlow) {
					newlow = acsStockCompDayData[i].m_nMinPrice;
				}
			}
		}
		
		// 对SAR进行动态调整
		for (i = bl; i <= be; i++) {

			// 计算每天的SAR值
			switch (flag) {
			// Example in a rising trend: previous value 10, previous high 12 and factor 0.04 give
			// 10.08. If this bar also made a new high, the factor first becomes 0.08 and the value
			// 10.16.
			case 0: // 当前为上涨行情
			{
				// 检测最高价_当前是否创新高_如果创新高_增加加速因子
				if (acsStockCompDayData[i].m_nMaxPrice > acsStockCompDayData[i - 1].m_nMaxPrice)
					fStepSum = fStepSum + fStep;
				// 加速因子有限制条件_如果超过限制_采用最大值
				if (fStepSum > fStepMax)
					fStepSum = fStepMax;
				// 计算当前的SAR值,参照规则_如果上涨_SAR=昨天SAR+加速因子*(昨天的最高价_昨天的SAR)
				m_MidArray[i] = m_MidArray[i - 1] + fStepSum * (acsStockCompDayData[i - 1].m_nMaxPrice - m_MidArray[i - 1]);

				// 如果当前K线的最低价小于SAR_转折了
				if (acsStockCompDayData[i].m_nMinPrice < m_MidArray[i]) {
					// 转折_重算一次这一天
					--i;

					// Decrementing i makes the for loop revisit this bar in state 3, so its value
					// is replaced by the seed of a falling trend. i - iCycle + 1 stays at least 0
					// because i is never below bl = iCycle - 1.
					flag = 3;
				}

			}
				break;

			case 1: // 当前为下降行情
			{
				// 检测最低价_当前是否创新低_如果创新低_增加加速因子
				if (acsStockCompDayData[i].m_nMinPrice < acsStockCompDayData[i - 1].m_nMinPrice)
					fStepSum = fStepSum + fStep;
				// 加速因子有限制条件_如果超过限制_采用最大值
				if (fStepSum > fStepMax)
					fStepSum = fStepMax;
				// 计算当前的SAR值,参照规则_如果下降_SAR=昨天SAR+加速因子*(昨天的最低价_昨天的SAR)
				m_MidArray[i] = m_MidArray[i - 1] + fStepSum * (acsStockCompDayData[i - 1].m_nMinPrice - m_MidArray[i - 1]);

				// 如果当前K线的最高价大于SAR_转折了
				if (acsStockCompDayData[i].m_nMaxPrice > m_MidArray[i]) {
					// 转折_重算一次这一天
					--i;

					// The mirrored reversal: the bar is revisited in state 2 and reseeded from the
					// lowest low of its window.
					flag = 2;
				}
			}
				break;

			case 2: // 上涨数据不足_直接得到初始的SAR
			{
				// 取N个周期内的最低价作为初始的SAR
				fSar = acsStockCompDayData[i - iCycle + 1].m_nMinPrice;
				for (int j = i - iCycle + 2; j <= i; ++j) {
					if (acsStockCompDayData[j].m_nMinPrice < fSar) {
						fSar = acsStockCompDayData[j].m_nMinPrice;
					}
				}
				
				m_MidArray[i] = fSar;

				// After seeding, the next bar continues in state 0 with the factor reset to 0.04;
				// state 3 does the same for state 1.
				flag = 0;
				fStepSum = fStep;
			}
				break;

			case 3: // 下降趋势数据不足_得到初始的SAR
			{
				// 取N个周期内的最高价作为初始的SAR
				fSar = acsStockCompDayData[i - iCycle + 1].m_nMaxPrice;
				for (int j = i - iCycle + 2; j <= i; ++j) {
					if (acsStockCompDayData[j].m_nMaxPrice > fSar) {
						fSar = acsStockCompDayData[j].m_nMaxPrice;
					}
				}
				
				m_MidArray[i] = fSar;

				flag = 1;
				fStepSum = fStep;
			}
				break;
			default:
			{

				break;
			}
			}
		}

		return m_MidArray;

	}

	/**
	 * *******************************************
	 * Function		：	STD
	 * Description	:	移动平均方差
	 * Parameters	:	@value - [I]  	需要计算的数组
	 * Parameters	:	@number - [I]  	移动平均的值
	 * Return Value:	平均方差后的数组
	 */
	private double[] STD(double[] value, long number)
	{
		int iValueLen = value.length;
		double[] std = new double[iValueLen];
		int index = 0;
		// Indices before number-1 get FAULT_VALUE.
		int iStartCalcIndex = (int) (number - 1);
		for (; index < iStartCalcIndex && index < iValueLen; index++) {
			std[index] = JQuoteKLineCalc.FAULT_VALUE;
		}
	
		// 正式计算std
		for (; index < iValueLen; index++) {
			double fSumXSquare = 0;
			double fSumX = 0;
			for (int i = (int)(index - number + 1); i <= index; i++) {
				fSumXSquare = fSumXSquare + value[i] * value[i];
				fSumX = fSumX + value[i];
			}
	
			// Sample deviation from running sums: sqrt(|n*Σx² - (Σx)²| / n / (n - 1)). For 1, 2, 3
			// with n 3: |42 - 36| = 6, divided by 3 is 2, divided by 2 is 1, root 1. The absolute
			// value keeps the radicand non-negative when rounding leaves the difference slightly
			// below zero.
			double fResult = Math.abs(number * fSumXSquare - fSumX * fSumX);
			fResult = fResult / number;
			fResult = Math.sqrt(fResult / (number - 1));
			
			std[index] = fResult;
		}
	
		return std;
	}

	/**
	 * *******************************************
	 * Function		：	SingleMA
	 * Description	:	简单移动平均返回值
	 * Parameters	:	@InFloat - [I]  	需要计算的数组
	 * Parameters	:	@iParam - [I]  	移动平均的值
	 * Return Value:	平均后的返回值，double类型的
	 */
	public double SingleMA(ArrayList<Double> InFloat,int iParam) {
		// Averages the last iParam elements, or all of them when fewer exist: [1, 2, 3, 4] with 3
		// gives 3. The running sum is a float, so results carry float precision. A null list
		// returns 0.
		if (InFloat != null) {
			if( InFloat.size() < iParam )
			{
				iParam = InFloat.size();
			}
				
			float fSum = 0;			
			int iTemp = iParam;
			while (iTemp > 0) {
				fSum = (float) (fSum + InFloat.get(InFloat.size() - iTemp));
				iTemp = iTemp - 1;
			}
			double fResult = fSum / iParam;
			return fResult;

		} else {
			return 0;
		}
	}
	
	/**
	 * *******************************************
	 * Function		：	MA
	 * Description	:	移动平均返回值
	 * Parameters	:	@value - [I]  	需要计算的数组
	 * Parameters	:	@number - [I]  	移动平均的值
	 * Return Value:	平均后的返回值，double类型的数组
	 */
	public double[] MA(double[] value, int number) {
		// Trailing mean with a shrinking start: index i averages value[max(0, i - number + 1) ..
		// i]. Example: [2, 4, 6] with 2 gives [2, 3, 5]. Every index gets a value, so callers
		// blank leading entries themselves.
		int iValueLen = value.length;
		double[] fma = new double[iValueLen];
		for (int i = 0; i < iValueLen; i++) {
			double fValue = 0;
			int count = 0;
			for (int j = i; j > i - number && j >= 0; j--) {
				fValue = fValue + value[j];				
				count++;
			}
			fma[i] = fValue / count;
		}
		return fma;
	}
	
	/**
	 * *******************************************
	 * Function		：	IF
	 * Description	:	输入条件表达式返回真值或者假值 不同的指标的返回值不同
	 * Parameters	:	@bParam1 - [I]  	返回的条件
	 * Parameters	:	@fParam2 - [I]  	真值
	 * Parameters	:	@fParam3 - [I]  	假值
	 * Return Value:	返回真值和假值double
	 */

	public double IF(boolean bParam1, double fParam2, double fParam3) {
		// Java evaluates both value arguments before the call, so an expression passed for the
		// branch that is not taken is still computed.
		if (!bParam1) {
			return fParam3;
		} else {
			return fParam2;
		}
	}
	
	/**
	 * *******************************************
	 * Function		：	Sum
	 * Description	:	求和返回值
	 * Parameters	:	@sumArray - [I]  	需要求和的数组
	 * Parameters	:	@number - [I]  	求和计算的范围
	 * Return Value:	求和后返回值sum，double类型
	 */
	
	public double Sum(ArrayList<Double> sumArray, int number) {
		// Adds the last number elements; a number of 0 or less, or larger than the list, adds all
		// of them. [1, 2, 3, 4] gives 7 with 2 and 10 with 0. A null list gives 0.
		double Sum = 0;
		if (sumArray == null) {
			return 0;
		} else {
			int iTemp = 0;
			if (sumArray.size() < number || number <= 0) {
				iTemp = sumArray.size();
			} else {
				iTemp = number;
			}
			while (iTemp > 0) {
				Sum = Sum
						+ sumArray.get(sumArray.size() - iTemp);
				iTemp = iTemp - 1;
			}
			return Sum;
		}
	}
		
}

/*
 * Turns a market's trading sessions and the server time in JQuoteKLineConst.I_SYSTEMTIME into
 * minute counts and a minute-by-minute trend series. Both getCurTrendNumber overloads pick the
 * cutoff minute the same way and walk every session over startTime..endTime, so the count from the
 * int overload is the number of entries the array overload fills.
 */
package com.data.quote.calc;

import com.data.quote.struct.JQuoteKLineConst;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.ResponseTrend;
import com.welmefen.JTime;

public class JQuoteTrendCalc {

	/**
	 * Subtracts the first atLen-1 entries from lTAmount, leaving the last minute's share; e.g. 100
	 * with {10,20,30} and atLen 3 gives 70. A null array gives 0.
	 */
	public static double getCurMinAmount(double lTAmount, double[] at,
			long atLen) {

		if (at != null) {
			long iATLen = atLen;
			double iHisAt = 0;

			for (int i = 0; i < iATLen - 1; i++)
				iHisAt += at[i];

			return (lTAmount - iHisAt);
		}
		return 0.0;
	}

	public static int getCurTrendNumber(MarektInfoResponse csMarketInfo,
			int startTime, int endTime, boolean bTradeDay,int m_uDay) {
		int nTotal = 0;

		int m_iOCCount = csMarketInfo.m_iOCCount;
		JTime tempTime=new JTime();
		tempTime.toTime(JQuoteKLineConst.I_SYSTEMTIME);
		
		int iCurTime;

		// Before the market opens, the whole day counts, so the last session's close becomes the
		// cutoff.
		if (bTradeDay) {
			iCurTime = tempTime.mnHour * 60	+ tempTime.mnMinute;
			if (iCurTime < csMarketInfo.m_iOpenTime) {
				iCurTime = csMarketInfo.aOCTimes[m_iOCCount - 1].m_iCloseTime;
			} else if ((JQuoteKLineConst.I_SYSTEMTIME >> 17) != (m_uDay >> 17)) {
				iCurTime -= 1440; // 时间跳到前个交易日，减去一天的分钟数
			}
		} else {
			iCurTime = endTime;// 非交易事件,包括周六、周日、节假日、夜里
		}

		// 总共有多少分钟？
		for (int i = 0; i < m_iOCCount; i++) {
			int openTime = csMarketInfo.aOCTimes[i].m_iOPenTime;
			int closeTime = csMarketInfo.aOCTimes[i].m_iCloseTime;

			// A minute counts if it lies in [openTime, closeTime) and not past the cutoff; e.g.
			// session 570–690, range 570–900, cutoff 600 gives 31.
			for (int j = startTime; j <= endTime; j++) {
				if (j > iCurTime || j < openTime)
					continue;
				if (j < closeTime)
					nTotal++;
			}
		}

		return nTotal;
	}

	/**
	 * Fills entries in the same order as the int overload, so icurTrendLen must be at least that
	 * count or the writes run past curTrend.
	 */
	public static ResponseTrend[] getCurTrendNumber(
			ResponseTrend[] resTempTrend, MarektInfoResponse csMarketInfo,
			int startTime, int endTime, int icurTrendLen, boolean bTradeDay,
			int m_uDay) {
		int iTrendLen = resTempTrend.length;

		ResponseTrend[] trends = new ResponseTrend[iTrendLen];

		ResponseTrend[] curTrend = new ResponseTrend[icurTrendLen];
		for (int i = 0; i < icurTrendLen; i++) {
			curTrend[i] = new ResponseTrend();
		}

		int m_iOCCount = csMarketInfo.m_iOCCount;
		
		JTime tempTime=new JTime();
		tempTime.toTime(JQuoteKLineConst.I_SYSTEMTIME);
		
		int iCurTime;

		if (bTradeDay) {
			iCurTime = tempTime.mnHour * 60+ tempTime.mnMinute;
			if (iCurTime < csMarketInfo.m_iOpenTime) {
				iCurTime = csMarketInfo.aOCTimes[m_iOCCount - 1].m_iCloseTime;
			} else if ((JQuoteKLineConst.I_SYSTEMTIME >> 17) != (m_uDay >> 17)) {
				iCurTime -= 1440; // 时间跳到前个交易日，减去一天的分钟数
			}
		} else {
			iCurTime = endTime;// 非交易事件,包括周六、周日、节假日、夜里
		}

		int nTotal = 0;
		int iAddTrendLen = 0;
		int iSaveTrend = 0;

		for (int i = 0; i < m_iOCCount; i++) {
			int openTime = csMarketInfo.aOCTimes[i].m_iOPenTime;
			int closeTime = csMarketInfo.aOCTimes[i].m_iCloseTime;

			for (int j = startTime; j <= endTime; j++) {
				
				if (j > iCurTime || j < openTime)
					continue;
				
				if (j < closeTime) {
					// Once the source is used up, the index stays on its last entry.
					if (iAddTrendLen >= iTrendLen) {
						iAddTrendLen = iTrendLen - 1;
					}
					int iTrendTime = resTempTrend[iAddTrendLen].m_iTime;
					//数据对于时间有缺失的时候
					if (j == iTrendTime) {
						curTrend[nTotal].copy(resTempTrend[iAddTrendLen]);
						iSaveTrend = iAddTrendLen;
						iAddTrendLen++;
					} else {
						curTrend[nTotal].copy(resTempTrend[iSaveTrend]);
						curTrend[nTotal].m_iTime = (short) j;
						curTrend[nTotal].m_uVolume = 0;
					}
					nTotal++;
				}
			}
		}

		return curTrend;
	}

	/**
	 * Sums closeTime - openTime over the sessions, plus one for the first only; e.g. 570–690 and
	 * 780–900 give 241. Any exception returns 0.
	 */
	public static int getTotalMin(MarektInfoResponse csMarketInfo) {
		int nTotal = 0;

		try {
			// 总共有多少分钟？
			int m_iOCCount = csMarketInfo.m_iOCCount;
			for (int i = 0; i < m_iOCCount; i++) {
				int openTime = csMarketInfo.aOCTimes[i].m_iOPenTime;
				int closeTime = csMarketInfo.aOCTimes[i].m_iCloseTime;
				for (int j = openTime; j < closeTime; j++)
					nTotal++;
				if (i == 0)
					nTotal++;
			}
		} catch (Exception e) {
			e.toString();
			return 0;
		}

		return nTotal;
	}

}

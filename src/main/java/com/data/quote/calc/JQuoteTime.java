/*
 * Derives trading days and session minutes for a market from a MarektInfoResponse, whose
 * m_uTradeTime lists trading-day timestamps and whose aOCTimes give open/close minutes that may be
 * negative, meaning before midnight. Date2Second, Second2Date, SaveDay and CGmtTimeSpan convert
 * between JTime fields and seconds counted from 1970, and GetSpecialTradingDayTime turns a
 * day-start second into absolute init, open, close and session times. GetRecentTradingDay calls
 * GetRecent3TradingDay, which fills the static current, previous and next day fields and their
 * flags, and then reads them back, so those statics are shared state that is valid only after that
 * call. adjustNewDataAddState decides whether a new timestamp appends or overwrites the last
 * K-line cell. getFormTime, getToTime and the int overload of bCurRequestEndTime count session
 * minutes backward or forward.
 */
package com.data.quote.calc;

import com.data.quote.struct.CMarketIOCTimeInfo;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.KLineData;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.PhoneSymbolEx;
import com.welmefen.JTime;

public class JQuoteTime {
	/**
	 * Result codes of adjustNewDataAddState: skip the sample, append a cell, or overwrite the last
	 * cell.
	 */
	public static final int I_IGNORE_DATA = 0;
	public static final int I_ADD_ONE_CELL = 1;
	public static final int I_MODIFY_LAST_CELL = 2;
	public static final int I_MAX_TRADE_FIELDS = 4;

	public static final int SecOfOneDay = 24 * 60 * 60;
	/**
	 * Row 0 is for common years and row 1 for leap years, selected by IsLeapYear's 0/1 result;
	 * column 0 is the day count of the year, and columns 1 to 12 are the month lengths.
	 */
	public static final int[][] month = { { 365, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 },
			{ 366, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 } };
	/**
	 * GetRecent3TradingDay resets these flags on every call but never clears the objects, so read
	 * an object only while its flag is true.
	 */
	public static boolean bValidCurTradingDay = false; // 当前交易日
	public static boolean bValidPrevTradingDay = false; // 上一交易日
	public static boolean bValidNextTradingDay = false; // 下一交易日
	public static CMarketIOCTimeInfo cPrevTradingDay = null; // 上一交易日
	public static CMarketIOCTimeInfo cNextTradingDay = null; // 下一交易日
	public static CMarketIOCTimeInfo cCurTradeingDay = null; // 当前交易日
	public static int iLastTradeDay = 0;

	/*
	 * 获取交易日时间
	 * 
	 */
	public static int getCurTradeDate(MarektInfoResponse marketInfo) {
		if (marketInfo != null) {
			int i = 0;
			int curDay, dataLen;
			JTime curJTime = new JTime();
			curJTime.getCurTime();
			int i1;
			int arrayDate[] = null;
			// Each entry is decoded by JTime.toTime and compared only by year, month and day, so
			// its time of day plays no part.
			dataLen = marketInfo.m_uTradeTime.length;
			JTime tempTime = new JTime();

			for (i1 = 0; i1 < dataLen; i1++) {
				tempTime.toTime(marketInfo.m_uTradeTime[i1]);
				if (curJTime.mnYear == tempTime.mnYear && curJTime.mnMonth == tempTime.mnMonth
						&& curJTime.mnDay == tempTime.mnDay) {
					iLastTradeDay = tempTime.timeToDate();
					// Today is itself a listed trading day, so the choice between it and its
					// neighbours is left to bCurRequestEndTime.
					return bCurRequestEndTime(marketInfo);
				}
			}

			boolean bTime = true;
			curDay = curJTime.mnDay;
			// The loop ends only through a return, so it keeps stepping back until some entry
			// matches the year and month in curJTime and the day in curDay.
			while (bTime) {
				for (i1 = 0; i1 < dataLen; i1++) {
					tempTime.toTime(marketInfo.m_uTradeTime[i1]);
					if (curJTime.mnYear == tempTime.mnYear && curJTime.mnMonth == tempTime.mnMonth
							&& curDay == tempTime.mnDay) {
						iLastTradeDay = tempTime.timeToDate();
						return iLastTradeDay;
					}
				}

				// When the day counter falls below 1, dayAddOperat is applied to the date held in
				// curJTime, and the counter restarts from the resulting day.
				if (--curDay <= 0) {
					arrayDate = new int[] { curJTime.mnYear, curJTime.mnMonth, curJTime.mnDay };
					arrayDate = dayAddOperat(arrayDate);
					curJTime.mnYear = arrayDate[0];
					curJTime.mnMonth = arrayDate[1];
					curJTime.mnDay = arrayDate[2];
					curDay = curJTime.mnDay;
				}
			}

			return i;
		}
		return 0;
	}

	public static int bCurRequestEndTime(MarektInfoResponse m_marketInfo) {

		JTime tempTime = new JTime();
		tempTime.getCurTime();

		// The current clock as minutes since midnight, e.g. 21:30 gives 1290, which is the scale
		// used by the session minutes.
		int curTime = tempTime.mnHour * 60 + tempTime.mnMinute;
		int openTime, closeTime;
		int m_iOCCount = m_marketInfo.m_iOCCount;

		int iStart = m_marketInfo.aOCTimes[0].m_iOPenTime;
		int iEnd = m_marketInfo.aOCTimes[m_iOCCount - 1].m_iCloseTime;
		for (int i = iStart; i < iEnd; i++) {
			int iCurI = i;
			if (iCurI < 0)
				iCurI = iCurI + 24 * 60;

			if (curTime == iCurI) {
				break;
			}
		}
		// Each session minute j is wrapped into 0..1439 before comparing, so a pre-midnight minute
		// stored as -120 matches 22:00 (1320); the raw j is kept. The outer loop continues after a
		// match, so an earlier session that also matches overwrites the value.
		int iCurTradeTime = 0;
		for (int i = m_iOCCount - 1; i >= 0; i--) {
			openTime = m_marketInfo.aOCTimes[i].m_iOPenTime;
			closeTime = m_marketInfo.aOCTimes[i].m_iCloseTime;
			for (int j = closeTime - 1; j >= openTime; j--) {

				int iCurJ = j;
				iCurJ = (iCurJ + 24 * 60) % (24 * 60);
				if (curTime == iCurJ) {
					iCurTradeTime = j;
					break;
				}
			}
		}
		int iTradeDay = 0;
		int dataLen = m_marketInfo.m_uTradeTime.length;
		JTime tempTime2 = new JTime();
		int i = 0;
		for (i = 0; i < dataLen; i++) {
			tempTime2.toTime(m_marketInfo.m_uTradeTime[i]);

			if (tempTime.mnYear == tempTime2.mnYear && tempTime.mnMonth == tempTime2.mnMonth
					&& tempTime.mnDay == tempTime2.mnDay) {
				// For example, an m_iOpenTime of -180 wraps to 1260, which is 21:00 on the clock.
				int iInitCurTime = m_marketInfo.m_iOpenTime;
				iInitCurTime = (iInitCurTime + 24 * 60) % (24 * 60);
				int NextOpen = m_marketInfo.aOCTimes[0].m_iOPenTime;
				if (iCurTradeTime < 0 && curTime > m_marketInfo.m_iOpenTime) {
					int nextT = (int) m_marketInfo.m_uTradeTime[i + 1];
				}
				// This branch picks the following list entry when the current minute lies in a
				// part of the session stored as negative, past the wrapped open. For example, with
				// an open of -180 at 22:00, iCurTradeTime is -120, 1320 > 1260 and -120 >= -180.
				// The i+1 and i-1 lookups need today's entry to have a neighbour on that side.
				if (iCurTradeTime <= 0 && curTime > iInitCurTime && iCurTradeTime >= m_marketInfo.m_iOpenTime) {
					iTradeDay = ((int) m_marketInfo.m_uTradeTime[i + 1]);
				} else if (curTime < m_marketInfo.m_iOpenTime) {
					iTradeDay = (int) m_marketInfo.m_uTradeTime[i - 1];
				} else {
					iTradeDay = (int) m_marketInfo.m_uTradeTime[i];
				}

				break;
			}
		}
		return iTradeDay;
	}

	/*
	 * 自减一天操作的方法
	 * 
	 * @param by 进行自减操作的那个日期的数组, by[0]代表年, by[1]代表月, by[2]代表日
	 * @return 返回自减一天之后的日期数组
	 */
	private static int[] dayAddOperat(int[] by) {
		// The array is changed in place and also returned. For example, day 1 of month 3 in a year
		// divisible by 4 becomes day 29 of month 2, and day 1 of month 1 becomes day 31 of month
		// 12 of the year before.
		int iYear = by[0];
		int iMonth = by[1];
		int iDay = by[2];
		if (--iDay <= 0) {
			if (--iMonth <= 0) {
				iMonth = 12;
				--iYear;
			}
			switch (iMonth) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				iDay = 31;
				break;
			case 2:
				if (iYear % 4 == 0)
					iDay = 29;
				else
					iDay = 28;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				iDay = 30;
				break;
			}
		}
		by[0] = iYear;
		by[1] = iMonth;
		by[2] = iDay;
		return by;
	}

	/**
	 * Returns 10 raised to iDec, e.g. 2 gives 100; an iDec of zero or less gives 1, and so does a
	 * product that is not positive after int overflow.
	 */
	public static int getUnit(int iDec) {
		int x;
		int n = 1;
		for (x = 0; x < iDec; x++)
			n *= 10;
		return n > 0 ? n : 1;
	}

	/*
	 * 按指定日期计算市场的初始化、开盘、收盘及各开收盘时间
	 * 
	 */
	public static CMarketIOCTimeInfo GetSpecialTradingDayTime(long iTime, MarektInfoResponse m_marketInfo) {

		// iTime is taken as the start of a day in seconds, and each minute offset is multiplied by
		// 60 and added. A negative m_iOpenTime of -180 therefore puts m_TimeInit 10800 seconds
		// before that day starts, and m_TimeEnd is always 86399 seconds after m_TimeInit.
		CMarketIOCTimeInfo tradingDayTime = new CMarketIOCTimeInfo();
		int iTimeInitPerDay, iTimeOpenPerDay, iTimeClosePerDay, iTimeIn, iTimeOut, iIndexOCTime;
		long TimeYMD;

		// The session count comes from the array length rather than from m_iOCCount; the session
		// times are stored as open/close pairs at indexes 2k and 2k+1.
		int m_iOCCount = m_marketInfo.aOCTimes.length;
		TimeYMD = iTime;
		iTimeInitPerDay = m_marketInfo.m_iOpenTime;
		iTimeOpenPerDay = m_marketInfo.aOCTimes[0].m_iOPenTime;
		iTimeClosePerDay = m_marketInfo.aOCTimes[m_iOCCount - 1].m_iCloseTime;

		tradingDayTime.m_TimeInit = TimeYMD;
		tradingDayTime.m_TimeInit += (long) (iTimeInitPerDay * 60);
		tradingDayTime.m_TimeOpen = TimeYMD;
		tradingDayTime.m_TimeOpen += (long) (iTimeOpenPerDay * 60);
		tradingDayTime.m_TimeClose = TimeYMD;
		tradingDayTime.m_TimeClose += (long) (iTimeClosePerDay * 60);
		// 初始化时间加23:59:59的秒计数时间
		tradingDayTime.m_TimeEnd = tradingDayTime.m_TimeInit + CGmtTimeSpan(0, 23, 59, 59);
		tradingDayTime.m_aOCTimes = new long[m_iOCCount * 2];
		for (iIndexOCTime = 0; iIndexOCTime < m_iOCCount; iIndexOCTime++) {
			iTimeIn = m_marketInfo.aOCTimes[iIndexOCTime].m_iOPenTime;
			tradingDayTime.m_aOCTimes[iIndexOCTime * 2] = iTimeIn * 60 + TimeYMD;
			iTimeOut = m_marketInfo.aOCTimes[iIndexOCTime].m_iCloseTime;
			tradingDayTime.m_aOCTimes[iIndexOCTime * 2 + 1] = iTimeOut * 60 + TimeYMD;
		}
		return tradingDayTime;
	}

	/**
	 * Returns only the m_TimeInit of the times built for the day that starts at iTime.
	 */
	public static long getMarketInitTime(long iTime, MarektInfoResponse m_marketInfo) {
		CMarketIOCTimeInfo tradingDayTime = null;
		tradingDayTime = GetSpecialTradingDayTime(iTime, m_marketInfo);
		long startInit = tradingDayTime.m_TimeInit;
		return startInit;
	}

	/**
	 * 由天、时、分、秒计算总秒数
	 */
	static long CGmtTimeSpan(long iDays, int iHours, int iMins, int iSecs) {
		// Folds days, hours, minutes and seconds into seconds, e.g. (0, 23, 59, 59) gives 86399.
		return (iSecs + (iMins + (iHours + 24 * iDays) * 60) * 60);

	}

	/*
	 * 获取iTime时间点对应的当前、上一及下一交易日
	 */
	static boolean GetRecent3TradingDay(long iTime, JTime jtime, MarektInfoResponse m_marketInfo) {
		bValidCurTradingDay = false; // 当前交易日
		bValidPrevTradingDay = false; // 上一交易日
		bValidNextTradingDay = false; // 下一交易日
		// iJustTime is the start of iTime's day; SaveDay subtracts jtime's hour, minute and
		// second, so jtime must describe iTime.
		int iJustTime = (int) SaveDay(iTime, jtime);

		if (m_marketInfo.m_uTradeTime.length > 0) {
			int iCurTradeingDay = -1;
			int iPrevTradingDay = -1;
			int iNextTradingDay = -1;

			int iNumber = m_marketInfo.m_uTradeTime.length;

			int i;
			// The search runs from the newest entry. An exact day match sets the current day, with
			// neighbours at i-1 and i+1; otherwise the first entry earlier than iTime becomes the
			// previous day and the one after it the next day, and no current day is set.
			for (i = iNumber - 1; i >= 0; i--) {
				int iRecentActiveDay = (int) m_marketInfo.m_uTradeTime[i];
				long iDay = 0;
				JTime jTime = new JTime();
				jTime.toTime(iRecentActiveDay);
				long nm = getmkTime(jTime);
				iDay = nm;
				if (iDay == iJustTime) {
					iCurTradeingDay = i;
					cCurTradeingDay = GetSpecialTradingDayTime(iJustTime, m_marketInfo);
					bValidCurTradingDay = true;
					iPrevTradingDay = iCurTradeingDay - 1;
					iNextTradingDay = iCurTradeingDay + 1;
					break;
				} else {
					if (iDay < iTime) // 找到了iTime时间点前的第一个交易日
					{
						iPrevTradingDay = i;
						iNextTradingDay = i + 1;
						break;
					}
				}
			}

			// A negative i means no entry was at or before iTime, so none of the three days is
			// set.
			if (i < 0) {
				return false;
			} else {
				// This bounds check drops a previous day when the match is at index 0, and a next
				// day when the match is the last entry.
				if (iPrevTradingDay >= 0 && iPrevTradingDay < iNumber) {
					int iRecentActiveDay = (int) m_marketInfo.m_uTradeTime[iPrevTradingDay];
					JTime jTime = new JTime();
					jTime.toTime(iRecentActiveDay);
					int ate = (int) getmkTime(jTime);

					iPrevTradingDay = ate;
					cPrevTradingDay = GetSpecialTradingDayTime(iPrevTradingDay, m_marketInfo);
					bValidPrevTradingDay = true;
				}

				if (iNextTradingDay >= 0 && iNextTradingDay < iNumber) {
					int iRecentActiveDay = (int) m_marketInfo.m_uTradeTime[iNextTradingDay];
					JTime jTime = new JTime();
					jTime.toTime(iRecentActiveDay);
					int at = (int) getmkTime(jTime);
					iNextTradingDay = at;
					cNextTradingDay = GetSpecialTradingDayTime(iNextTradingDay, m_marketInfo);

					bValidNextTradingDay = true;
				}

				return true;
			}
		} else {
			return false;
		}

	}

	/**
	 * 由某一时间得到最近一笔交易应该是指哪一天。
	 */

	public static CMarketIOCTimeInfo GetRecentTradingDay(int iTime, MarektInfoResponse m_marketInfo) {

		// mit starts as the day that holds iTime and is returned whenever no neighbouring day
		// applies.
		CMarketIOCTimeInfo mit = null;

		JTime jTime = new JTime();
		jTime.toTime(iTime);
		long iCurTime = getmkTime(jTime);

		mit = GetSpecialTradingDayTime(SaveDay(iCurTime, jTime), m_marketInfo);

		if (GetRecent3TradingDay(iCurTime, jTime, m_marketInfo) == false) {
			return mit;
		} else {
			// The latest of next, current and previous whose init time has already passed wins.
			// With an init time before midnight, a moment late in the evening can already belong
			// to the next trading day.
			if (bValidNextTradingDay && iCurTime >= cNextTradingDay.m_TimeInit) {
				mit = cNextTradingDay;
			} else if (bValidCurTradingDay && iCurTime >= cCurTradeingDay.m_TimeInit) {
				mit = cCurTradeingDay;
			} else if (bValidPrevTradingDay && iCurTime >= cPrevTradingDay.m_TimeInit) {
				mit = cPrevTradingDay;
			} else {
				return mit;
			}

			return mit;
		}
	}

	/**
	 * Adds whole years from 1970 and then whole months of the target year, with no time-zone
	 * shift. For example, day 3 at 01:00:00 of a year's first month adds 2*86400+3600 = 176400
	 * seconds to that year's start.
	 */
	public static long Date2Second(JTime Date) { // 格林尼治时间

		long totalseconds;
		int i, leapyear;
		totalseconds = 0;
		for (i = 1970; i < Date.mnYear; i++) {
			leapyear = IsLeapYear(i);
			totalseconds += (month[leapyear][0] * SecOfOneDay);
		}
		// After the loop, i equals Date.mnYear, so this picks the target year's row of the month
		// table.
		leapyear = IsLeapYear(i);
		for (i = 1; i < Date.mnMonth; i++)
			totalseconds += (month[leapyear][i] * SecOfOneDay);
		totalseconds += (((Date.mnDay - 1) * SecOfOneDay));
		totalseconds += ((Date.mnHour * 3600L));
		totalseconds += ((Date.mnMinute * 60L));
		totalseconds += (Date.mnSecond);
		return totalseconds;
	}

	/**
	 * Takes away whole years until the remainder would go negative, then whole months. mnYear and
	 * mnMonth are first stored relative to 1900 and zero-based, and are then shifted. For example,
	 * 176400 seconds into a year's first month gives day 176400/86400+1 = 3 and 3600 leftover
	 * seconds, which is 01:00:00.
	 */
	public static void Second2Date(long seconds, JTime Date) {
		int yearcnt, i, leapyear;
		long totalsec = seconds;
		yearcnt = 0;
		while (true) {
			leapyear = IsLeapYear(1970 + yearcnt);
			totalsec -= (month[leapyear][0] * SecOfOneDay);
			if (totalsec < 0) {
				Date.mnYear = yearcnt + 70;
				totalsec += (month[leapyear][0] * SecOfOneDay);
				break;
			}
			yearcnt++;
		}

		for (i = 1; i <= 12; i++) {
			totalsec -= (month[leapyear][i] * SecOfOneDay);
			if (totalsec < 0) {
				Date.mnMonth = i - 1;
				totalsec += (month[leapyear][i] * SecOfOneDay);
				break;
			}
		}
		Date.mnYear += 1900;
		Date.mnMonth += 1;
		Date.mnDay = (int) (totalsec / SecOfOneDay + 1);
		int oddsec;
		oddsec = (int) (totalsec % SecOfOneDay);
		Date.mnHour = ((oddsec) / 3600);
		Date.mnMinute = (((oddsec) % 3600) / 60);
		Date.mnSecond = (((oddsec) % 3600) % 60);
	}

	/**
	 * Seconds since 1970 for Date's fields, computed by Date2Second on a JTime built from Date.
	 */
	static long getmkTime(JTime Date) {
		JTime jtemp;
		jtemp = new JTime(Date);
		long t = Date2Second(jtemp);
		return t;

	}

	static int IsLeapYear(int year) {
		// Uses the full Gregorian rule and returns 1 or 0 so the result can index the month table
		// directly.
		return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 1 : 0;
	}

	/**
	 * Moves iMkTime back to midnight by subtracting time's hour, minute and second, e.g. 01:00:00
	 * subtracts 3600; a time already at midnight is returned unchanged.
	 */
	static long SaveDay(long iMkTime, JTime time) {
		int iHour, iSecond, iMinute;
		long TimeSub;
		iHour = time.mnHour;
		iSecond = time.mnSecond;
		iMinute = time.mnMinute;
		// 如果不是零点，则减去时分秒转为当天零点。
		if (iSecond != 0 || iMinute != 0 || iHour != 0) {
			TimeSub = CGmtTimeSpan(0, iHour, iMinute, iSecond);
			iMkTime -= TimeSub;
		}

		return iMkTime;
	}

	/**
	 * 判断time所在日期是否为交易日
	 * 
	 * @param time
	 * @param marketInfo
	 */
	public static boolean bTradeDay(long time, MarektInfoResponse marketInfo) {
		// Returns true only when some list entry falls on the same calendar day as time; a null
		// marketInfo gives false.
		boolean bTDay = false;
		if (marketInfo != null) {
			int dataLen;
			JTime curJTime = new JTime();
			curJTime.toTime(time);

			dataLen = marketInfo.m_uTradeTime.length;
			JTime tempTime = new JTime();
			for (int i = 0; i < dataLen; i++) {
				tempTime.toTime(marketInfo.m_uTradeTime[i]);
				if (curJTime.mnYear == tempTime.mnYear && curJTime.mnMonth == tempTime.mnMonth
						&& curJTime.mnDay == tempTime.mnDay) {
					bTDay = true;
					break;
				}
			}
		}
		return bTDay;
	}

	/**
	 * 判断日期是否为周六或周日（week为5、6分别表示周六、周日）
	 * 
	 * @param time
	 */
	private static boolean filter7(JTime time) {
		int year = time.mnYear;
		int month = time.mnMonth;
		int day = time.mnDay;
		// Months 1 and 2 are counted as months 13 and 14 of the year before, so the day-of-week
		// sum gives week values 0 to 6.
		if (month == 1 || month == 2) {
			year -= 1;
			month += 12;
		}
		int week = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7;
		return (week == 5 || week == 6);
	}

	/**
	 * 判断新数据应忽略、新增一根K线还是覆盖最后一根K线
	 * 
	 * @param m_stTimeLast
	 * @param nTimeLast
	 * @param wTimeNew
	 * @param psePhoneSymbolEx
	 * @param kldKLineData
	 */
	public static int adjustNewDataAddState(JTime m_stTimeLast, int nTimeLast, int wTimeNew,
			PhoneSymbolEx psePhoneSymbolEx, KLineData kldKLineData) {
		// m_stTimeLast is reset from nTimeLast on every call and updated to the new time whenever
		// a cell is added, so the caller's JTime is also an output.
		m_stTimeLast.toTime(nTimeLast);
		JTime jtime = new JTime();
		jtime.toTime(wTimeNew);
		// 周六日的数据忽略
		if (filter7(jtime)) {
			return I_IGNORE_DATA;
		}
		// Only the date, hour and minute are carried over, so seconds never affect the comparisons
		// below.
		JTime stTimeNew = new JTime();
		stTimeNew.mnYear = jtime.mnYear;
		stTimeNew.mnMonth = jtime.mnMonth;
		stTimeNew.mnDay = jtime.mnDay;
		stTimeNew.mnHour = jtime.mnHour;
		stTimeNew.mnMinute = jtime.mnMinute;
		if (kldKLineData.m_nDataType == 35082) {
			if ((stTimeNew.mnYear == m_stTimeLast.mnYear && stTimeNew.mnMonth == m_stTimeLast.mnMonth
					&& stTimeNew.mnDay == m_stTimeLast.mnDay)) {
				// 同一天，最后一根K线应被覆盖
				return I_MODIFY_LAST_CELL;
			} else {
				// 新的一天，正常赋值
				m_stTimeLast.copy(stTimeNew);
				return I_ADD_ONE_CELL;
			}
		} else if (kldKLineData.m_nDataType == 35083) {
			return I_MODIFY_LAST_CELL;
		} else if (kldKLineData.m_nDataType == 35092) {
			if ((stTimeNew.mnYear == m_stTimeLast.mnYear && stTimeNew.mnMonth == m_stTimeLast.mnMonth)) {
				// 同一月，最后一根K线应被覆盖
				return I_MODIFY_LAST_CELL;
			} else {
				// 新的一月，正常赋值
				m_stTimeLast.copy(stTimeNew);
				return I_ADD_ONE_CELL;
			}
		} else {
			// Types not listed below use a period of 1.
			int nPeriod = 0;
			switch (kldKLineData.m_nDataType) {
			case 35074:
				nPeriod = 5;
				break;
			case 35075:
				nPeriod = 60;
				break;
			case 35076:
				nPeriod = 3;
				break;
			case 35077:
				nPeriod = 15;
				break;
			case 35078:
				nPeriod = 30;
				break;
			default:
				nPeriod = 1;
				break;
			}

			if ((stTimeNew.mnYear == m_stTimeLast.mnYear && stTimeNew.mnMonth == m_stTimeLast.mnMonth
					&& stTimeNew.mnDay == m_stTimeLast.mnDay)) {
				// Both times are in minutes since midnight; the last time is the start of the
				// current cell, because it advances only when a cell is added.
				int m_iTimeLast = m_stTimeLast.mnHour * 60 + m_stTimeLast.mnMinute;
				int iTimeLast = jtime.mnHour * 60 + jtime.mnMinute;
				MarektInfoResponse m_marketInfo = JPublic.newInstance()
						.getMarketInfo(psePhoneSymbolEx.sb.m_uMarket);
				int nFactPeriod = JPublic.newInstance().SubTime(m_iTimeLast, iTimeLast, m_marketInfo, 4);
				System.out.println("nFactPeriod==" + nFactPeriod);
				// The value from JPublic.SubTime for the two minutes is compared with the period.
				// For example, with a period of 5, a result of 5 starts a new cell and a result of
				// 4 overwrites the last one.
				if (nFactPeriod >= nPeriod) {
					// 最后应为新的K线
					m_stTimeLast.copy(stTimeNew);
					return I_ADD_ONE_CELL;
				} else {
					// 最后应为覆盖的K线
					return I_MODIFY_LAST_CELL;
				}
			} else {
				// 最后应为新的K线
				m_stTimeLast.copy(stTimeNew);
				return I_ADD_ONE_CELL;
			}
		}
	}

	/*
	 * 由时间点向前时间获取分钟数
	 * 
	 * @param endTime
	 *            指定时间
	 * @param Number
	 *            要追溯的个数
	 * @param iStartTime
	 *            最早时间
	 */
	public static int getFormTime(MarektInfoResponse csMarketInfo, int endTime, int Number, int iStartTime) {
		// Walks the sessions from last to first and each session's minutes from close-1 down to
		// open, counting the minutes inside [iStartTime, endTime]. For example, with one session
		// 570..690 and endTime 600, a Number of 3 counts 600, 599 and 598 and returns 598. Too few
		// minutes returns iStartTime, and a Number of 0 or less returns 0.
		int nTotal = 0, closeTime, openTime;
		int m_iOCCount = csMarketInfo.m_iOCCount;
		for (int i = m_iOCCount - 1; i >= 0; i--) {
			openTime = csMarketInfo.aOCTimes[i].m_iOPenTime;
			closeTime = csMarketInfo.aOCTimes[i].m_iCloseTime;
			for (int j = closeTime - 1; j >= openTime; j--) {
				if (j <= endTime && j >= iStartTime) {
					if (j <= endTime && j >= openTime) {
						nTotal++;
					}
					if (nTotal == Number) {
						return j;
					}
				} else {
					continue;
				}
			}
		}
		if (nTotal < Number) {
			return iStartTime;
		}
		return 0;
	}

	/**
	 * 由时间点向后获取第Number个分钟时间点
	 * 
	 * @param csMarketInfo
	 * @param startTime
	 * @param Number
	 * @param iStartTime
	 */
	public static int getToTime(MarektInfoResponse csMarketInfo, int startTime, int Number, int iStartTime) {
		// This mirrors getFormTime going forward from open to close-1. For example, with startTime
		// 600, a Number of 3 counts 600, 601 and 602 and returns 602. Too few minutes returns
		// iStartTime, and a Number of 0 or less returns 0.
		int nTotal = 0, closeTime, openTime;
		int m_iOCCount = csMarketInfo.m_iOCCount;
		for (int i = 0; i < m_iOCCount; i++) {
			openTime = csMarketInfo.aOCTimes[i].m_iOPenTime;
			closeTime = csMarketInfo.aOCTimes[i].m_iCloseTime;
			for (int j = openTime; j < closeTime; j++) {
				if (j >= startTime && j >= iStartTime) {
					if (j < closeTime && j >= openTime) {
						nTotal++;
					}
					if (nTotal == Number) {
						return j;
					}
				} else {
					continue;
				}
			}
		}
		if (nTotal < Number) {
			return iStartTime;
		}
		return 0;
	}

	public static int bCurRequestEndTime(int endTime, int Number, int reqDay, int iTotalCount, int iStartTime,
			MarektInfoResponse m_marketInfo) {
		int openTime, closeTime;

		JTime tempTime = new JTime();
		tempTime.getCurTime();
		int curTime = tempTime.mnHour * 60 + tempTime.mnMinute;
		// The minutes are recounted only when the current minute is before endTime and iTotalCount
		// exceeds Number; otherwise endTime is returned.
		if (curTime < endTime && iTotalCount > Number) {
			int m_iOCCount = m_marketInfo.m_iOCCount;
			int nTotal = 0;
			int iEndTime = 0;
			outer: for (int i = m_iOCCount - 1; i >= 0; i--) {
				openTime = m_marketInfo.aOCTimes[i].m_iOPenTime;
				closeTime = m_marketInfo.aOCTimes[i].m_iCloseTime;

				// If the current minute falls in the gap between session i-1's close and session
				// i's open, the end becomes that close and counting stops.
				if (m_iOCCount > 1 && i >= 1) {
					if (curTime < openTime) {
						if (curTime > m_marketInfo.aOCTimes[i - 1].m_iCloseTime) {
							iEndTime = m_marketInfo.aOCTimes[i - 1].m_iCloseTime;
							break;
						}
					}
				}

				// Minutes inside [iStartTime, endTime] are counted from the end backwards until
				// the current minute is reached, and that minute becomes the end.
				for (int j = closeTime - 1; j >= openTime; j--) {
					if (j <= endTime && j >= iStartTime) {
						if (j < closeTime && j >= openTime) {
							nTotal++;
						}

						if (j == curTime) {
							iEndTime = j;
							break outer;
						}
					} else {
						continue;
					}
				}
			}
			// For example, with an iTotalCount of 100, a Number of 50 and 60 counted minutes, 40
			// <= 50, so the end drops to 0.
			if ((iTotalCount - nTotal) <= Number) {
				iEndTime = 0;
			}

			// The result is the smaller of the current minute and the computed end.
			if (curTime > iEndTime) {
				curTime = iEndTime;
			}
			return curTime;
		}
		curTime = endTime;
		return curTime;
	}
}

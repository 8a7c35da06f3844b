/*
 * Holds a date and time as six fields and converts them to and from a packed bit-field integer and
 * zero-padded strings. toTime unpacks the packed form, and getCurTime feeds
 * JQuoteKLineConst.I_SYSTEMTIME through it. timeToDate packs the date fields back. The string
 * methods shift the hour by a time-zone offset and pad each number through intToString.
 */
package com.welmefen;

import com.data.quote.struct.JQuoteKLineConst;

public class JTime
{
	public int 	mnYear = 0;
	public int	mnMonth = 0;
	public int	mnDay = 0;
	public int	mnHour = 0;
	public int	mnMinute = 0;
	public int	mnSecond = 0;

	public JTime()
	{
		
	}

	public JTime(int nYear, int nMonth, int nDay, int nHour, int nMinute, int nSecond)
	{
		this.mnYear = nYear;
		this.mnMonth = nMonth;
		this.mnDay = nDay;
		this.mnHour = nHour;
		this.mnMinute = nMinute;
		this.mnSecond = nSecond;
	}

	public JTime(JTime csTimeSrc)
	{
		this.mnYear = csTimeSrc.mnYear;
		this.mnMonth = csTimeSrc.mnMonth;
		this.mnDay = csTimeSrc.mnDay;
		this.mnHour = csTimeSrc.mnHour;
		this.mnMinute = csTimeSrc.mnMinute;
		this.mnSecond = csTimeSrc.mnSecond;
	}
	
	public void copy(JTime csTimeSrc)
	{
		this.mnYear = csTimeSrc.mnYear;
		this.mnMonth = csTimeSrc.mnMonth;
		this.mnDay = csTimeSrc.mnDay;
		this.mnHour = csTimeSrc.mnHour;
		this.mnMinute = csTimeSrc.mnMinute;
		this.mnSecond = csTimeSrc.mnSecond;
	}
	
	public void getCurTime()
	{
		
		long time = JQuoteKLineConst.I_SYSTEMTIME;
		toTime(time);
		
	}
	
	public int getDayOfWeek()
	{
		return 0;
	}
	
	public int getHourMinute()
	{
		StringBuffer strTime = new StringBuffer();

		strTime.append(intToString(mnHour, 2));
		strTime.append(intToString(mnMinute, 2));
		
		// Joins the two-digit hour and minute, then parses the result, so 9:05 gives "0905" and
		// then 905.
		return Integer.parseInt(strTime.toString());
	}

	//解析打包的时间值
	public void toTime(long nSrcDate)
	{
		// From the low bit, the fields are 6 bits second, 6 bits minute, 5 bits hour, 5 bits day,
		// 4 bits month and 6 bits of year after 1980. Month 3 with day 15, for example, is stored
		// as 3<<22 | 15<<17.
		mnSecond = ((int)(nSrcDate) & 0x3F);
		mnMinute = ((int)(nSrcDate >> 6) & 0x3F);
		mnHour = ((int)(nSrcDate >> 12) & 0x1F);
		mnDay = ((int)(nSrcDate >> 17) & 0x1F);
		mnMonth = ((int)(nSrcDate >> 22) & 0xF);
		mnYear = ((int)(nSrcDate >> 26) & 0x3F) + 1980;
	}

	/**
	 * Packs only the date part of toTime's layout; for example, year 2010 puts 30 in the top bits.
	 */
	public int timeToDate()
	{
		// Hour, minute and second bits stay zero. Years from 2012 set bit 31, so the int is
		// negative. Years outside 1980 to 2043 do not fit the 6 bits toTime reads.
		return ((mnYear - 1980) << 26 | mnMonth << 22 | mnDay << 17);
	}

	public String timeDayToString(boolean bYear)
	{
		StringBuffer strTime = new StringBuffer();
		
		if (bYear)
		{
			strTime.append(intToString(mnYear, 4));
			strTime.append("/");
		}
		strTime.append(intToString(mnMonth, 2));
		strTime.append("/");
		strTime.append(intToString(mnDay, 2));
		return strTime.toString();
	}

	public String timeMinToString(boolean bMonth, boolean bDay, int iTimeZone)//调整时区
	{
		StringBuffer strTime = new StringBuffer("");
		// Adding 24 before the modulo keeps the hour non-negative for offsets down to -24. Hour 2
		// with zone -8 gives (2-8+24)%24 = 18.
		int tempHour = (mnHour + iTimeZone + 24) % 24;

		if(bMonth)
		{
			strTime.append(intToString(mnMonth, 2));
			strTime.append("/");
		}
		if(bDay)
		{
			strTime.append(intToString(mnDay, 2));
			strTime.append(" ");
		}
		strTime.append(intToString(tempHour, 2));
		strTime.append(":");
		strTime.append(intToString(mnMinute, 2));
		return strTime.toString();
	}

	public String timeMinSecToString(int iTimeZone)
	{
		StringBuffer strTime = new StringBuffer();
		int tempHour = (mnHour + iTimeZone + 24) % 24;

		strTime.append(intToString(tempHour, 2));
		strTime.append(":");
		strTime.append(intToString(mnMinute, 2));
		strTime.append(":");
		strTime.append(intToString(mnSecond, 2));
		return strTime.toString();
	}

	public int getNormalTime(int time){//非正常时间转化为正常时间
		// Negative HHMM values get 2400 added, so -30 becomes 2370. Others are returned as given.
		return (time<0) ? time+2400:time;
	}
	
	public String intToString(int nValue, int nDigit)
	{
		StringBuffer strInt = new StringBuffer(String.valueOf(nValue));
		String strTemp = "";
		
		// Pads with leading zeros to nDigit characters, so (7,2) gives "07". Values already that
		// long are returned unchanged, so (123,2) gives "123".
		if (strInt.length() < nDigit)
		{
			for (int i=0; i<nDigit - strInt.length(); i++)
			{
					strTemp += "0";
			}
			strTemp += strInt;
		}
		else
		{
			strTemp = strInt.toString();
		}
		return strTemp;
	}
}

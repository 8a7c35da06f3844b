/*
 * Holds market time points, with m_aOCTimes as flat open/close pairs.
 */
package com.data.quote.struct;

public class CMarketIOCTimeInfo
{
	public long m_TimeInit;
	public long m_TimeOpen;
	public long m_TimeClose;

	public long m_TimeEnd;

	public long[] m_aOCTimes = null;

	public CMarketIOCTimeInfo()
	{
	}

	int GetMaxTrendUnitCount()
	{
		int iCount = 0;
		int iNumber = m_aOCTimes.length;
		for (int i = 0; i < iNumber; i+=2)
		{
			// Each pair adds its span divided by 60, plus one; e.g. 0 and 3600 give 61. The array
			// length must be even.
			iCount += (m_aOCTimes[i + 1] - m_aOCTimes[i]) / 60 + 1;
		}

		return iCount;
	}
}

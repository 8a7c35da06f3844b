/*
 * Holds one shared instance with the market list and a Short-keyed table of menu heads, plus time
 * arithmetic over a market's trading sessions. Callers get the instance from newInstance and must
 * call addMarket before getMarketInfo, which scans the stored array. SubTime and FindTime read
 * session open and close times from a MarektInfoResponse, as minutes since midnight in ascending
 * order, and step across the breaks between sessions.
 */
package com.data.quote.struct;

import java.util.Hashtable;

public class JPublic 
{
	private MarektInfoResponse[]			strMarketInfo;
	public Hashtable m_HashMenuHead;			//key=菜单编号，value=该编号对应的菜单SMenuHead
	public static JPublic JPUBLIC_INSTANCE;
	
	/**
	 * Lazily creates the instance on first call; after destroy, the next call builds a new one
	 * with an empty menu table.
	 */
	public static JPublic newInstance(){
		if(JPUBLIC_INSTANCE == null){
			JPUBLIC_INSTANCE = new JPublic();
		}		
		return JPUBLIC_INSTANCE;
	}
	public static void destroy(){
		JPUBLIC_INSTANCE = null;
	}

	public JPublic()
	{
		m_HashMenuHead = new Hashtable();
	}

	/***
	 * 增加的市场信息
	 */
	public void addMarket(MarektInfoResponse[]	strMarketInfo, BlockInfo[] strBlockInfo)
	{
		this.strMarketInfo = strMarketInfo;
	}
	/**
	 * 查询市场是否存在
	 */
	public MarektInfoResponse getMarketInfo(int uMarket)
	{
		MarektInfoResponse marktInfo = null;
		int marketlen = strMarketInfo.length;
		for(int i = 0;i < marketlen;i++)
		{
			// Linear scan that returns the first entry whose market code matches, or null if none
			// does.
			if(uMarket == strMarketInfo[i].m_uMarket)
			{
				marktInfo = strMarketInfo[i];
				break;
			}
		}
		return marktInfo;
	}

	/**
	 * 通过用户菜单编号取得用户菜单数据
	 * @param uHeadNum 用户菜单编号
	 * @return 用户目录指针或者空值
	 */
	public SMenu[]  getMenuHead( int uHeadNum )
	{
		// Entries must be stored under Short keys, because an Integer key with the same value
		// would not equal this Short.
		Short bObject =new Short((short)uHeadNum);
		SMenuHead pHead = (SMenuHead)m_HashMenuHead.get( bObject );
		if( pHead != null )
		{
			return (pHead.m_astMenu);
		}
		else
		{
			return null;
		}
	}
	/**
	 * Minutes since midnight to hhmmss, for example 570 gives 93000.
	 */
	private int TimeToLong(int wTime)
	{
		int nHour   = (int) (wTime / 60);
		int nMinute = (int) (wTime % 60);
		int nSecond = 0 ;

		return (nHour*10000+ nMinute*100 + nSecond);
	}
	/**
	 * hhmmss to minutes, dropping seconds, for example 93000 gives 570.
	 */
	private short LongToTime(long lTime)
	{
		long nHour   = (long) (lTime / 10000);
		long nMinute = (long) ((lTime % 10000) / 100);

		return (short) (nHour*60+ nMinute);
	}
	public int SubTime(int lTime1, int lTime2, MarektInfoResponse m_marketInf, int iMaxTradeFields )
	{
		int m_nTradeFieldNum = m_marketInf.m_iOCCount;
		// iMaxTradeFields must be at least m_iOCCount or the copy loop overflows these arrays.
		int[] m_awStart = new int[iMaxTradeFields];
		int[] m_awEnd = new int[iMaxTradeFields];
		for ( int i=0; i<m_nTradeFieldNum; i++ )
		{
			m_awStart[i] = m_marketInf.aOCTimes[i].m_iOPenTime;
			m_awEnd[i] = m_marketInf.aOCTimes[i].m_iCloseTime;
		}
		for( int i = m_nTradeFieldNum; i<iMaxTradeFields; i++ )
		{
			m_awStart[i] = 0;
			m_awEnd[i] = 0;
		}

		int wTime1 = lTime1;
		int wTime2 = lTime2;
		int nTotalTime = 0;
		//保证wTime1为较大值
		if ( wTime1 < wTime2 )
		{
			int wTemp = wTime1;
			wTime1 = wTime2;
			wTime2 = wTemp;
		}

		int nField1 = -1, nField2 = -1;
		for ( int i=0; i<m_nTradeFieldNum; i++ )
		{	
			if ( (wTime1 >= m_awStart[i]) && (wTime1 <= m_awEnd[i]) )
			{
				nField1 = i;
			}
			if ( (wTime2 >= m_awStart[i]) && (wTime2 <= m_awEnd[i]) )
			{
				nField2 = i;
			}
		}
		// If either time is outside every session, the result stays 0. With sessions 570–690 and
		// 780–900, times 600 and 800 give (690-600)+(800-780)=110.
		if ( nField1 != -1 && nField2 != -1 )
		{
			if ( nField1 != nField2 )
			{
				nTotalTime = 0;
				for ( int i=nField2+1; i<nField1; i++ )
				{
					nTotalTime += m_awEnd[i] - m_awStart[i];
				}
				nTotalTime += m_awEnd[nField2] - wTime2;
				nTotalTime += wTime1 - m_awStart[nField1];
			}
			else
			{
				nTotalTime = wTime1 - wTime2;
			}
		}
		if ( nTotalTime < 0 )
		{
			nTotalTime = -nTotalTime;
		}
		return (nTotalTime);
	}
	/*
	 *	函数作用：从指定时间偏移一段时间后的时间
	 *	参数：lTimeRef：指定的起始时间.
	 *			nOffsetMin：要偏移的时间（分钟）.
	 *			bForward：时间偏移的方向：true表前进，false表退后。
	 *			m_marketInf：要计算的市场的情况
	 */
	public int FindTime(long lTimeRef, int nOffsetMin,boolean bForward, MarektInfoResponse m_marketInf)
	{
		int m_nTradeFieldNum = m_marketInf.m_iOCCount;
		int m_awStart[] = new int[m_nTradeFieldNum];
		int m_awEnd[] = new int[m_nTradeFieldNum];
		for ( int i=0; i<m_nTradeFieldNum; i++ )
		{
			m_awStart[i] = m_marketInf.aOCTimes[i].m_iOPenTime;
			m_awEnd[i] = m_marketInf.aOCTimes[i].m_iCloseTime;
		}
		int nLeftMin = nOffsetMin;
		int wTimeCur = (int)lTimeRef;
		if ( bForward )
		{
			// Forward walk that skips breaks. With ref 680, offset 30 and the sessions above, 10
			// minutes are used up to 690, the time jumps to 780, and the result is 800. An offset
			// that runs past the last session returns that session's close.
			for ( int i=0; i<m_nTradeFieldNum; i++ )
			{
				int wTimeStart = m_awStart[i];
				int wTimeEnd = m_awEnd[i];
				if ( wTimeCur <= wTimeEnd )
				{
					if ( wTimeCur < wTimeStart )
					{
						wTimeCur = wTimeStart;
					}
					if ( wTimeEnd - wTimeCur > nLeftMin )
					{
						wTimeCur += nLeftMin;
						break;
					}
					else
					{
						nLeftMin -= wTimeEnd - wTimeCur;
						wTimeCur = wTimeEnd;
					}
				}
			}
		}
		else
		{
			for ( int i=m_nTradeFieldNum-1; i>=0; i-- )
			{
				int wTimeStart = 0;
				// Backward walk counts minutes inclusively, and each later session starts one
				// minute after its open. From 800 back 30, 20 minutes reach 781, then the time
				// clamps to 690 and the result is 690-9=681.
				if ( i == 0 )
					wTimeStart = (int) m_awStart[i];
				else
					wTimeStart = (short) (m_awStart[i] + 1);
				int wTimeEnd = m_awEnd[i];
				if ( wTimeCur >= wTimeStart )
				{
					if ( wTimeCur > wTimeEnd )
					{
						wTimeCur = wTimeEnd;
					}
					if ( wTimeCur - wTimeStart + 1 >= nLeftMin )
					{
						wTimeCur = wTimeCur - (nLeftMin - 1);
						break;
					}
					else
					{
						nLeftMin -= wTimeCur - wTimeStart +1;
						wTimeCur = wTimeStart;
					}
				}
			}
		}
		return (wTimeCur);
	}
}

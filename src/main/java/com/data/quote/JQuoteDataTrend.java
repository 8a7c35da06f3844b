/*
 * Maintains the intraday minute series for the selected symbol and keeps it current from server
 * packets and a per-symbol cache. reInit sizes a StockRealData buffer from the market's trading
 * sessions. onProcess dispatches each packet by type: trend replies go through
 * responseTrendNewServer into processQuoteData, and pushes go through responseDynamicData into
 * processRealtimeData, which fill the per-minute price, average, volume and amount arrays and
 * track their bounds. State is shared through iDataNum, iCurTrendLastLineTime and the owner's
 * futuresNowData. setTrendHead and reInit must run before a trend reply arrives, and a Timer pads
 * the series when it lags the clock.
 */
package com.data.quote;

import com.data.quote.calc.JQuoteTime;
import com.data.quote.calc.JQuoteTrendCalc;
import com.data.quote.struct.CMarketIOCTimeInfo;
import com.data.quote.struct.ClientPubHead;
import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.JQuoteClientHead;
import com.data.quote.struct.JQuoteKLineConst;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.PhoneQuotePush;
import com.data.quote.struct.PhoneQuoteStock_Futures;
import com.data.quote.struct.PhoneSymbolEx;
import com.data.quote.struct.PriceReqHead;
import com.data.quote.struct.RequestTrendHead;
import com.data.quote.struct.ResponseTrend;
import com.data.quote.struct.ResponseTrendHead;
import com.data.quote.struct.StockRealData;
import com.data.quote.struct.Symbol;
import com.data.struct.JCacheData;
import com.data.struct.JCacheMarketInfo;
import com.data.struct.JCacheTrendData;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.JMessageControl;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class JQuoteDataTrend {
	/**
	 * Owner of this object: supplies the current symbol, the view code and the shared
	 * futuresNowData, and sends every outgoing request.
	 */
	public JQuoteDataProcess m_csQuoteProcess;	
	
	public static JQuoteDataTrend m_Jqdtrend = null;
	
	/**
	 * Per-minute arrays, filled at indices 0..iDataNum-1; replaced by reInit, by a full trend
	 * reply and by a cache restore.
	 */
	public StockRealData	srdStockRealData;			//实时数据
	
	/**
	 * Read by processQuoteData to derive the requested time window, so setTrendHead must be called
	 * before a trend reply is processed.
	 */
	private RequestTrendHead 		trendHead = null;
	
	private int 					iTotalCount;				//分化总行数
	/**
	 * Minutes since midnight, the same unit responseDynamicData builds as hour*60+minute before
	 * comparing with the opening time.
	 */
	public int 					iStartTime;				//开始时间
	public int 					iEndTime;					//结束时间
	
	private CMarketIOCTimeInfo 		cmkioi = null;
	
	/**
	 * Set in processQuoteData from the market's symbol type; a value of 1 makes the amount column
	 * hold f_fHold instead of a per-minute amount.
	 */
	private int  bStock;  //0普通   1期货
	public boolean bData = false;						//数据推送
	
	/**
	 * Count of filled slots; the newest point is always at iDataNum-1.
	 */
	public int 				iDataNum;					//当前显示数据数目
	public MarektInfoResponse  m_marketInfo;			//交易所信息
	public PhoneSymbolEx 	psePhoneSymbolEx;					//商品
	
	/**
	 * Capacity of the arrays; reInit sets it to the market's total minutes.
	 */
	public int   			iDataNumPerPage = 1440;	//可以最多画的线数
	/**
	 * Minute of day of the newest point; 0 means no anchor yet, and processRealtimeData then only
	 * records the push time.
	 */
	private int				iCurTrendLastLineTime = 0;	//当前分时K线最后一个点的时间
	
	public int				iCurTrendDate = 0;			//当前分时K线最后一个点的日期
	/**
	 * Non-null while the padding timer runs; timerEnd clears it under the object's monitor.
	 */
	private Timer			timerControl = null;		//中途加入请求定时器
	private TrendDataRepaint task = null;
	
	public JQuoteDataTrend(JQuoteDataProcess csQuoteProcess)
	{
		m_csQuoteProcess = csQuoteProcess;
	}
	
	/**
	 * 重置环境
	 */
	public void reInit()
	{
		// Sets the view code 33792, the value TrendDataRepaint and clearCacheTrend check before
		// acting.
		m_csQuoteProcess.iCurView = 33792;
		
		psePhoneSymbolEx = m_csQuoteProcess.psePhoneSymbolEx;
		m_marketInfo = JPublic.newInstance().getMarketInfo(psePhoneSymbolEx.sb.m_uMarket);
		// Without market info, only message 87 is posted and the previous buffers stay as they
		// were.
		if(m_marketInfo == null)
		{
			JMessageControl.postMessage(87);
		}
		else {
			
			int iOCCount = m_marketInfo.m_iOCCount;
			// Reads the open of the first session and the close of the last; for example, sessions
			// 570-690 and 780-900 give 570 and 900. m_iOCCount must be at least 1.
			iStartTime = m_marketInfo.aOCTimes[0].m_iOPenTime;	
			iEndTime = m_marketInfo.aOCTimes[iOCCount - 1].m_iCloseTime;	
			int nTotalMin = JQuoteTrendCalc.getTotalMin(m_marketInfo);
			iTotalCount = nTotalMin;
			// Capacity and the global array length get the same value, so every index below
			// iDataNumPerPage exists in the new StockRealData.
			iDataNumPerPage = iTotalCount;
			
			JQuoteConst.I_REAL_ARRAY_LEN = iDataNumPerPage;

			iDataNum = 0;
			srdStockRealData = null;
			iCurTrendLastLineTime = 0;
			srdStockRealData = new StockRealData(33792,JQuoteConst.I_REAL_ARRAY_LEN);
			
			// Created only when absent, so a quote already held is kept.
			if(m_csQuoteProcess.futuresNowData == null)
				m_csQuoteProcess.futuresNowData = new FuturesNowData();
		}
		
	}
	
	/**
	 * 查询商品所在交易所信息
	 * @param reTrendInit
	 */
	public void reInitTrendTable(PhoneSymbolEx reTrendInit)
	{
		// The returned market info is not stored; no field of this class changes.
		JPublic.newInstance().getMarketInfo(reTrendInit.sb.m_uMarket);
	}
	/**
	 * 清空数据
	 */
	public void clear()
	{
		// The push and reply handlers dereference these fields, so reInit or a cache restore must
		// run before the next packet.
		m_marketInfo = null;
		srdStockRealData = null;
		psePhoneSymbolEx = null;
		m_csQuoteProcess.futuresNowData = null;
	}
	
	/**
	 * 收到数据后进入的处理函数
	 */
	public boolean onProcess( DataInputStream in, JQuoteClientHead sHead )
	{
		// Stays true on every path; only the ignored-push branch returns false. Exceptions are
		// caught and reported with message 87.
		boolean bProResultSuccess = true;		
		try
		{
			// The cache is saved and 87 posted even when the reply was for another symbol; the
			// follow-up real-time request happens only when it matched.
			if(sHead.clientPubHead.m_iType == 152)		//分时响应
			{
				if(responseTrendNewServer(in, sHead))
				{
					//请求实时数据
					requestRealTimePrice();
					
					//重绘
					JMessageControl.postMessage(6);
					
					JMessageControl.postMessage(89);
				}
				m_csQuoteProcess.saveCacheData();//保存缓存数据
				
				JMessageControl.postMessage(87);
			}
			else if(sHead.clientPubHead.m_iType == 250)			//动态数据
			{
				// This early return still runs the finally block, so the stream is closed.
				if(!bData)
					return false;
				
				System.out.println("数据推送~~");
				
				responseDynamicData(in, sHead);
			}
			else if(sHead.clientPubHead.m_iType == 153)				//实时数据响应
			{
				bData = true;
				PhoneQuoteStock_Futures rqsf= null;
				PriceReqHead  priceHead = new PriceReqHead();
				priceHead.serializeIn(in);
				boolean bEnd = false;
				// Bytes left for records after the public head and price head; each record
				// subtracts its own m_uSize. For example, 168 bytes with 84-byte records stop
				// after two.
				int count = sHead.mOrginalLen - ClientPubHead.sizeOf() - priceHead.sizeOf();  		//记录 长度
				Vector<Object>  vc=new Vector<Object> ();		
				while(true)
				{
					if(bEnd)
					{
						int listLen = vc.size();
						PhoneQuoteStock_Futures temp_stFu = new PhoneQuoteStock_Futures();
						for(int i = 0;i < listLen;i++)
						{
							temp_stFu = (PhoneQuoteStock_Futures)vc.elementAt(i);
							// The condition does not involve temp_stFu, so either every record is
							// copied or none, and the last copied record wins.
							if(this.psePhoneSymbolEx.sb.isEquals(m_csQuoteProcess.psePhoneSymbolEx.sb))
							{
								m_csQuoteProcess.futuresNowData.copy(temp_stFu);
							}
						}
						JMessageControl.postMessage(6);//重绘
						
						JMessageControl.postMessage(89);
						vc.removeAllElements();
						break;
					}
					else
					{
						rqsf = new PhoneQuoteStock_Futures();
						rqsf.serializeIn(in, priceHead.bGetSymInf, psePhoneSymbolEx);  
						count = count - rqsf.pqre.m_uSize;  								//记录 长度
						// A zero-size record is still kept, but the check below ends the loop on
						// it.
						if(rqsf.pqre.m_uSize>=0)
						vc.addElement(rqsf);
					}
					// Ends on the declared length or on a non-positive record size, so a bad size
					// cannot loop forever.
					if (count <= 0 || rqsf.pqre.m_uSize <= 0) 								//当收完所有实时数据后
						bEnd = true;	
				}
				
			}	
		}
		catch( Exception e )
		{
			JMessageControl.postMessage(87);
			e.printStackTrace();
		}
		finally
		{
			// Closes the stream on every path, including the early return; the caller must not
			// read it afterwards.
			if( in != null )
			{
				try
				{
					in.close( );
				}catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		
		return bProResultSuccess;
	}
	
	
	
	/**
	 * 解析分时新版数据
	 * @param dis
	 * @param sHead
	 * @return true数据正确 false数据错误，没有数据
	 */
	public boolean responseTrendNewServer(DataInputStream dis, JQuoteClientHead sHead)
	{
		// Unit derived from the symbol's decimal count; each record is decoded with the same value
		// so prices share one scale.
		int iExpand = JQuoteTime.getUnit(this.psePhoneSymbolEx.iDec);
		
		ResponseTrendHead m_cscurTrendInfo = new ResponseTrendHead();
		
		m_cscurTrendInfo.serializeIn(dis, iExpand);
		
		// A reply for a different symbol, for example after the user switched, leaves the buffer
		// untouched.
		if(m_cscurTrendInfo.m_stSymbol.isEquals(psePhoneSymbolEx.sb))
		{	
			// Record count comes from the packet length. For example, 520 bytes minus two 40-byte
			// heads with 20-byte records gives 22; integer division drops a partial tail.
			int trendNumber = (sHead.mOrginalLen - JQuoteClientHead.sizeOf() - m_cscurTrendInfo.sizeOf())/ResponseTrend.sizeOf();
			if(trendNumber < 0)
				trendNumber = 0;
			ResponseTrend resTrend[] = new ResponseTrend[trendNumber];
			
			for(int i=0; i<trendNumber; i++)
			{
				resTrend[i] = new ResponseTrend();
				
				resTrend[i].serializeIn(dis, iExpand);
			}
			
			// The packet ID is passed as iAddTrendData: 1 appends to the existing series, and any
			// other value rebuilds it.
			this.processQuoteData(m_cscurTrendInfo, resTrend, trendNumber ,sHead.clientPubHead.m_iID);
			JMessageControl.postMessage(87);
			JMessageControl.postMessage(6);
			return true;
		}
		else
		{
			JMessageControl.postMessage(87);
			return false;
		}
		
	}
	
	/**
	 * 解析动态数据
	 * @param dis
	 * @param sHead
	 * @return true 数据正确 false数据错置没有数据
	 */
	public boolean responseDynamicData(DataInputStream dis, JQuoteClientHead sHead)
	{
		// Refreshed on every push, so the opening time below follows the symbol's current market.
		m_marketInfo = JPublic.newInstance().getMarketInfo(psePhoneSymbolEx.sb.m_uMarket);
		
		JTime tempTime = new JTime();
		tempTime.getCurTime();
		int curTime = 0;
		curTime = tempTime.mnHour*60 + tempTime.mnMinute;
		
		// At the exact opening minute a full trend request replaces parsing; the pushed bytes are
		// left unread and true is returned.
		if(curTime == m_marketInfo.aOCTimes[0].m_iOPenTime)
		{
			m_csQuoteProcess.requestTrendData();
		}
		else
		{ 
			PhoneQuotePush 		pqPush 	= new PhoneQuotePush();	
			/*数据确定长度*/
			int countLen = sHead.mOrginalLen - ClientPubHead.sizeOf();
			
			if(countLen <= 0)
				return true;
			
			boolean bEnd = false;
			// Each pass overwrites pqPush, so only the last record in the packet is applied.
			while(!bEnd)
			{
				pqPush.serializeIn(dis, psePhoneSymbolEx);//获得  单条  最新  数据
				
				countLen = countLen - pqPush.m_uSize;
				if(countLen <= 0 || pqPush.m_uSize <= 0)
				{
					bEnd = true;
				}
			}
			
			if(pqPush.m_stSymbol.isEquals(psePhoneSymbolEx.sb))
			{
				return this.processRealtimeData(pqPush);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 解析新版完成数据
	 * @param m_cscurTrendInfo
	 * @param curTrend
	 * @param nNewDataNum
	 * @param iAddTrendData 1表示添加
	 * @return true 数据无误 有点
	 * 		   false 数据错误或无数据
	 */
	private boolean processQuoteData(ResponseTrendHead m_cscurTrendInfo, ResponseTrend curTrend[], int nNewDataNum,int iAddTrendData)
	{		
		boolean bRet = true;
		// An empty reply changes nothing and still counts as success.
		if( nNewDataNum <= 0 )
		{
			return true;
		}
		// processRealtimeData also reads bStock, so pushes depend on a trend reply having been
		// processed first.
		bStock = m_csQuoteProcess.getStockOrFutures(m_marketInfo.m_iSymbolType);
		float lPrevClose;
		// Stocks prefer the last close and fall back to the last average; futures use the reverse
		// order. Either way a zero value is replaced.
		if(bStock == 0)
		{
			lPrevClose = m_cscurTrendInfo.m_fLastClose;
			if(lPrevClose == 0)
				lPrevClose = m_cscurTrendInfo.m_fLastAvg;
		}
		else
		{
			lPrevClose = m_cscurTrendInfo.m_fLastAvg;
			if(lPrevClose == 0)
				lPrevClose = m_cscurTrendInfo.m_fLastClose;
		}
		
		
		int lNewTimeFrom,lNewTimeTo;
		
		
		// Type 0 takes both values as from and to; type 1 keeps the start and derives the end from
		// value 2; any other type treats value 1 as the end and derives the start backward.
		if(trendHead.m_uTimeType == 0)				//从开始->结束
		{
			lNewTimeFrom = this.trendHead.m_uTimeValue1;
			lNewTimeTo = this.trendHead.m_uTimeValue2;
		}
		else if(trendHead.m_uTimeType == 1)			//从开始不变->增加
		{
			lNewTimeFrom = this.trendHead.m_uTimeValue1;
			lNewTimeTo = JQuoteTime.getToTime(m_marketInfo,lNewTimeFrom,trendHead.m_uTimeValue2, iStartTime);
		}
		else									//从结束不变->增加
		{
			lNewTimeTo = this.trendHead.m_uTimeValue1;
			lNewTimeFrom = JQuoteTime.getFormTime(m_marketInfo, lNewTimeTo,
					trendHead.m_uTimeValue2, iStartTime);
		}
		int icurTrendLen = JQuoteTrendCalc.getCurTrendNumber(m_marketInfo,lNewTimeFrom,lNewTimeTo,m_csQuoteProcess.bTradeDay,trendHead.m_uDay);
		if(icurTrendLen == 0)
			icurTrendLen = 1;
		// When the server sent a different count, curTrend is rebuilt to exactly icurTrendLen
		// entries, so the loops below never index past it.
		if(icurTrendLen != nNewDataNum)
		{
			nNewDataNum = icurTrendLen;
			curTrend = JQuoteTrendCalc.getCurTrendNumber(curTrend,m_marketInfo,lNewTimeFrom,lNewTimeTo,icurTrendLen,m_csQuoteProcess.bTradeDay,trendHead.m_uDay);
		}
		
		if(iDataNumPerPage <= 0)
		{
			iDataNumPerPage = nNewDataNum;
		}
		
		if(iDataNum == 0)
		{
			iDataNum = nNewDataNum;
		}
		
		// Append writes start at iDataNum-1, so the first new record overwrites the current last
		// minute. For example, iDataNum 30 and 5 records fill indices 29..33, and iDataNum becomes
		// 34.
		if(iAddTrendData == 1){
			for(int i = 0; i < nNewDataNum; i++)
			{
				if(iDataNum > 0){
					srdStockRealData.m_anDealVols[iDataNum + i - 1] = curTrend[i].m_uVolume;
					srdStockRealData.m_anPriceValues[iDataNum + i - 1] = curTrend[i].m_uPrice;
					srdStockRealData.m_anAvePriceValues[iDataNum + i - 1] = curTrend[i].m_uAvg;
					srdStockRealData.m_anSumAmount[iDataNum + i - 1] = curTrend[i].m_uAmount;
					
					srdStockRealData.m_nMaxPrice = Math.max(srdStockRealData.m_nMaxPrice,srdStockRealData.m_anPriceValues[iDataNum + i - 1]);
					srdStockRealData.m_nMinPrice = Math.min(srdStockRealData.m_nMinPrice,srdStockRealData.m_anPriceValues[iDataNum + i - 1]);
					
					srdStockRealData.m_nMaxVol = Math.max(srdStockRealData.m_nMaxVol, srdStockRealData.m_anDealVols[iDataNum + i - 1]);
					
					srdStockRealData.m_nMaxAmount = Math.max(srdStockRealData.m_nMaxAmount, srdStockRealData.m_anSumAmount[iDataNum + i - 1]);
					srdStockRealData.m_nMinAmount = Math.min(srdStockRealData.m_nMinAmount, srdStockRealData.m_anSumAmount[iDataNum + i - 1]);

				}
			}	
			iDataNum+=nNewDataNum-1;
		}
		else
		{
			// Full rebuild: maxima start at 0 and minima at 100000000, so the first real price or
			// amount replaces them.
			srdStockRealData = null;
			srdStockRealData = new StockRealData(33792,JQuoteConst.I_REAL_ARRAY_LEN);
			srdStockRealData.m_nDataType = this.m_csQuoteProcess.iCurView;
			iDataNum = nNewDataNum;
			srdStockRealData.m_nPrevClose = lPrevClose;
			srdStockRealData.m_lTotalPrice = 0;
			srdStockRealData.m_nTotalVol = 0;		
			srdStockRealData.m_nMaxPrice = 0;
			srdStockRealData.m_nMinPrice = 100000000;
			srdStockRealData.m_nMaxVol = 0;
			srdStockRealData.m_nMaxAmount = 0;
			srdStockRealData.m_nMinAmount = 100000000;
			srdStockRealData.m_nRefPrice = lPrevClose;
			srdStockRealData.f_nVolStart = srdStockRealData.f_nPriceStart = 0;
			
			for(int i = 0; i < iDataNum; i++)
			{
				srdStockRealData.m_anDealVols[i] = curTrend[i].m_uVolume;
				srdStockRealData.m_anPriceValues[i] = curTrend[i].m_uPrice;
				srdStockRealData.m_anAvePriceValues[i] = curTrend[i].m_uAvg;
				srdStockRealData.m_anSumAmount[i] = curTrend[i].m_uAmount;
				
				//最大值最小值的计算
				srdStockRealData.m_nMaxPrice = Math.max(srdStockRealData.m_nMaxPrice,srdStockRealData.m_anPriceValues[i]);
				srdStockRealData.m_nMinPrice = Math.min(srdStockRealData.m_nMinPrice,srdStockRealData.m_anPriceValues[i]);
				
				srdStockRealData.m_nMaxVol = Math.max(srdStockRealData.m_nMaxVol,srdStockRealData.m_anDealVols[i]);
				
				srdStockRealData.m_nMaxAmount = Math.max(srdStockRealData.m_nMaxAmount, srdStockRealData.m_anSumAmount[i]);
				srdStockRealData.m_nMinAmount = Math.min(srdStockRealData.m_nMinAmount, srdStockRealData.m_anSumAmount[i]);
			}
		}
		
		if(iDataNum == 0)
		{
			bRet = false;
		}
		else
		{
			// Date and last record time become the anchor for later pushes and for cache freshness
			// checks.
			iCurTrendDate = m_cscurTrendInfo.m_uDay;
			iCurTrendLastLineTime = curTrend[curTrend.length - 1].m_iTime;
			
			srdStockRealData.m_nNewPrice = srdStockRealData.m_anPriceValues[iDataNum - 1];
		}
		
		return bRet;
		
	}
	
	/**
	 * 处理实时回来的数据
	 * @param csPqPush
	 * @return true数据正确 false数据错误或无数据
	 */
	private boolean processRealtimeData(PhoneQuotePush csPqPush)
	{
		// Forces at least one slot so iDataNum-1 is a valid index below.
		if(iDataNum <= 0)
		{
			iDataNum = 1;
		}
		
		if( csPqPush == null )
		{
			return false;
		}
		
		// The shared quote is updated before any check, so the quote display changes even when the
		// series ignores this push.
		m_csQuoteProcess.futuresNowData.copy(csPqPush);
		FuturesNowData curFutrues = m_csQuoteProcess.futuresNowData;
		curFutrues.copy(csPqPush);
		
		int wTimeNew = curFutrues.m_iTime;
		
		JTime jtime = new JTime();
		jtime.toTime(wTimeNew);
		
		short wHour = (short) jtime.mnHour;
		short wMinute = (short) jtime.mnMinute;
		
		// Wraps hour and minute into range, then packs them as minutes since midnight; 14:05
		// becomes 845.
		wHour = (short)((wHour + 24) % 24);
		wMinute = (short)((wMinute + 60) % 60);
		wTimeNew = (short)(wHour * 60 + wMinute);
		
		int lTimeNew = wTimeNew;
		
		// Pushes after the last session's close leave the series unchanged.
		if (lTimeNew > iEndTime)
		{
			return false;
		}
		
		float lPriceNew = csPqPush.f_fNew;	
		// A zero price reuses the last plotted price.
		if(lPriceNew == 0)
		{
			if (iDataNum > 0)
				lPriceNew = srdStockRealData.m_anPriceValues[iDataNum - 1];
			else
					return true;
		}
		float lAvgPrice = curFutrues.f_fAvgPrice;
		long lTotalVolumeNew = curFutrues.f_fVolume;
		long lTotalNowVolme = curFutrues.f_fCurVolume;
		double lTotalAmount;
		
		//实时更新分时最新价
		srdStockRealData.m_nNewPrice = lPriceNew;
		
		if(bStock == 1)
			lTotalAmount = curFutrues.f_fHold;
		else
			lTotalAmount = curFutrues.f_sAmount;
		// Without an anchor time, or with a zero time or average, only the time is recorded, so
		// the next push can be placed relative to it.
		if (iCurTrendLastLineTime == 0 || lTimeNew == 0 || lAvgPrice == 0) 
		{
			iCurTrendLastLineTime = lTimeNew;
			return false;
		}

		// Trade type 0 counts as no trade, so no volume is added for this push.
		if (curFutrues.m_iTradeType == 0) 
			lTotalNowVolme = 0; //不成交
		
		int nOldValueNum = iDataNum;
		
		// SubTime gives the minutes from the last plotted point to the push time, using the
		// market's sessions. 0 means the same minute; a negative value means an older push, which
		// is rejected.
		int nAddNum = JPublic.newInstance().SubTime(iCurTrendLastLineTime, lTimeNew, m_marketInfo, 4);							//得到当前线的前一条线所在时间  与   最新时间之前了 多少分钟，即需要搞出（多少条）
		if (nAddNum != 0)
		{
			if (nAddNum <= 0) 									//更新时间小于当前最后点时间
				return false;
			if (nAddNum > iDataNumPerPage)						//如果当前添加点数大于最大点数
				nAddNum = iDataNumPerPage;
			
			int nTotalDataNum = iDataNum + nAddNum;
			// Gap slots take the previous price, average and amount with zero volume, and the new
			// point goes at nTotalDataNum-1. For example, iDataNum 100 and a gap of 3 copy slots
			// 100 and 101 from 99, write the push at 102, and set iDataNum to 103.
			if (nTotalDataNum <= iDataNumPerPage) 						//原始数据加添加数据小于等于显示界面所能显示的数据
			{
				for (int i = iDataNum; i < nTotalDataNum - 1; i++)
				{
					srdStockRealData.m_anDealVols[i] = 0;										//成交量					为0
					srdStockRealData.m_anPriceValues[i] = srdStockRealData.m_anPriceValues[i - 1]; 		//每分钟的最后时刻的价格 	与   “‘上’根线最后时刻价格” 相等
					srdStockRealData.m_anAvePriceValues[i] = srdStockRealData.m_anAvePriceValues[i - 1];
					srdStockRealData.m_anSumAmount[i] = srdStockRealData.m_anSumAmount[i - 1];
				}
				
				srdStockRealData.m_anPriceValues[nTotalDataNum - 1] = lPriceNew;
				srdStockRealData.m_anDealVols[nTotalDataNum - 1] = lTotalNowVolme;
				srdStockRealData.m_anAvePriceValues[nTotalDataNum - 1] = lAvgPrice;
				if(bStock == 1)
					srdStockRealData.m_anSumAmount[nTotalDataNum - 1] = lTotalAmount;
				else
					srdStockRealData.m_anSumAmount[nTotalDataNum - 1] = JQuoteTrendCalc.getCurMinAmount(lTotalAmount,srdStockRealData.m_anSumAmount,nTotalDataNum);
				srdStockRealData.m_nTotalVol = lTotalVolumeNew;
				iDataNum = nTotalDataNum;
				
				
			}
			else{//如果原来的数据  加上  新加入的数据大于一页显示能显示的范围
				float lPriceLast = srdStockRealData.m_anPriceValues[iDataNum - 1];
				double lAmountLast = srdStockRealData.m_anSumAmount[iDataNum - 1];
				//获取成交量
				long lTotalVolumeLast = srdStockRealData.m_nTotalVol;
				int nSubDataNum = (nTotalDataNum - iDataNumPerPage) ;
				
				int  i;
				int nStartFillPos = 0;				
				// When the shift reaches or exceeds the old count, no old point survives and
				// padding starts at index 0.
				if (nSubDataNum < iDataNum) {
					for (i = nSubDataNum; i < iDataNum; i++)
					{
						srdStockRealData.m_anPriceValues[i - nSubDataNum] = srdStockRealData.m_anPriceValues[i];
						srdStockRealData.m_anAvePriceValues[i - nSubDataNum] = srdStockRealData.m_anAvePriceValues[i];
						srdStockRealData.m_anDealVols[i - nSubDataNum] = srdStockRealData.m_anDealVols[i];
						srdStockRealData.m_anSumAmount[i - nSubDataNum] = srdStockRealData.m_anSumAmount[i];
					}
					nStartFillPos = iDataNum - nSubDataNum;
				}								
				for (i = nStartFillPos; i < iDataNumPerPage - 1; i++) {
					srdStockRealData.m_anPriceValues[i] = lPriceLast;
					srdStockRealData.m_anDealVols[i] = 0;
					srdStockRealData.m_nTotalVol = lTotalVolumeLast;
					srdStockRealData.m_anSumAmount[i] = lAmountLast;
				}
				srdStockRealData.m_anPriceValues[iDataNumPerPage - 1] = lPriceNew;
				srdStockRealData.m_anDealVols[iDataNumPerPage - 1] = lTotalNowVolme;
				srdStockRealData.m_anAvePriceValues[iDataNumPerPage - 1] = lAvgPrice;
				srdStockRealData.m_anSumAmount[iDataNumPerPage - 1] = JQuoteTrendCalc.getCurMinAmount(lTotalAmount,srdStockRealData.m_anSumAmount,iDataNum);
				srdStockRealData.m_nTotalVol = lTotalVolumeNew;
				iDataNum = iDataNumPerPage;
			}
		}
		else{
			// Same minute: the last slot is overwritten, except volume, which accumulates across
			// pushes within that minute.
			srdStockRealData.m_anPriceValues[iDataNum - 1] = lPriceNew;
			srdStockRealData.m_anDealVols[iDataNum - 1] += lTotalNowVolme;
			srdStockRealData.m_anAvePriceValues[iDataNum - 1] = lAvgPrice;
			srdStockRealData.m_nTotalVol = lTotalVolumeNew;
			if(bStock == 1)
			{	
				srdStockRealData.m_anSumAmount[iDataNum - 1] = lTotalAmount;
			}
			else
			{	
				srdStockRealData.m_anSumAmount[iDataNum - 1] = JQuoteTrendCalc.getCurMinAmount(lTotalAmount,srdStockRealData.m_anSumAmount,iDataNum);
			}
		}
		
		iCurTrendLastLineTime = lTimeNew;
		
		// Bounds are rescanned over all filled slots; non-positive prices and amounts are skipped
		// for the minima so empty slots cannot drag the low to zero. The maxima only ever grow.
		for(int i = 0; i < iDataNum; i++)
		{
			if(srdStockRealData.m_anPriceValues[i] > 0)
				srdStockRealData.m_nMinPrice = Math.min(srdStockRealData.m_nMinPrice,srdStockRealData.m_anPriceValues[i]);
			srdStockRealData.m_nMaxPrice = Math.max(srdStockRealData.m_nMaxPrice, srdStockRealData.m_anPriceValues[i]);
			srdStockRealData.m_nMaxVol = Math.max(srdStockRealData.m_nMaxVol, srdStockRealData.m_anDealVols[i]);
			if(srdStockRealData.m_anSumAmount[i] > 0)
				srdStockRealData.m_nMinAmount = Math.min(srdStockRealData.m_nMinAmount, srdStockRealData.m_anSumAmount[i]);
			srdStockRealData.m_nMaxAmount = Math.max(srdStockRealData.m_nMaxAmount, srdStockRealData.m_anSumAmount[i]);
		}
		// Index of the last slot before this push, clamped to 0.
		srdStockRealData.f_nPriceStart = nOldValueNum-1;
		if(srdStockRealData.f_nPriceStart < 0)
			srdStockRealData.f_nPriceStart = 0;

		
		//当然需要绘制   重绘
		JMessageControl.postMessage(6);
		JMessageControl.postMessage(89);
		
		return true;
		
		
	}
	
	public void setMarketIOCTimeInfo(CMarketIOCTimeInfo cmtemp){
		this.cmkioi = cmtemp;
	}
	
	/**
	 * Must be called before the matching trend reply arrives.
	 */
	public void setTrendHead(RequestTrendHead trendH){
		this.trendHead = trendH;
	}
	
	/**
	 * 分时中途加入后请求数据定时器结束方法
	 */
	public void timerEnd()
	{
		// Uses the same monitor as the tail request in processTrendCacheData.
		synchronized (this) {
			if(timerControl != null){
				timerControl.cancel();
				timerControl = null;
				task = null;
			}
		}
		
	}
	
	/**
	 * 请求实时数据
	 */
	public void requestRealTimePrice() 
	{
		// Builds a one-element array holding a copy of the current symbol, and sets bData so later
		// pushes are accepted.
		Symbol[] sb = 
			{ 
				new Symbol(), 
			};
		sb[0].copy(psePhoneSymbolEx.sb);
		bData = true;
		m_csQuoteProcess.requestRealTimePrice(sb, 1);
	}
	
	/**
	 * 开始自动[分时]定时器
	 */
	public void startTrendRepaintData()
	{
		// Starts only on a trading day and only if no timer is running; the first run comes after
		// two minutes, then every second.
		if(m_csQuoteProcess.bTradeDay && timerControl == null)
		{
			timerControl = new Timer();
			task = new TrendDataRepaint();
			timerControl.schedule(task, 1000*60*2, 1000);
		}
	}

	
	class TrendDataRepaint extends TimerTask{

		@Override
		public void run() {
			// Does nothing once the view code is no longer 33792.
			if(m_csQuoteProcess.iCurView == 33792)
			{
				System.out.println("增加走势...");
				processTrendRepaint();
			}
		}
		
	}
	
	
	
	
	private void processTrendRepaint()
	{
		// Compares the minutes expected for the full day window with the filled count. When
		// behind, it stops this timer, copies the last slot into each missing slot within the
		// array length, advances iDataNum, and starts a fresh timer with a new two-minute delay.
		int icurTrendLen = JQuoteTrendCalc.getCurTrendNumber(m_marketInfo,iStartTime,iEndTime,m_csQuoteProcess.bTradeDay,trendHead.m_uDay);
		if(icurTrendLen > iDataNum)
		{
			this.timerEnd();
			for(int i = icurTrendLen -1;i>=iDataNum; i--)
			{
				// Keeps writes inside the arrays when the expected count exceeds their length.
				if(srdStockRealData.m_anDealVols.length > i)
				{
					srdStockRealData.m_anDealVols[i] = srdStockRealData.m_anDealVols[iDataNum-1];
					srdStockRealData.m_anPriceValues[i] = srdStockRealData.m_anPriceValues[iDataNum-1];
					srdStockRealData.m_anAvePriceValues[i] = srdStockRealData.m_anAvePriceValues[iDataNum-1];
					srdStockRealData.m_anSumAmount[i] = srdStockRealData.m_anSumAmount[iDataNum-1];
				}
			}
			iDataNum = icurTrendLen;
			this.startTrendRepaintData();
		}
		JMessageControl.postMessage(6);
	}
	

	public void saveCacheTrend(){
		// The quote is cached only when its symbol name decodes to non-empty text; the trend
		// snapshot is always cached.
		if(!JUtil.bytesToString_Unicode(m_csQuoteProcess.futuresNowData.stSymbol.aName).equals(""))
		JCacheData.instance.setMerchFuturesNowData(psePhoneSymbolEx,m_csQuoteProcess.futuresNowData);
		
		JCacheTrendData trendData = new JCacheTrendData();
		
		trendData.setTrendData(srdStockRealData, iDataNum, iCurTrendLastLineTime, iCurTrendDate);
		
		JCacheData.instance.setMerchTrendData(psePhoneSymbolEx, trendData);
	}
	
	/**
	 * Restores a cached series. With no cached trend, only the cached quote is adopted and false
	 * is returned. A fresh, complete cache is adopted and the missing tail up to the close is
	 * requested. A stale cache is evicted.
	 */
	public boolean  processTrendCacheData(PhoneSymbolEx phoneSymbolEx){
		
		boolean bRes = false;
		
		JMessageControl.postMessage(65);
		
		FuturesNowData thisFuturesNowData = JCacheData.instance.getMerchFuturesNowData(phoneSymbolEx.sb);
		JCacheTrendData trendData = JCacheData.instance.getMerchTrendData(phoneSymbolEx.sb);
		if(trendData == null)
		{
			if(thisFuturesNowData != null)
			{
				m_csQuoteProcess.futuresNowData = thisFuturesNowData;
			}
			
			bRes = false;
		}
		else
		{
			StockRealData thisStockRealData = trendData.getCacheStockRealData();
			int dataNum = trendData.getTrendCount();
			int iLastTrendDate = trendData.getTrendDate();
			int iLastTrendTime = trendData.getLastTime();	
			
			
			JTime lastTrendTime = new JTime();
			lastTrendTime.toTime(iLastTrendDate);
			// Seconds of the cached date plus the last minute times 60; a last minute of 600 adds
			// 36000 seconds.
			long iLastData = JQuoteTime.Date2Second(lastTrendTime)+iLastTrendTime*60;	

			
			if(!clearCacheData(iLastData, phoneSymbolEx.sb.m_uMarket))
			{
				if(thisFuturesNowData != null && thisStockRealData != null && dataNum > 0)
				{
					psePhoneSymbolEx =  null;
					m_csQuoteProcess.futuresNowData = null;
					srdStockRealData = null;
					psePhoneSymbolEx = phoneSymbolEx;
					m_csQuoteProcess.futuresNowData = thisFuturesNowData;
					srdStockRealData = thisStockRealData;
					iDataNum = dataNum;
					iCurTrendDate = iLastTrendDate;
					iCurTrendLastLineTime = iLastTrendTime;
					
					// A last time equal to the open is replaced by the time FindTime computes from
					// iStartTime and iDataNum-1.
					if(iCurTrendLastLineTime == iStartTime)
					{
						iCurTrendLastLineTime = JPublic.newInstance().FindTime(iStartTime, iDataNum - 1, true, m_marketInfo);
					}
					
					// The tail is requested only when the last point lies within the sessions and
					// before the final minute.
					if(iCurTrendLastLineTime >= iStartTime && iCurTrendLastLineTime < iEndTime-1)
					{
						synchronized (this)
						{
							m_csQuoteProcess.requestTrendNewServer(psePhoneSymbolEx,0,iCurTrendLastLineTime,iEndTime,1);
						}
					}
					
					JMessageControl.postMessage(87);
					JMessageControl.postMessage(6);
					JMessageControl.postMessage(89);
					
					bRes = true;
				}	
			}else
			{
				JCacheData.instance.clearCacheTrend(phoneSymbolEx.sb);
				if(thisFuturesNowData != null)
				{
					m_csQuoteProcess.futuresNowData = thisFuturesNowData;
				}
			}
							
		}
		
		return bRes;
	}
	
	/**
	 * Evicts every cached trend whose last point predates the current trading day's start. If the
	 * evicted code is the displayed one in view 33792, the view is reset and re-requested; the
	 * live series is checked afterwards only when no entry was evicted.
	 */
	public void clearCacheTrend(){
		JTime curTime = new JTime();
		curTime.toTime(JQuoteKLineConst.I_SYSTEMTIME);
		
		boolean bClear = false;
		
		int size = JCacheData.instance.vcChcheTrendData.size();
		JTime lastTrendTime = new JTime();
		for(int i = 0; i < size; i++){
			String strMarketIdAddCode[] = JCacheData.instance.getMarketIdAddCode((String)(JCacheData.instance.vcChcheTrendData.elementAt(i)));
			if(strMarketIdAddCode != null)
			{
				// The cache key is split into a market ID and a code; the ID is parsed as an int,
				// then narrowed to short.
				short marketId = (short)Integer.parseInt(strMarketIdAddCode[0]);
				JCacheMarketInfo marketInfo = JCacheData.instance.getMarketCacheInfo(marketId,false);
				if(marketInfo != null)
				{
					JCacheTrendData trendData = marketInfo.getMerchTrendData(strMarketIdAddCode[1]);
					
					// An exception for one entry is printed and the loop moves on to the next
					// entry.
					try{
						lastTrendTime.toTime(trendData.getTrendDate());
						int iLastTrendTime = trendData.getLastTime();	
						long iLastData = JQuoteTime.Date2Second(lastTrendTime)+iLastTrendTime*60;	
						if(trendData != null && clearCacheData(iLastData, marketId))
						{
							marketInfo.clearMerchTrendData(strMarketIdAddCode[1]);
							JCacheData.instance.vcChcheTrendData.removeElementAt(i);
							// Removing shifts later entries down, so the index and size step back
							// to revisit this position.
							i--; 
							size--;
								if (JUtil.bytesToString(psePhoneSymbolEx.sb.aCode).equals(strMarketIdAddCode[1]) && m_csQuoteProcess.iCurView == 33792) {
								this.reInit();
								JMessageControl.postMessage(6);
								requestRealTimePrice();
							}
								bClear = true;
						}				
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}		
			}
			strMarketIdAddCode = null;
		}
		lastTrendTime.toTime(iCurTrendDate);
		long iLastData = JQuoteTime.Date2Second(lastTrendTime)+iCurTrendLastLineTime*60;	//时间转化为秒
		if(psePhoneSymbolEx != null && !bClear && clearCacheData(iLastData, psePhoneSymbolEx.sb.m_uMarket))
		{
			if(m_csQuoteProcess.iCurView == 33792)
			{
				this.reInit();
				JMessageControl.postMessage(6);
				requestRealTimePrice();
			}
		}
	}
	
	/**
	 * Returns true only when system time lies within the most recent trading day's init-to-close
	 * window and the last point is earlier than init. Outside that window nothing is cleared; for
	 * example, a series ending at yesterday's close is cleared once today's session is open.
	 */
	private boolean clearCacheData(long iLastTrendTime, int marketId){
		boolean bClear = false;
		
		MarektInfoResponse marketInfo = JPublic.JPUBLIC_INSTANCE.getMarketInfo(marketId);					
		CMarketIOCTimeInfo cmtemp = JQuoteTime.GetRecentTradingDay(JQuoteKLineConst.I_SYSTEMTIME, marketInfo);
		long initTime = cmtemp.m_TimeInit;
		long closeTime = cmtemp.m_TimeClose;
		JTime m_SystemTime = new JTime();
		m_SystemTime.toTime(JQuoteKLineConst.I_SYSTEMTIME);
		long systemTime = JQuoteTime.Date2Second(m_SystemTime);
		if(initTime <= systemTime && systemTime < closeTime)
		{
			if(iLastTrendTime < initTime)
				bClear = true;
		}
		
		return bClear;
	}
	
}

/*
 * Keeps one instrument's latest quote as public fields that the copy overloads fill from different
 * sources. The two full-snapshot copies take prices and time from pqre, then read the rest from
 * the stock record pqrs when the type is 0 or from the futures record pqrf otherwise. The push
 * copy overwrites only the fields whose flag bits are set, so any field without a set bit keeps
 * what an earlier full copy stored. The order-book arrays are assigned by reference, so this
 * object shares them with its source. clear zeroes most figures before reuse.
 */
package com.data.quote.struct;

/**
 * 存储当前期货数据信息结构
 */
public class FuturesNowData
{
	/**
	 * Set only by the push copy and the copy from another FuturesNowData; clear leaves it
	 * unchanged.
	 */
	public byte			m_iTradeType;		/*< 交易类型 >*/
	/**
	 * Value 0 selects the pqrs branch in both snapshot copies, and any other value selects pqrf.
	 */
	public int			m_dataType;			// 数据类型 0 证券 1 指数 2 期货
	public int    		m_iTime;			/*< 最新报价时间 HHMMSS+毫秒 >*/
	public float		f_fNew;				/*< 最新价 >*/
	public float		f_fOpen;			/*< 开盘价 >*/
	public float		f_fHigh;			/*< 最高价 >*/
	public float		f_fLow;				/*< 最低价 >*/
	public float		f_sAmount;			/*< 成交额 元 >*/
	public float		f_fLastClose;		/*< 上次收盘价 >*/
	public float		f_fLastAvg;			/*< 期货--上次平均价 >*/
	public float		f_fAvgPrice;		/*< 平均价 >*/
	public long			f_fLastHold;		/*< 期货--上次持仓 >*/
	public long			f_fCurVolume;		/*< 当前成交量 >*/
	public long			f_fVolume;			/*< 总成交量 >*/
	public long			f_fCurHold;			/*< 期货--当前持仓 >*/
	public long			f_fHold;			/*< 期货--总持仓 >*/
	public float		f_fVolumeRate;		/*< 量比 >*/
	public float		f_fBuyVolume;		/*< 委买量 >*/
	public float		f_fSellVolume;		/*< 委卖量 >*/
	/**
	 * The number of valid levels in aBuyVP and aSellVP; the copy from another FuturesNowData takes
	 * a side's array only when that side's count is nonzero.
	 */
	public byte			m_iBPVCount;		/*< 买盘档数 1,3,5,报盘时有效 >*/
	public byte			m_iSPVCount;		/*< 卖盘档数 1,3,5,报盘时有效 >*/
	public NVolumePrice[] aBuyVP;			/*< 买量价 >*/
	public NVolumePrice[] aSellVP;			/*< 卖量价 >*/
	
	/**
	 * Created once and filled in place by each copy, never replaced, so anything that holds this
	 * reference sees every update.
	 */
	public PhoneSymbolEx	stSymbol = new PhoneSymbolEx();
	
	public void copy(PhoneQuoteStock_FuturesEx phoneStock){
		f_fNew = phoneStock.pqre.f_fNew;
		f_fOpen = phoneStock.pqre.f_fOpen;
		f_fHigh = phoneStock.pqre.f_fHigh;
		f_fLow = phoneStock.pqre.f_fLow;
		m_dataType = phoneStock.pqre.m_iStockType;
		m_iTime = phoneStock.pqre.m_iTime;
		stSymbol.copy(phoneStock.pqre.stSymbol);
		// The stock branch also takes the amount but leaves f_fLastAvg and the hold figures
		// unchanged; the futures branch takes those but not the amount, so f_sAmount keeps its
		// previous value.
		if(m_dataType == 0){
			f_fLastClose = phoneStock.pqrs.f_LastClose;
			f_fAvgPrice = phoneStock.pqrs.f_fAvgPrice;
			f_fCurVolume = phoneStock.pqrs.f_fCurVolume;
			f_fVolume = phoneStock.pqrs.f_Volume;
			f_sAmount = phoneStock.pqrs.f_fAmount;
			f_fVolumeRate = phoneStock.pqrs.f_fVolumeRate;
			f_fBuyVolume = phoneStock.pqrs.f_fBuyVolume;
			f_fSellVolume = phoneStock.pqrs.f_fSellVolume;
			
			m_iBPVCount = phoneStock.pqrs.m_iBPVCount;
			m_iSPVCount = phoneStock.pqrs.m_iSPVCount;
			aBuyVP = phoneStock.pqrs.aBuyVP;
			aSellVP = phoneStock.pqrs.aSellVP;
		}else{
			f_fLastClose = phoneStock.pqrf.f_fLastClose;
			f_fLastAvg = phoneStock.pqrf.f_fLastAvg;
			f_fAvgPrice = phoneStock.pqrf.f_fAvgPrice;
			f_fLastHold = phoneStock.pqrf.f_fLastHold;
			f_fCurHold = phoneStock.pqrf.f_fCurHold;
			f_fHold = phoneStock.pqrf.f_fHold;
			f_fVolume = phoneStock.pqrf.f_fVolume;
			f_fCurVolume = phoneStock.pqrf.f_fCurVolume;
			f_fVolumeRate = phoneStock.pqrf.f_fVolumeRate;
			f_fBuyVolume = phoneStock.pqrf.f_fBuyVolume;
			f_fSellVolume = phoneStock.pqrf.f_fSellVolume;
			
			m_iBPVCount = phoneStock.pqrf.m_iBPVCount;
			m_iSPVCount = phoneStock.pqrf.m_iSPVCount;
			aBuyVP = phoneStock.pqrf.aBuyVP;
			aSellVP = phoneStock.pqrf.aSellVP;
		}

	}
	
	/**
	 * Same as the overload above except for the symbol source.
	 */
	public void copy(PhoneQuoteStock_Futures phoneStock){
		f_fNew = phoneStock.pqre.f_fNew;
		f_fOpen = phoneStock.pqre.f_fOpen;
		f_fHigh = phoneStock.pqre.f_fHigh;
		f_fLow = phoneStock.pqre.f_fLow;
		m_dataType = phoneStock.pqre.m_iStockType;
		m_iTime = phoneStock.pqre.m_iTime;
		// When pqre.sb is present, only the nested sb part of stSymbol is refreshed; otherwise the
		// whole symbolEx is copied.
		if(phoneStock.pqre.sb != null){			
			stSymbol.sb.copy(phoneStock.pqre.sb);
		}else{
			stSymbol.copy(phoneStock.pqre.symbolEx);
		}
		if(m_dataType == 0){
			f_fLastClose = phoneStock.pqrs.f_LastClose;
			f_fAvgPrice = phoneStock.pqrs.f_fAvgPrice;
			f_fCurVolume = phoneStock.pqrs.f_fCurVolume;
			f_fVolume = phoneStock.pqrs.f_Volume;
			f_sAmount = phoneStock.pqrs.f_fAmount;
			f_fVolumeRate = phoneStock.pqrs.f_fVolumeRate;
			f_fBuyVolume = phoneStock.pqrs.f_fBuyVolume;
			f_fSellVolume = phoneStock.pqrs.f_fSellVolume;
			
			m_iBPVCount = phoneStock.pqrs.m_iBPVCount;
			m_iSPVCount = phoneStock.pqrs.m_iSPVCount;
			aBuyVP = phoneStock.pqrs.aBuyVP;
			aSellVP = phoneStock.pqrs.aSellVP;
		}else{
			f_fLastClose = phoneStock.pqrf.f_fLastClose;
			f_fLastAvg = phoneStock.pqrf.f_fLastAvg;
			f_fAvgPrice = phoneStock.pqrf.f_fAvgPrice;
			f_fLastHold = phoneStock.pqrf.f_fLastHold;
			f_fCurHold = phoneStock.pqrf.f_fCurHold;
			f_fHold = phoneStock.pqrf.f_fHold;
			f_fVolume = phoneStock.pqrf.f_fVolume;
			f_fCurVolume = phoneStock.pqrf.f_fCurVolume;
			f_fVolumeRate = phoneStock.pqrf.f_fVolumeRate;
			f_fBuyVolume = phoneStock.pqrf.f_fBuyVolume;
			f_fSellVolume = phoneStock.pqrf.f_fSellVolume;
			
			m_iBPVCount = phoneStock.pqrf.m_iBPVCount;
			m_iSPVCount = phoneStock.pqrf.m_iSPVCount;
			aBuyVP = phoneStock.pqrf.aBuyVP;
			aSellVP = phoneStock.pqrf.aSellVP;
		}
	}
	
	/**
	 * A null argument leaves this object unchanged.
	 */
	public void copy(FuturesNowData futuresNowData)
	{
		if ( futuresNowData != null )
		{
			stSymbol.copy(futuresNowData.stSymbol);
			m_dataType = futuresNowData.m_dataType;
			m_iTime = futuresNowData.m_iTime;
			m_iTradeType = futuresNowData.m_iTradeType;
			f_fNew = futuresNowData.f_fNew;				
			f_fOpen = futuresNowData.f_fOpen;			
			f_fHigh = futuresNowData.f_fHigh;				
			f_fLow = futuresNowData.f_fLow;	
			f_sAmount = futuresNowData.f_sAmount;
			f_fLastClose = futuresNowData.f_fLastClose;
			f_fLastAvg = futuresNowData.f_fLastAvg;
			f_fAvgPrice = futuresNowData.f_fAvgPrice;	
			f_fLastHold = futuresNowData.f_fLastHold;
			f_fCurVolume = futuresNowData.f_fCurVolume;	
			f_fVolume = futuresNowData.f_fVolume;
			f_fCurHold = futuresNowData.f_fCurHold;	
			f_fHold = futuresNowData.f_fHold;	
 			f_fVolumeRate = futuresNowData.f_fVolumeRate;	
			f_fBuyVolume = futuresNowData.f_fBuyVolume;
			f_fSellVolume = futuresNowData.f_fSellVolume;
			m_iBPVCount = futuresNowData.m_iBPVCount;
			m_iSPVCount = futuresNowData.m_iSPVCount;
			// A zero count keeps this object's previous array: a source with m_iBPVCount 0 leaves
			// aBuyVP as it was, while the count itself becomes 0.
			if(m_iBPVCount !=0)
				aBuyVP = futuresNowData.aBuyVP;
			if(m_iSPVCount !=0)
				aSellVP = futuresNowData.aSellVP;	
		}
	}
	
	/**
	 * Each bit of m_uFlag guards one field, and the trade type is always taken; for example, a
	 * flag of 0x30 (0x10 | 0x20) updates only f_fNew and f_fOpen.
	 */
	public void copy(PhoneQuotePush phoneQuotePust)
	{
		m_iTradeType = phoneQuotePust.m_iTradeType;
		int m_uFlag = phoneQuotePust.m_uFlag;
		// 最新报价时间
		if( (m_uFlag&0x1 ) == 0x1 ) 		
		{
			m_iTime = phoneQuotePust.m_iTime;
		}

		if( (m_uFlag&0x4 ) == 0x4 ) 		
		{
			f_fLastClose = phoneQuotePust.f_fLastClose;
		}

		if( (m_uFlag&0x8 ) == 0x8 ) 		
		{
			f_fLastAvg = phoneQuotePust.f_fLastAvg;
		}

		if( (m_uFlag&0x10 ) == 0x10 ) 		
		{
			f_fNew = phoneQuotePust.f_fNew;
		} 		

		if( (m_uFlag&0x20 ) == 0x20 ) 		
		{
			f_fOpen = phoneQuotePust.f_fOpen;
		} 	
	
		if( (m_uFlag&0x40 ) == 0x40 ) 		
		{
			f_fHigh = phoneQuotePust.f_fHigh;
		} 		
		
		if( (m_uFlag&0x80 ) == 0x80 ) 		
		{
			f_fLow = phoneQuotePust.f_fLow;
		} 			

		if( (m_uFlag&0x100 ) == 0x100 ) 		
		{
			f_fAvgPrice = phoneQuotePust.f_fAvgPrice;
		} 

		if( (m_uFlag&0x200 ) == 0x200 ) 		
		{
			f_fCurVolume = phoneQuotePust.f_fCurVolume;
		} 

		if( (m_uFlag&0x800 ) == 0x800 ) 		
		{
			f_sAmount = phoneQuotePust.f_fAmount;
		} 

		// 总成交量
		if( (m_uFlag&0x400 ) == 0x400 ) 		
		{
			f_fVolume = phoneQuotePust.f_fVolume;
		} 

		// 当前持仓
		if( (m_uFlag&0x1000 ) == 0x1000 ) 		
		{
			f_fCurHold = phoneQuotePust.f_fCurHold;
		}
		// 总持仓
		if( (m_uFlag&0x2000 ) == 0x2000 ) 		
		{
			f_fHold = phoneQuotePust.f_fHold;
		}

		if( (m_uFlag&0x4000 ) == 0x4000 ) 		
		{
			f_fBuyVolume = phoneQuotePust.f_fBuyVolume;
		}
		if( (m_uFlag&0x8000 ) == 0x8000 ) 		
		{
			f_fSellVolume = phoneQuotePust.f_fSellVolume;
		} 
		if( (m_uFlag&0x10000 ) == 0x10000 ) 		
		{
			f_fVolumeRate = phoneQuotePust.f_fVolumeRate;
		}
		// 买卖盘档数：低4位为买盘，高4位为卖盘
		if( (m_uFlag&0x20000 ) == 0x20000 ) 		
		{
			// Example: m_iBSPVCount 0x35 gives buy count 0x35 & 0x0F = 5 and sell count (0x35 >>
			// 4) & 0x0F = 3; both arrays are replaced only when this bit is set.
			m_iBPVCount =(byte) ((phoneQuotePust.m_iBSPVCount)&0x0F);
			m_iSPVCount = (byte) ((byte) ((phoneQuotePust.m_iBSPVCount)>>4)&0x0F);
			aBuyVP = phoneQuotePust.aBuyVP;
			aSellVP = phoneQuotePust.aSellVP;
		} 
	}
	
	public void copy(PhoneSymbolEx aSymbol)
	{
		stSymbol.copy(aSymbol);
	}
	
	/**
	 * Fills one level on each side, the latest price and the symbol from tradePrice; all other
	 * fields keep their values.
	 */
	public void copy (TradeCodePrice tradePrice){
		m_iBPVCount = 1;
		m_iSPVCount = 1;
		f_fNew = tradePrice.fNew;
		aBuyVP = new NVolumePrice[1];
		aBuyVP[0] = new NVolumePrice();
		aSellVP = new NVolumePrice[1];
		aSellVP[0] = new NVolumePrice();
		// These slots end up holding tradePrice's own objects, not the ones created just above.
		aBuyVP[0] = tradePrice.aBuyVP;
		aSellVP[0] = tradePrice.aSellVP;
		
		stSymbol.copy(tradePrice.stSymbol);
	}
	
	/**
	 * Leaves m_iTime, m_iTradeType, f_fLastClose, f_fLastAvg and stSymbol untouched, and sets
	 * m_dataType back to 0, which is the stock type.
	 */
	public void clear(){
		m_dataType = 0;			
		f_fNew = 0;				
		f_fOpen = 0;			
		f_fHigh = 0;				
		f_fLow = 0;				
		f_sAmount = 0;			
		f_fAvgPrice = 0;		
		f_fLastHold = 0;
		f_fCurVolume = 0;		
		f_fVolume = 0;			
		f_fCurHold = 0;			
		f_fHold = 0;			
		f_fVolumeRate = 0;		
		f_fBuyVolume = 0;		
		f_fSellVolume = 0;		
		m_iBPVCount = 0;		
		m_iSPVCount = 0;		
		aBuyVP = null;			
		aSellVP = null;	
	}
}

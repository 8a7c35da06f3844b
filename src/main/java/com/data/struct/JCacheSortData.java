/*
 * Keeps one sorted page of symbols together with the market, page, sort field and direction that
 * produced it, plus the time it was stored. isThisSort lets a caller check whether a request
 * matches the stored page before it uses getSortTaxis.
 */
package com.data.struct;

import com.data.quote.struct.Symbol;

/**
 * 分类排序的数据
 */
public class JCacheSortData {
	private int iMarketId = 0;
	private int iPage =0;
	private Symbol[] m_Symbol =null;
	private int iAllMerchCount = 0;
	private int iTaxisSortId = 0;
	private int iSortDirection = 0;
	private long iLastUpdataTime = 0;
	
	public void setSortTaxis(int MarketId, Symbol[] symbol, int page, int allMerchCount, 
			int taxisSortId, int sortDirection){
		if(m_Symbol !=null)
			m_Symbol =null;
		// Copies the element references into a new array, so a later change to the caller's array
		// does not alter the cache, although the Symbol objects are shared.
		m_Symbol =new Symbol[symbol.length];
		System.arraycopy( symbol, 0, m_Symbol, 0, m_Symbol.length);
		this.iMarketId = MarketId;
		this.iPage = page;
		this.iAllMerchCount = allMerchCount;
		this.iTaxisSortId = taxisSortId;
		this.iSortDirection = sortDirection;
		// Stamped on every store, so a caller can judge how old the page is.
		iLastUpdataTime = System.currentTimeMillis();
	}
	
	public Symbol[] getSortTaxis(){
		return this.m_Symbol;
	}
	
	public int getTaxisMerchCount(){
		return this.iAllMerchCount;
	}
	
	public long getLastUpdataTime(){
		return iLastUpdataTime;
	}
	
	/**
	 * Matches only on the four request keys; the stored symbols and total count are not compared.
	 */
	public boolean isThisSort(int MarketId, int page, int taxisSortId, int sortDirection){
		if(iMarketId ==MarketId && iPage ==page 
				&& iTaxisSortId ==taxisSortId && iSortDirection ==sortDirection)
			return true;
		return false;
	}
}

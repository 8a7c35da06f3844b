/*
 * Caches sorted symbol pages per market. For each market id, the first TaxisData found in a linear
 * search holds one array sized to the market's total count, and pages are copied into it at page
 * times the page length. setTaxis creates the market entry on first use. getTaxis and
 * getTaxisMerchCount return null or 0 when the market or the page has never been stored.
 */
package com.data.struct;

import com.data.quote.struct.Symbol;

import java.util.Vector;

public class JCacheTaxisData {
	private Vector vcTaxis = null;
	
	public void setTaxis(int MarketId, Symbol[] symbol, 
			int page, int allMerchCount, int iLoadNumber){
		if(vcTaxis ==null)
			vcTaxis = new Vector();
		
		TaxisData td = null;
		int iDataNum =vcTaxis.size();
		// td is reset to null after each mismatch, so it is non-null after the loop only when a
		// market id matched.
		for(int i=0; i<iDataNum; i++){
			td = (TaxisData)vcTaxis.elementAt(i);
			if(td.getMarketId() ==MarketId)
				break;
			td = null;
		}
		
		if(td ==null){
			td = new TaxisData();
			td.setMarketId(MarketId);
			vcTaxis.addElement(td);
		}
		td.setSysbol(symbol, page, allMerchCount, iLoadNumber);
	}
	
	public Symbol[] getTaxis(int MarketId, int page){
		Symbol[] rntSymbol = null;
		if(vcTaxis ==null)
			return rntSymbol;
		
		TaxisData td = null;
		int iDataNum =vcTaxis.size();
		for(int i=0; i<iDataNum; i++){
			td = (TaxisData)vcTaxis.elementAt(i);
			if(td.getMarketId() ==MarketId)
				break;
			td = null;
		}
		
		if(td !=null)
			rntSymbol = td.getSysbol(page);
		return rntSymbol;
	}
	
	/**
	 * Returns the allocated size from the first stored call, not the number of symbols loaded so
	 * far.
	 */
	public int getTaxisMerchCount(int MarketId){
		int iMerchCount = 0;
		if(vcTaxis ==null)
			return iMerchCount;
		
		TaxisData td = null;
		int iDataNum =vcTaxis.size();
		for(int i=0; i<iDataNum; i++){
			td = (TaxisData)vcTaxis.elementAt(i);
			if(td.getMarketId() ==MarketId)
				break;
			td = null;
		}
		
		if(td !=null)
			iMerchCount = td.getMerchCount();
		return iMerchCount;
	}
	
	
	public class TaxisData{
		private int iMarketId = 0;
		/**
		 * Next write position; it is recomputed from the page number on every call rather than
		 * carried over.
		 */
		private int indexMerch =0;	
		private Symbol[] m_Symbol =null;
		
		/**
		 * These three vectors run in parallel: entry i holds a page number and the start and end
		 * slots it occupies in m_Symbol.
		 */
		private Vector vcPage = null;
		private Vector vcFromPageIndex = null;
		private Vector vcToPageIndex = null;
		public void setMarketId(int marketId){
			this.iMarketId = marketId;
		}
		
		public void setSysbol(Symbol[] symbol, int page, int allMerchCount, int iLoadNumber){
			if(m_Symbol ==null){
				// Sized once from the first call's allMerchCount; later calls never resize it,
				// even if their total differs.
				m_Symbol = new Symbol[allMerchCount];
				vcPage = new Vector();
				vcFromPageIndex = new Vector();
				vcToPageIndex = new Vector();
			}
			
			int iMerchCount =symbol.length;
			// Each page moves the write position to page*iLoadNumber. With
			// iLoadNumber 20 and pages 0 and 1 loaded (position 40), reloading page 1 rewrites
			// slots 20..39.
			indexMerch =page*iLoadNumber;
			
			// A page that would run past the array is dropped silently. E.g. with 55 slots, page
			// 2, load number 20 and 15 symbols, 40+15=55 fits and fills slots 40 to 54.
			if(indexMerch+iMerchCount <=m_Symbol.length){
				vcFromPageIndex.addElement(new Integer(indexMerch));
				System.arraycopy( symbol, 0, m_Symbol, indexMerch, iMerchCount);
				vcPage.addElement(new Integer(page));
				indexMerch += iMerchCount;
				vcToPageIndex.addElement(new Integer(indexMerch));
			}
		}
		
		/**
		 * Uses the first entry recorded for the page and returns a new array holding that slot
		 * range, or null if the page was never stored.
		 */
		public Symbol[] getSysbol(int page){
			Symbol[] rntSymbol = null;
			if(vcPage ==null)
				return rntSymbol;
			
			int iDataNum = vcPage.size();
			int iVcIndex = -1;	
			for(int i=0; i<iDataNum; i++){
				if(((Integer)vcPage.elementAt(i)).intValue() ==page){
					iVcIndex =i;
					break;
				}
			}
			
			if(iVcIndex >=0){
				int iFrom = ((Integer)vcFromPageIndex.elementAt(iVcIndex)).intValue();
				int iTo = ((Integer)vcToPageIndex.elementAt(iVcIndex)).intValue();
				rntSymbol = new Symbol[iTo-iFrom];
				int iStart =0;
				for(int i=iFrom; i<iTo; i++){
					rntSymbol[iStart] = m_Symbol[i];
					iStart++;
				}
			}
			return rntSymbol;
		}
		
		public int getMerchCount(){
			return m_Symbol.length;
		}
		
		public int getMarketId(){
			return iMarketId;
		}
		
	}
}

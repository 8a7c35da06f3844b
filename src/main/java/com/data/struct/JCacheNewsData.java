/*
 * Caches the second-level news lists for up to eight first-level columns, numbered 51 to 58, in a
 * fixed array of NewsData, and tracks which items have been read. One shared static instance is
 * used. The static count is set from the size of the most recent stored list and then serves as
 * the page length for every later read. getNewsLevel1VcIndex maps a column number to a slot, and
 * any other number makes each method return null, false or nothing.
 */
package com.data.struct;

import com.data.quote.struct.JMenuItem;

/**
 * 保存新闻二级子项的信息
 */
public class JCacheNewsData {
	public static JCacheNewsData instance = new JCacheNewsData();
	/**
	 * Static and shared across all columns: it holds the item count of the last setNewsLevel2 call
	 * and is reset to 0 by clearCacheNewsData.
	 */
	public static int count =0;
	private NewsData[] newsData = new NewsData[8];
	
	public void setNewsLevel2(JMenuItem menuItem){
		// Count is updated before the column check, so even an unmapped column changes the page
		// length.
		count = menuItem.csContentItem.length;
		int iVcIndex = getNewsLevel1VcIndex(menuItem.m_iInfoIndex);
		if(iVcIndex <0 || iVcIndex >=newsData.length)
			return;
		if(newsData[iVcIndex] ==null)
			newsData[iVcIndex] = new NewsData();
		newsData[iVcIndex].setNewsData(menuItem);
	}
	
	/**
	 * Returns up to count items from iBeginPos, e.g. after storing 10 items in column 51, (51, 5)
	 * yields items 5 to 9. It gives null for an unknown or empty column.
	 */
	public JMenuItem getNewsLevel2(int iInfoIndexLevel1, int iBeginPos){
		int iVcIndex = getNewsLevel1VcIndex(iInfoIndexLevel1);
		return (iVcIndex <0 || iVcIndex >=newsData.length || newsData[iVcIndex] ==null) ? null : 
		newsData[iVcIndex].getNewsData(iBeginPos, count);
	}
	
	/**
	 * Clears each NewsData, including its read marks, and then drops it, so the next setNewsLevel2
	 * for a column starts fresh.
	 */
	public void clearCacheNewsData(){
		count = 0;
		int iNum = newsData.length;
		for(int i=0; i<iNum; i++){
			if(newsData[i] !=null){
				newsData[i].clearNewsData();
				newsData[i] = null;
			}
		}
	}
	
	public void setAlreadyRead(int iInfoIndexLevel1, int iInfoIndexLevel2){
		int iVcIndex = getNewsLevel1VcIndex(iInfoIndexLevel1);
		if(iVcIndex <0 || iVcIndex >=newsData.length || newsData[iVcIndex] ==null)
			return;
		newsData[iVcIndex].setAlreadyRead(iInfoIndexLevel2);
	}
	
	public boolean getAlreadyRead(int iInfoIndexLevel1, int iInfoIndexLevel2){
		int iVcIndex = getNewsLevel1VcIndex(iInfoIndexLevel1);
		boolean bResult = false;
		if(iVcIndex <0 || iVcIndex >=newsData.length || newsData[iVcIndex] ==null)
			return bResult;
		System.out.println("Get__iInfoIndexLevel2---"+iInfoIndexLevel2);
		bResult = newsData[iVcIndex].isAlreadyRead(iInfoIndexLevel2);
		return bResult;
	}
	
	// 一级栏目编号对应到newsData中的位置
	private int getNewsLevel1VcIndex(int iInfoIndexLevel1){
		int iVcIndex = -1;
		switch(iInfoIndexLevel1){
			case 51:
				iVcIndex = 0;
				break;
			case 52:
				iVcIndex = 1;
				break;
			case 53:
				iVcIndex = 2;
				break;
			case 54:
				iVcIndex = 3;
				break;
			case 55:
				iVcIndex = 4;
				break;
			case 56:
				iVcIndex = 5;
				break;
			case 57:
				iVcIndex = 6;
				break;
			case 58:
				iVcIndex = 7;
				break;
		}
		return iVcIndex;
	}
}

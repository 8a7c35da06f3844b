/*
 * Holds the item list of one first-level news column and the ids of items marked as read.
 * setNewsData replaces the items but keeps the read marks, which only clearNewsData removes.
 * getVcIndex does a linear search and reports through the bExist field, which setAlreadyRead and
 * isAlreadyRead read right after calling it.
 */
package com.data.struct;

import com.data.quote.struct.JContentItem;
import com.data.quote.struct.JMenuItem;

import java.util.Vector;

class NewsData{
	private int iInfoIndex;
	private int iInfoType;
	
	private Vector vcNewsLevel2 = new Vector();
	
	private Vector vcAlreadyRead = new Vector();
	/**
	 * Shared result flag for getVcIndex; only valid right after that call.
	 */
	private boolean bExist = false;
	
	/**
	 * The item list is emptied and refilled from the menu item's content array, in the same order.
	 */
	public void setNewsData(JMenuItem menuItem){
		int iNum = menuItem.csContentItem.length;
		if(vcNewsLevel2 !=null)
			vcNewsLevel2.removeAllElements();
		
		for(int i=0; i<iNum; i++)
			vcNewsLevel2.addElement(menuItem.csContentItem[i]);
		iInfoIndex = menuItem.m_iInfoIndex;
		iInfoType = menuItem.m_iInfoType;
	}
	
	public void clearNewsData(){
		vcNewsLevel2.removeAllElements();
		vcAlreadyRead.removeAllElements();
	}
	
	/**
	 * Returns a new JMenuItem holding at most count items from iBeginPos, e.g. 12 stored, begin 10
	 * and count 5 give items 10 and 11. Returns null when iBeginPos is at or past the end.
	 */
	public JMenuItem getNewsData(int iBeginPos, int count){
		int iVcNum = vcNewsLevel2.size();
		if(iBeginPos <iVcNum){
			JMenuItem menuItem = new JMenuItem();
			
			menuItem.m_iBeginPos = iBeginPos;
			menuItem.m_iInfoIndex = iInfoIndex;
			menuItem.m_iInfoType = iInfoType;
			JContentItem[] csTemp = new JContentItem[count];
			int iMergeNum =0;
			for(int i=0; i<count && (iBeginPos+i) <iVcNum; i++){
				csTemp[i] = (JContentItem)vcNewsLevel2.elementAt(iBeginPos+i);
				iMergeNum++;
			}
			
			menuItem.csContentItem = new JContentItem[iMergeNum];
			System.arraycopy( csTemp, 0, menuItem.csContentItem, 0, iMergeNum);
			return menuItem;
		}
		return null;
	}
	
	/**
	 * getVcIndex returns 0 when the id is absent, so new ids go to the front, e.g. [7] plus 9
	 * gives [9, 7]. Duplicates are skipped.
	 */
	public void setAlreadyRead(int iInfoIndex){
		int iVcIndex = getVcIndex(iInfoIndex, vcAlreadyRead);
		if(bExist)
			return;
		
		System.out.println("set__iInfoIndex---"+iInfoIndex);
		vcAlreadyRead.insertElementAt(new Integer(iInfoIndex), iVcIndex);
	}
	
	public boolean isAlreadyRead(int iInfoIndex){
		getVcIndex(iInfoIndex, vcAlreadyRead);
		return bExist;
	}
	
	/**
	 * Returns the match position, or 0 both when the list is empty and when nothing matches; -1
	 * only for a null list. Callers must check bExist to tell these cases apart.
	 */
	private int getVcIndex(int iInfoIndex, Vector vcInfoIndex){
		int iVcIndex = 0;
		bExist = false;
		if(vcInfoIndex ==null)
			return -1;
		
		int iVcNum = vcInfoIndex.size();
		if(iVcNum ==0)
			return iVcIndex;
		
		for(int i=0; i<iVcNum; i++){
			if(((Integer)vcInfoIndex.elementAt(i)).intValue() ==iInfoIndex){
				iVcIndex = i;
				bExist = true;
				break;
			}
		}
		return iVcIndex;
	}
	
	/**
	 * Midpoint rounded toward the smaller value, whatever the argument order, e.g. 8 and 3 give
	 * (8-3)/2+3 = 5.
	 */
	private int getMiddleValue(int iFirst, int iLast){
		int iMax = 0;
		int iMin = 0;
		if(iFirst >iLast){
			iMax = iFirst;
			iMin = iLast;
		}else{
			iMax = iLast;
			iMin = iFirst;
		}
		return (iMax-iMin)/2+iMin;
	}
}

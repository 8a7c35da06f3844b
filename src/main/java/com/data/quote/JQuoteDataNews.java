/*
 * Tracks the state of the news section on top of a quote data process. onProcess parses each
 * server response into a JMenuItem level and pushes it onto the vcMenu stack. The top of that
 * stack is the current list, and it is handed to the shared JQuoteNewsTitle view. Clicks and
 * paging send further requests through the process's requestInfo, and back navigation either pops
 * the stack or clears it and restores the previous view. Second-level lists and read flags are
 * kept in JCacheNewsData. A parsed list may arrive before the title view exists, in which case the
 * parsing thread blocks on the static MUTEX until endWait is called.
 */
package com.data.quote;

import android.view.View;

import com.data.fix.JNewsResult;
import com.data.quote.struct.ClientPubHead;
import com.data.quote.struct.JContentItem;
import com.data.quote.struct.JMenuItem;
import com.data.quote.struct.JQuoteClientHead;
import com.data.struct.JCacheNewsData;
import com.welmefen.JUtil;
import com.view.JMessageControl;
import com.view.market.JMarketView;
import com.view.market.JQuoteNewsTitle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class JQuoteDataNews
{
	public JQuoteDataProcess m_csQuoteProcess;
	/**
	 * Stack of loaded list levels: element 0 is the first level, and the last element is the list
	 * currently shown and held in m_JMenuItem.
	 */
	public Vector vcMenu = new Vector();
	public final int I_MAX_MENU_LEN = 15;
	private JMenuItem m_JMenuItem;	
	/**
	 * Index into the current list's items; every read of a list's child data type uses this entry.
	 */
	private int iMenuIndex = 0; //当前菜单选择所在的项
	private String strCurTitle = "新闻资讯";//当前列表名称	
	/**
	 * Static lock shared by every instance; onProcessInfo waits on it while the title view is
	 * missing, and endWait wakes it.
	 */
	private static Object MUTEX = new Object();
	private String strNewsLevel23Title;//新闻资讯2、3级标题	
	public boolean footflag;//true显示页脚、false不显示页脚	
	/**
	 * Number of items in the current list; onActionClick treats an index equal to this value as
	 * the "load more" row.
	 */
	public int iCurLoadLen = 0;//当前已经加载的条数
	/**
	 * View id to restore when leaving the news section; goMain copies it back into the process's
	 * iCurView.
	 */
	public int iPreView = -1;//当前视图id	
	public int iInfoIndexLevel1 = 0;//信息类型索引（1级）
	public int iInfoIndexLevel2 = 0;//信息索引（2级）
	/**
	 * Set just before a request is sent; the 1000 and 1001 handlers subtract it from
	 * END_REQ_DATA_TIME and print the result.
	 */
	public static long START_REQ_DATA_TIME;//请求数据开始的时间
	public static long END_REQ_DATA_TIME;//请求数据结束的时间
	public static long START_JUMP_TIME;
	public static long END_JUMP_TIME;
	private boolean[] aryAlreadyRead = null;//是否已读数组	
	public JQuoteDataNews(JQuoteDataProcess csQuoteProcess)
	{
		m_csQuoteProcess = csQuoteProcess;
	}	
	/**
	 * 返回
	 */
	public void goBack()
	{
		JQuoteNewsTitle.m_JQuoteNewsTitle.mItems.clear();
		if(vcMenu!=null&&vcMenu.size()>1)
		{
			verBack();
			JMessageControl.postMessage(87);
		}
		else
		{
			goMain(1);
		}
	}
	
	/**
	 * 返回上一个界面
	 */
	public void verBack()
	{
		JQuoteNewsTitle.m_JQuoteNewsTitle.mItems.clear();
		// The caller must ensure at least two levels are stacked, because the new top is read at
		// vcLen - 2. For example, with 3 levels it removes index 2 and makes index 1 current.
		int vcLen = vcMenu.size();
		vcMenu.removeElementAt(vcLen - 1);	
		m_JMenuItem = (JMenuItem) vcMenu.elementAt(vcLen - 2);
		// Load length follows the restored list, so "load more" detection in onActionClick matches
		// what is displayed again.
		iCurLoadLen = m_JMenuItem.csContentItem.length;
		JQuoteNewsTitle.m_JQuoteNewsTitle.adapterTitle(m_JMenuItem, vcMenu);
	}


	/**
	 * 返回主窗口
	 * sign为1时跳转到其它界面，否则显示列表
	 */
	public void goMain(int sign)
	{
		// Restores the view that was active before news, then clears all levels and resets the
		// title.
		m_csQuoteProcess.iCurView = this.iPreView;
		m_JMenuItem = null;
		strCurTitle = "新闻资讯";
		vcMenu.removeAllElements();
		if (sign == 1)
		{
			// The message chosen depends on the restored view id: 560 for 65280 or 36864, and 548
			// for any other view.
			if (m_csQuoteProcess.iCurView != 65280
					&& m_csQuoteProcess.iCurView != 36864)
			{
				JMarketView.m_csMain.setMessage(548);
			}
			else
			{
				JMarketView.m_csMain.setMessage(560);
			}
			JQuoteNewsTitle.m_JQuoteNewsTitle.toOtherActivity();
		}
		else
		{
			JQuoteNewsTitle.m_JQuoteNewsTitle.listView.setVisibility(View.VISIBLE);
			JQuoteNewsTitle.m_JQuoteNewsTitle.scrollView.setVisibility(View.GONE);
		}
		JMessageControl.postMessage(87);	
	}

	/**
	 * 解析新闻应答数据
	 */
	public boolean onProcess(DataInputStream dis, JQuoteClientHead sHead)
	{		
		try
		{
			// The body length is the larger of the two header lengths minus the public header
			// size. If the result is negative, readBody throws, and the catch block posts message
			// 87.
			int iLen = sHead.mClientHeadLen;
			if (sHead.mOrginalLen > iLen)
				iLen = sHead.mOrginalLen;
			// Type 1000 is read and parsed, but its result is not used here.
			if (sHead.clientPubHead.m_iType == 1000)
			{
				END_REQ_DATA_TIME = System.currentTimeMillis();
				System.out.println("Con Use Time=="+(END_REQ_DATA_TIME-START_REQ_DATA_TIME));
				iLen = iLen - ClientPubHead.sizeOf();
				byte[] bFix = readBody(dis, iLen);
				String strResult = JUtil.bytesToString_Unicode(bFix);
				JNewsResult dataResult = new JNewsResult(strResult);
			}
			else if (sHead.clientPubHead.m_iType == 1001)
			{
				END_REQ_DATA_TIME = System.currentTimeMillis();
				System.out.println("Con Use Time=="+(END_REQ_DATA_TIME-START_REQ_DATA_TIME));
				iLen = iLen - ClientPubHead.sizeOf();
				byte[] bFix = readBody(dis, iLen);
				String strResult = JUtil.bytesToString_Unicode(bFix);
				JNewsResult dataResult = new JNewsResult(strResult);
				// Type 1001 carries list data: it is parsed into a level, the level is cached when
				// it qualifies, and the article read mark is recorded.
				int iRow = dataResult.getRow();
				int iColumn = dataResult.getColumn();				
				onProcessInfo(dataResult,iRow,iColumn);
				saveNewsData();//保存2、3级新闻资讯列表
				setAlreadyRead();//标记已读新闻信息
			}
			else if (sHead.clientPubHead.m_iType == 1150)
			{
				iLen = iLen - ClientPubHead.sizeOf();
				byte[] bFix = readBody(dis, iLen);
				String strResult = JUtil.bytesToString_Unicode(bFix);
				System.out.println(strResult);
				JNewsResult dataResult = new JNewsResult(strResult);
				StringBuffer sbError = new StringBuffer();
				// Type 1150 builds a user message from the ErrMsg header value only; the other
				// header values read here are not used.
				String strReqType = dataResult.getRecordHeadValue("ReqType", 1);
				String strInfoIndex = dataResult.getRecordHeadValue("InfoIndex", 1);
				String strErrType = dataResult.getRecordHeadValue("ErrType", 1);
				String strErrMsg = dataResult.getRecordHeadValue("ErrMsg", 1);				
				sbError.append("\n");
				sbError.append("错误信息:");			
				sbError.append(strErrMsg);		
				String strError = sbError.toString();
				JMessageControl.postMessage(87);
				JMessageControl.postMessage(strError);
				System.out.println(strError);
			}
		}
		catch (Exception ex)
		{
			JMessageControl.postMessage(87);
			ex.printStackTrace();
		}
		finally
		{
			// The stream is closed whatever the outcome, so callers must not read from it after
			// this returns. The method returns true in every case.
			if(dis!=null){
				try {
					dis.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
				
			}
		}
		return true;
	}

	/**
	 * 读取应答数据体，按实际收到的数据逐块读取
	 */
	private static byte[] readBody(DataInputStream dis, int iLen) throws IOException
	{
		// A negative length is rejected up front, because it would otherwise make the output
		// buffer's initial capacity negative.
		if (iLen < 0)
		{
			throw new IOException("Invalid length: " + iLen);
		}
		byte[] buf = new byte[8192];
		// Reads in chunks of at most 8192 bytes. For example, iLen 20000 takes reads of 8192, 8192
		// and 3616 bytes if each read fills its request. If the stream ends early, the loop stops
		// and the shorter array is returned without error.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(iLen, buf.length));
		int remaining = iLen;
		while (remaining > 0)
		{
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0)
			{
				break;
			}
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	/**
	 * 解析新闻信息
	 */
	private boolean onProcessInfo(JNewsResult newsResult,int iRow,int iColumn)
	{
		// Every header and record value is taken from column 1 of the parsed result.
		int iColName=1;
		
		JMenuItem tempItem=new JMenuItem();
		
		String[] fileNames={"InfoIndex","BeginPos","TotalCount"};
		
		int iInfoIndex = this.StringToInt(newsResult.getRecordHeadValue(fileNames[0], iColName));
		tempItem.m_iInfoIndex = iInfoIndex;
		int iBeginPos = this.StringToInt(newsResult.getRecordHeadValue(fileNames[1], iColName));
		tempItem.m_iBeginPos = iBeginPos;
		
		int iTotalCount = this.StringToInt(newsResult.getRecordHeadValue(fileNames[2], iColName));
		// The TotalCount header value is stored in m_iInfoType.
		tempItem.m_iInfoType = iTotalCount;
		
		String[] ContentNames = {"InfoIndex","DataType","InfoType","ChildDataType","Content","UpdateTime"};	
		
		// When the response has zero rows, csContentItem is not allocated and nothing below
		// changes the stack or the view.
		if (iRow!=0)
		{
			tempItem.csContentItem= new JContentItem[iRow];
		}

		for (int i = 0; i < iRow; i++)
		{
			tempItem.csContentItem[i] = new JContentItem();
			iInfoIndex = this.StringToInt(newsResult.getRecordValue(ContentNames[0], i, iColName));
			tempItem.csContentItem[i].m_iInfoIndex = iInfoIndex;
			int iDataType = this.StringToInt(newsResult.getRecordValue(ContentNames[1], i, iColName));
			tempItem.csContentItem[i].m_iDataType = iDataType;
			int iInfoType = this.StringToInt(newsResult.getRecordValue(ContentNames[2], i, iColName));
			tempItem.csContentItem[i].m_iInfoType = iInfoType;
			int iInfoChildDataType = this.StringToInt(newsResult.getRecordValue(ContentNames[3], i, iColName));
			tempItem.csContentItem[i].m_iChildDataType = iInfoChildDataType;
			String strContent = newsResult.getRecordValue(ContentNames[4], i, iColName);
			tempItem.csContentItem[i].m_strContent = strContent;
			String updateTime = newsResult.getRecordValue(ContentNames[5], i, iColName);
			tempItem.csContentItem[i].m_strUpdateTime = updateTime;
		}			
		JMenuItem tmp;
		if (iRow!=0)
		{
			tmp=new JMenuItem();
			// The footer is shown only for lists whose children are lists themselves and that came
			// back with at least 15 items, which is the page size requested elsewhere.
			if (tempItem.csContentItem[iMenuIndex].m_iChildDataType>1)
			{
				if (tempItem.csContentItem.length < 15)
				{
					footflag=false;//不显示页脚
				}
				else
				{
					footflag=true;//显示页脚
				}
			}
			
			tmp=tempItem;
			/************* 与已加载的列表数据合并 ************/
			if (vcMenu.size() == 2 && tempItem.csContentItem[0].m_iDataType == 1)
			{
				JContentItem[] tempitem = tempItem.csContentItem;
				tmp.csContentItem = null;
				JContentItem[]  tmpcont = ((JMenuItem) (vcMenu.elementAt(1))).csContentItem;
				tmp.csContentItem = new JContentItem[tmpcont.length + iRow];
				vcMenu.removeElementAt(1);
				System.arraycopy(tmpcont, 0, tmp.csContentItem, 0, tmpcont.length);
				System.arraycopy(tempitem, 0, tmp.csContentItem, tmpcont.length, iRow);
			}
			vcMenu.addElement(tmp);
			m_JMenuItem = null;
			m_JMenuItem = tmp;
			iCurLoadLen = m_JMenuItem.csContentItem.length;
			
			int curLoadType = m_JMenuItem.csContentItem[0].m_iDataType;
			// Lists of data type 0 or 1 go to the title view; any other type is article content,
			// posted with message code 38.
			if(curLoadType<=1)
			{
				// The title view may not exist yet when the response arrives. This thread waits,
				// woken by endWait, until it does.
				synchronized (MUTEX)
				{
					// The loop rechecks after every wake, so an early or spurious notify only
					// waits again. The thread stays blocked until the view is assigned and endWait
					// is called. startWait re-enters the monitor already held here and releases it
					// while waiting.
					while (JQuoteNewsTitle.m_JQuoteNewsTitle==null)
					{
						JQuoteDataNews.startWait();
					}
				}
				JQuoteNewsTitle.m_JQuoteNewsTitle.adapterTitle(m_JMenuItem, vcMenu);
			}
			else
			{
				JMessageControl.postMessage(
						m_JMenuItem.csContentItem[0].m_strContent,
						38);
			}
		}
		return false;
	}	
	
	/**
	 * 转换字符类型
	 */
	private int StringToInt(String value)
	{
		int ivalue=0;
		// An empty string parses as 0; any other non-numeric text throws NumberFormatException to
		// the caller.
		if (value.equals("") || value.equals(null))
		{
			value="0";
		}
		ivalue = Integer.parseInt(value);
		return ivalue;
	}
	
	/**
	 * 单击菜单事件
	 */
	public void onActionClick(int index)
	{	
		// Only lists (data type 0 or 1) react to clicks. Index iCurLoadLen is the row after the
		// last item and triggers paging, and larger indices reset the selection.
		if (m_JMenuItem.csContentItem!=null)
		{
			if (m_JMenuItem.csContentItem[0].m_iDataType<=1)
			{
				//点击新闻列表项，发送请求		
				//判断tag合法性
				iCurLoadLen = m_JMenuItem.csContentItem.length;
				if (index > iCurLoadLen) {
					this.iMenuIndex = 0;
					JMessageControl.postMessage(87);	
				} 

				else if (index == iCurLoadLen) {
					keyPageDown();

				}
				else 
				{
					setNewsLevel23Title();
					//请求远端发送数据，大命令为新闻类型
					int count=15;
					
					// Article lists request everything at once with a very large count. They also
					// record the level-1 and level-2 indices that setAlreadyRead later marks as
					// read once the article arrives.
					if (m_JMenuItem.csContentItem[iMenuIndex].m_iChildDataType == 2)
					{
						iInfoIndexLevel1 = m_JMenuItem.m_iInfoIndex;
						iInfoIndexLevel2 = m_JMenuItem.csContentItem[index].m_iInfoIndex;
						START_JUMP_TIME = System.currentTimeMillis();
						count=10000000;
						JQuoteNewsTitle.m_JQuoteNewsTitle.setTitle(strCurTitle);
						JQuoteNewsTitle.m_JQuoteNewsTitle.listView.setSelection(index-2);
					}
					else if (m_JMenuItem.csContentItem[iMenuIndex].m_iChildDataType <= 1)
					{					
						// Entering a sub-list from a first-level menu clears the view's items and
						// its first 200 read flags before the request.
						if (m_JMenuItem.csContentItem[iMenuIndex].m_iChildDataType == 1 && m_JMenuItem.csContentItem[iMenuIndex].m_iDataType == 1)
						{
							JQuoteNewsTitle.m_JQuoteNewsTitle.mItems.clear();
							for (int i = 0; i < 200; i++)
							{
								JQuoteNewsTitle.m_JQuoteNewsTitle.flags.set(i, false);	                            
							}
						}
						strCurTitle = m_JMenuItem.csContentItem[index].m_strContent;	
					}
					// Every item click requests from position 0; the true flag is passed only
					// here, while keyPageDown passes false.
					m_csQuoteProcess.requestInfo(true,m_JMenuItem.csContentItem[index].m_iInfoIndex,0,count);
				}
			}
		}	
	}
	
	/**
	 * 获取选中的索引
	 */
	private int getSelectedIndex()
	{
		return this.iMenuIndex;
	}
	
	/**
	 * 	刷新
	 */
	public boolean keyReFresh()
	{
		clearCacheData();
		return false;
	}
	
	/**
	 * 	下翻页
	 */
	public boolean keyPageDown()
	{
		boolean result=false;
		int curLoadType = m_JMenuItem.csContentItem[0].m_iDataType;
		if(curLoadType<=1)
		{
			int iBegin = m_JMenuItem.m_iBeginPos;
			// Paging stops once more than 200 items are loaded. Otherwise it requests the next 15
			// after the list's begin position, so begin 15 requests from 30.
			if (iCurLoadLen > 200)
			{
				JMessageControl.postMessage("已没有相关数据！");
				return result;
			}
			m_csQuoteProcess.requestInfo(false,m_JMenuItem.m_iInfoIndex, iBegin + 15, 15);
		}
		// True is returned even when the current list is not pageable and no request was made.
		return true;
	}
	
	/**
	 * 等待新闻列表界面创建
	 */		
	public static void startWait()
	{
		// The lock is reentrant, so calling this while already holding MUTEX, as onProcessInfo
		// does, still waits and releases it during the wait.
		synchronized (MUTEX)
		{
			try
			{
				MUTEX.wait();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void endWait()
	{
		synchronized (MUTEX)
		{
			// Wakes every thread blocked in startWait; they then recheck their own conditions.
			MUTEX.notifyAll();
		}
	}
	
    /**
     * 保存最后一级新闻资讯列表
     */
    public void saveNewsData()
    {
    	// Only lists whose items are of data type 1 with child data type 2 are cached, as the
    	// level-2 entry.
    	if (m_JMenuItem.csContentItem[0]!=null)
    	{
    		if (m_JMenuItem.csContentItem[0].m_iDataType==1&&m_JMenuItem.csContentItem[0].m_iChildDataType==2)
    		{
    			JCacheNewsData.instance.setNewsLevel2(m_JMenuItem);
    		}
    	} 
    }
    
    /**
     * 获取缓存数据
     * 
     * @param iInfoIndex 信息类型1级别索引
     */
    public boolean pressNewsData(int iInfoIndex,int start,int count)
    {
    	// The cache key is the level-1 index plus the start position. On a miss it returns false
    	// and changes no state, so the caller can fall back to a network request.
    	JMenuItem thisMenuItem = JCacheNewsData.instance.getNewsLevel2(iInfoIndex,start);
    	boolean result;
    	if (thisMenuItem==null)
    	{
    		result=false;
		}
    	else
    	{    		
    		JMessageControl.postMessage(23);
    		m_JMenuItem = null;
    		m_JMenuItem = thisMenuItem;  
    		// Read flags are computed before the list is pushed, so the view receives them
    		// together with the new list.
    		setNewsListName(m_JMenuItem);
    		JQuoteNewsTitle.m_JQuoteNewsTitle.setAlreadRead(aryAlreadyRead);
    		vcMenu.addElement(m_JMenuItem);
    		JQuoteNewsTitle.m_JQuoteNewsTitle.adapterTitle(m_JMenuItem, vcMenu);
    		result=true;
    	}
    	return result;
    }
    
    /**
     * 根据是否已读标志显示该条新闻名称
     * 
     */
    public void setAlreadyRead()
    {
    	// Only article content (data type 2) marks as read the level-1/level-2 pair recorded when
    	// the article was clicked.
    	if (m_JMenuItem.csContentItem[0].m_iDataType==2)
    	{
			JCacheNewsData.instance.setAlreadyRead(iInfoIndexLevel1, iInfoIndexLevel2);
		}
    }
    
    public void clearCacheData()
    {
    	JCacheNewsData.instance.clearCacheNewsData();
    }
    
    /**
     * 设置新闻资讯列表已读名称（新闻资讯list中调用）
     */
    public void setNewsListName(JMenuItem tempJMenuItem)
    {
    	JMenuItem tempJMenuItem2 = tempJMenuItem;
    	if (tempJMenuItem2!=null)
    	{
    		// The flags come from m_JMenuItem, not from the argument; the argument only gates the
    		// work when it is null.
    		String [] tempStrMenu = new String[m_JMenuItem.csContentItem.length];
    		boolean[] bRead=new boolean[m_JMenuItem.csContentItem.length];
        	for (int i = 0; i < m_JMenuItem.csContentItem.length; i++)
        	{
        		tempStrMenu[i]=m_JMenuItem.csContentItem[i].m_strContent;
        		bRead[i]=JCacheNewsData.instance.getAlreadyRead(m_JMenuItem.m_iInfoIndex,m_JMenuItem.csContentItem[i].m_iInfoIndex);
        	}
        	setAlreadyRead(bRead);
		}        
    }
    
    /**
     * 设置新闻资讯2、3级列表的标题
     */
    private void setNewsLevel23Title()
    {
    	// The title is taken from the iMenuIndex entry, and only for first-level lists whose
    	// children are menus.
    	if (m_JMenuItem.csContentItem[0].m_iDataType==1)
    	{
    		if (m_JMenuItem.csContentItem[0].m_iChildDataType==1)
        	{
    			strNewsLevel23Title = m_JMenuItem.csContentItem[iMenuIndex].m_strContent;
        	}
    	}  	
    }
    
    /**
     * 设置文章是否已读
     */
    public void setAlreadyRead(boolean[] read)
    {
    	// Stores the array reference itself; pressNewsData later passes this same array to the
    	// title view.
    	aryAlreadyRead = read;
    }
}

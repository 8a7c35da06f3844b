/*
 * Keeps one page of a quote list, either a market's list or the user's watchlist, and writes it
 * into a GridCanvas as formatted text columns. Server packets enter through onProcess, which picks
 * a parser by packet type; the parsers rebuild two index-aligned arrays, pse_arr_PhoneSymbolEx for
 * the symbols and fnd_arr_FuturesNowDataTxais for their quote snapshots, and push packets then
 * update matching snapshots in place. handleTaxisData rebuilds the grid when its size no longer
 * fits the snapshots and writes one row per snapshot, one cell per entry of i_arr_loadTitleType.
 * Watchlist pages are sliced from vcSelStockInfoVec using iCurPage, iLoadNumber and
 * iSurplusNumber. Pages can also be saved to and served from JCacheData before a fresh request is
 * made.
 */
package com.data.quote;

import com.data.GridCanvas;
import com.data.quote.calc.JQuoteTime;
import com.data.quote.struct.ClientPubHead;
import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.JQuoteClientHead;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.PhoneQuotePush;
import com.data.quote.struct.PhoneQuoteStock_Futures;
import com.data.quote.struct.PhoneQuoteStock_FuturesEx;
import com.data.quote.struct.PhoneSymReportRes;
import com.data.quote.struct.PhoneSymbolEx;
import com.data.quote.struct.PriceReqHead;
import com.data.quote.struct.ResponseSymbolList;
import com.data.quote.struct.Symbol;
import com.data.struct.JCacheData;
import com.data.struct.JCacheMarketInfo;
import com.data.struct.JCacheSortData;
import com.welmefen.JCommFactory;
import com.welmefen.JDC;
import com.welmefen.JFont;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class JQuoteDataTaxis {
	/**
	 * Per-column widths built by reInitTaxisTable: index 0 gets iFirstColWidth and every other
	 * index gets iColWidth; createTaxisTable uses them only when the title list does not fit on
	 * one screen.
	 */
	public int[] arrColWidth;//每列的宽度
	/**
	 * Total item count reported by the server header or by the cache, not the number of rows on
	 * this page.
	 */
	public int iCurCountSize; // 服务器返回个数
	/**
	 * Sort code saved with iUpOrDown when a sorted page is cached; setCacheTaxisData copies it
	 * into iCacheTaxisId.
	 */
	public int iTaxisCode;//排序的类型 
	/**
	 * Null until createTaxisTable runs and null again after clearTaxisTable; handleTaxisData
	 * returns false while it is null.
	 */
	public GridCanvas m_Gridcanvas;
	private PhoneSymbolEx m_csPhoneSymbolEx;
	/** * 根据排序返回 PhoneSymbolEx 数组 */
	public PhoneSymbolEx[] pse_arr_PhoneSymbolEx = null;
	/** * 根据排序返回 FuturesNowData 数组 */
	public FuturesNowData[] fnd_arr_FuturesNowDataTxais = null;
	/**
	 * Scratch list for push records parsed in responseDynamicData; it is emptied at the end of
	 * each call.
	 */
	private Vector vcDynamicData = new Vector(15);
	/**
	 * Reused holder: each parsed push is copied into it before it is matched against the page.
	 */
	private PhoneQuotePush phoneQuotePush = new PhoneQuotePush();
	/**
	 * When true, list replies are parsed with the PhoneSymReportRes header and pages are saved to
	 * the cache as sorted data.
	 */
	public boolean bSort = false;
	/**
	 * Together with iOldID, decides which title cell gets a sort arrow in createTaxisTable.
	 */
	public boolean bEverSort = false;
	/**
	 * With bSort false, values 0 and 1 make responseSymbolListHQ read the ResponseSymbolList
	 * header; any other value reads the PhoneSymReportRes header.
	 */
	public int iTaxisType = 0;//排序类型
	/**
	 * Set by reInitTaxisTable; 8888 marks the watchlist table, which gets no column underlines or
	 * sort arrows.
	 */
	public int iMarketType = -1;//请求的当前市场类型
	/**
	 * Set once a list reply or cached page has been applied; onProcess ignores push packets (type
	 * 250) until then, and handleTaxisData clears bDrawTable while it is false.
	 */
	public boolean bData = false;//是否处理后的返回包
	/** * 当前页面-页号. */
	public int iCurPage = 0;
	/**
	 * Offset added to the start of a watchlist slice; any positive value also turns off page
	 * caching in the save and press methods.
	 */
	public int iSurplusNumber = 0; 
	/** * 页面起始值. */
	public int iCurScreen = 0;
	/**
	 * Grid row count including the title row; handleTaxisData resets it to snapshot count + 1 when
	 * it rebuilds the grid.
	 */
	public int iCurLine = 0;//当前行数；请求类型改变时会重新赋值
	/**
	 * Column ids in display order; each id indexes JQuoteConst.strAllTitle for its title and
	 * selects a case in handleTaxisData for its content.
	 */
	public byte[] i_arr_loadTitleType = null;
	/**
	 * Last latest-price text per grid row, indexed by row (1 up to iLoadMaxNumber, hence the +1
	 * size); a changed text marks the cell as freshly updated.
	 */
	private String[] strDataBak = new String[JMarketPublicInfo.iLoadMaxNumber + 1];
	/**
	 * Grid row index of the highlighted row; rows start at 1 because row 0 holds the titles.
	 */
	public int iSelectedItem = 1;//当前选中行
	/**
	 * One title row plus iLoadNumber data rows.
	 */
	public int iGridVisualRow = 0;//页面行数最大值
	public int iBlocksRowHeight = 25;//行高度默认值
	/** * 滚动条宽度. */
	private int iScrollWidth = 0;
	/** * 其余几列的宽度 */
	private int iColWidth = 0;
	/** * 首列宽度 */
	private int iFirstColWidth = 0;
	/** * 行列显示的字符缓存. */
	private StringBuffer strBuffer = new StringBuffer();
	/** * 存储最新价格 */
	private String strnewprice = null;
	/** * 是否画表. */
	public boolean bDrawTable = false;
	/** * 升序还是降序. */
	public byte iUpOrDown = 1;
	/** * up is true down is false */
	public boolean bUpOrDown = true;
	/** * 上次点击的道id. */
	public int iOldID = -2;
	/**
	 * Horizontal column offset of the previous grid, kept across rebuilds so the visible columns
	 * do not jump back to the start.
	 */
	private int iCountPreVal = 0;
	/**
	 * iCacheTaxisId, iCacheDirectionId and bSortCache are the sort state captured by
	 * setCacheTaxisData and read by saveSortTaxisCache.
	 */
	private int iCacheTaxisId = -1;
	private int iCacheDirectionId = -1;
	public boolean bSortCache = false;
	/**
	 * Set by saveSortTaxisCache once a sorted page is saved; afterwards pressTaxisCacheData serves
	 * no unsorted pages and saveTaxisDataCache saves no unsorted pages.
	 */
	public boolean bStockCheck = false;
	/** * 进入后台判断是否重新请求数据 */
	public boolean newPage = false;
	/** * 是否为当前市场的最后一页. */
	public boolean m_bPageEnd = false;
	public byte[] loadTitleType = null;
	/** * 是否显示刷新线画面. */
	public boolean bRefresh = false;
	public short iPreMarketId = 0;
	/** * 报价流程处理类 */
	public JQuoteDataProcess m_csQuoteProcess;
	
	 /**
	  * Computes row height and column widths immediately, so reInitTaxisTable can rely on
	  * iColWidth and iFirstColWidth being set.
	  */
	 public JQuoteDataTaxis(JQuoteDataProcess csQuoteProcess)
	    {
	      m_csQuoteProcess = csQuoteProcess;
	      initCanvasTable();
	    }
	
	/**
	 * Derives row height and column widths from the screen constants in JMarketPublicInfo; no grid
	 * is built here.
	 */
	public void initCanvasTable() {
		iGridVisualRow = JMarketPublicInfo.iLoadNumber + 1;
		// On pads the bottom button strip is not subtracted. The remaining height is divided by
		// iGridVisualRow with integer division, e.g. 600 pixels over 11 rows gives 54.
		if (JMarketPublicInfo.PADORNOT == 1) {
			iBlocksRowHeight = (JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_LIST_HEIGHT) / (iGridVisualRow);
		} else {
			iBlocksRowHeight = (JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_BTN_HEIGHT
					- JMarketPublicInfo.BOTTOM_LIST_HEIGHT) / (iGridVisualRow);
		}
		//算列宽
		int iaColWidth = JFont.stringWidth("上海期货日");
		int iTempLoadCol = JMarketPublicInfo.SCREEN_WIDTH / iaColWidth;
		// At least four columns are shown, so on a narrow screen each column can be narrower than
		// the sample label.
		if (iTempLoadCol < 4) {
			iTempLoadCol = 4;
		}
		//可以放下的列数
		JMarketPublicInfo.iLoadCol = iTempLoadCol;
		iColWidth = (JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth) / iTempLoadCol;
		// The first column takes the remainder of the division so the columns fill the width
		// exactly: width 490 and 4 columns give 122 per column and 122 + 2 = 124 for the first.
		iFirstColWidth = iColWidth + (JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth - (iColWidth * iTempLoadCol));
		// A fresh table starts at full page height; handleTaxisData shrinks it to the real row
		// count.
		iCurLine = iGridVisualRow;
	}
	
	/**
	 * 重新初始化 .
	 */
	public void reInitTaxisTable(int iTmpMarketType) {
		iCurLine = iGridVisualRow;
		iMarketType = iTmpMarketType;
		// Types 0, 5, 8, 9, 11 and any unlisted type use the Futures order; 1, 4, 6, 7 the Stock
		// order; 2 the Foreign order; 3 and 10 the Exp order; 8888 the Sel order.
		switch (iTmpMarketType) {
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
			if (JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.focu != null) {
				i_arr_loadTitleType = JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.focu;
			} else {
				i_arr_loadTitleType = JQuoteConst.getFuturesDefaultTitle();
			}
			break;
		case 1:
		case 4:
		case 6:
		case 7:
			if (JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.focu != null) {
				i_arr_loadTitleType = JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.focu;
			} else {
				i_arr_loadTitleType = JQuoteConst.getStockDefaultTitle();
			}
			break;
		case 2:
			if (JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.focu != null) {
				i_arr_loadTitleType = JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.focu;
			} else {
				i_arr_loadTitleType = JQuoteConst.getForeignDefaultTitle();
			}
			break;
		case 3:
		case 10:
			if (JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.focu != null) {
				i_arr_loadTitleType = JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.focu;
			} else {
				i_arr_loadTitleType = JQuoteConst.getExpDefaultTitle();
			}
			break;
		case 8888:
			if (JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.focu != null) {
				i_arr_loadTitleType = JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.focu;
			} else {
				i_arr_loadTitleType = JQuoteConst.getSelDefaultTitle();
			}
			break;
		default:
			if (JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.focu != null) {
				i_arr_loadTitleType = JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.focu;
			} else {
				i_arr_loadTitleType = JQuoteConst.getFuturesDefaultTitle();
			}
			break;
		}
		// Sized to the full title count, which can exceed the number of visible columns; the rest
		// are reached by scrolling. Index 0 is written below, so a title set needs at least one
		// entry.
		arrColWidth = new int[i_arr_loadTitleType.length];
		int iTemp = i_arr_loadTitleType.length;
		for (int i = 1; i < iTemp; i++) {
			arrColWidth[i] = iColWidth;
		}
		arrColWidth[0] = iFirstColWidth;
		// With false this builds nothing when a grid already exists; taxiSetUpRepaint forces a
		// rebuild instead.
		createTaxisTable(false);
	}
	
	/**
	 * Recomputes only the row height, always subtracting the bottom button strip; the grid keeps
	 * its old row height until it is rebuilt.
	 */
	public void reInit() {
		iBlocksRowHeight = (JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_BTN_HEIGHT
				- JMarketPublicInfo.BOTTOM_LIST_HEIGHT) / iGridVisualRow;
	}
	
	/**
	 *@param bInitPage 是否回到第一页
	 */
	public void initTaxisParam(boolean bInitPage) {
		if (bInitPage) {
			iCurPage = 0;
			m_bPageEnd = false;
		} else {
			int nStockNum = m_csQuoteProcess.vcSelStockInfoVec.size();//自选合约列表
			int nStartPos = JMarketPublicInfo.iLoadNumber * iCurPage;
			int nStockNumCurPage = nStockNum - nStartPos;
			if (nStockNumCurPage <= 0) {
				iCurPage--;
				if (iCurPage < 0) {
					iCurPage = 0;
					// An empty watchlist leaves nothing to show, so both page arrays are dropped.
					if (nStockNum == 0) {
						pse_arr_PhoneSymbolEx = null;
						fnd_arr_FuturesNowDataTxais = null;
					}
				} else {
					// Moving back a page means the current page is no longer the last one.
					if (m_bPageEnd) {
						m_bPageEnd = false;
					}
				}
			}
		}
	}
	
	/**
	 *@param dis
	 *@param sHead : 包头信息
	 *return 初始化 => 服务器返回页面的必要信息
	 */
	public boolean responseSymbolListHQ(DataInputStream dis, JQuoteClientHead sHead) {
		ResponseSymbolList responseSymbolList = new ResponseSymbolList();
		PhoneSymReportRes responseSymReportRes = new PhoneSymReportRes();
		boolean bEnd = false;
		int count;
		// 先判断是涨跌排序还是主站排序
		if (!bSort && (iTaxisType == 0 || iTaxisType == 1)) {
			responseSymbolList.serializeIn(dis);
			iCurCountSize = responseSymbolList.m_uTotalCount;
			count = sHead.mOrginalLen - ClientPubHead.sizeOf() - responseSymbolList.sizeOf();
		} else {
			responseSymReportRes.serializeIn(dis);
			iCurCountSize = responseSymReportRes.m_uTotalCount;
			count = sHead.mOrginalLen - ClientPubHead.sizeOf() - responseSymReportRes.sizeOf();
		}
		if (count > 0) {
			Vector vc = new Vector();
			while (!bEnd) {
				PhoneQuoteStock_FuturesEx rqsf = new PhoneQuoteStock_FuturesEx();
				rqsf.serializeIn(dis);
				// A zero or negative record size stops parsing, because subtracting it would never
				// bring the budget down to zero.
				if (rqsf.pqre.m_uSize <= 0) {
					break;
				}
				count -= rqsf.pqre.m_uSize;
				vc.addElement(rqsf);
				if (count <= 0) {
					bEnd = true;
				}
			}
			// From here on pse_arr_PhoneSymbolEx[i] and fnd_arr_FuturesNowDataTxais[i] describe
			// the same symbol, which the push, draw and cache code all rely on.
			int listLen = vc.size(); //对象list 和解析返回包里面数量是相等的
			pse_arr_PhoneSymbolEx = new PhoneSymbolEx[listLen];

			PhoneQuoteStock_FuturesEx[] phoneQuoteStock_Futures = new PhoneQuoteStock_FuturesEx[listLen];
			fnd_arr_FuturesNowDataTxais = new FuturesNowData[listLen];
			for (int i = 0; i < listLen; i++) {
				phoneQuoteStock_Futures[i] = new PhoneQuoteStock_FuturesEx();
				phoneQuoteStock_Futures[i] = (PhoneQuoteStock_FuturesEx) vc.elementAt(i);
				pse_arr_PhoneSymbolEx[i] = new PhoneSymbolEx();
				pse_arr_PhoneSymbolEx[i].copy(phoneQuoteStock_Futures[i].pqre.stSymbol);
				fnd_arr_FuturesNowDataTxais[i] = new FuturesNowData();
				fnd_arr_FuturesNowDataTxais[i].copy(phoneQuoteStock_Futures[i]);
			}
			// Message 6 is the same message handleTaxisData posts after filling the grid.
			JMessageControl.postMessage(6);
			vc.removeAllElements();
		} else {
			JMessageControl.postMessage("当前没有数据！");
			return false;
		}
		return true;
	}
	
	/**
	 *@param dis
	 *@param sHead : 请求头
	 *解析自选的返回包
	 */
	public boolean responseSymbolListSel(DataInputStream dis, JQuoteClientHead sHead) {
		PriceReqHead priceHead = new PriceReqHead();
		priceHead.serializeIn(dis);
		boolean bEnd = false;
		int count = sHead.mOrginalLen - ClientPubHead.sizeOf() - priceHead.sizeOf();
		Vector vc = new Vector();
		while (!bEnd && count > 0) {
			PhoneQuoteStock_Futures rqsf = new PhoneQuoteStock_Futures();
			// The symbol array is passed in, and priceHead.bGetSymInf tells the record parser
			// whether symbol info is included.
			rqsf.serializeIn(dis, priceHead.bGetSymInf,pse_arr_PhoneSymbolEx);
			if (rqsf.pqre.m_uSize <= 0) {
				break;
			}
			count -= rqsf.pqre.m_uSize;
			vc.addElement(rqsf);
			if (count <= 0) {
				bEnd = true;
			}
		}
		int listLen = vc.size();
		PhoneQuoteStock_Futures[] phoneQuoteStock_Futures = new PhoneQuoteStock_Futures[listLen];
		fnd_arr_FuturesNowDataTxais = null;
		fnd_arr_FuturesNowDataTxais = new FuturesNowData[listLen];
		for (int i = 0; i < listLen; i++) {
			phoneQuoteStock_Futures[i] = new PhoneQuoteStock_Futures();
			phoneQuoteStock_Futures[i] = (PhoneQuoteStock_Futures) vc.elementAt(i);
			fnd_arr_FuturesNowDataTxais[i] = new FuturesNowData();
			fnd_arr_FuturesNowDataTxais[i].copy(phoneQuoteStock_Futures[i]);
			fnd_arr_FuturesNowDataTxais[i].stSymbol.copy(pse_arr_PhoneSymbolEx[i]);
		}
		vc.removeAllElements();
		return true;
	}
	
	/**
	 *@param dis
	 *@param sHead : 头
	 *return boolean
	 *用于返回客户端的推送数据
	 */
	public boolean responseDynamicData(DataInputStream dis, JQuoteClientHead sHead) {
		boolean z = false;
		if ((fnd_arr_FuturesNowDataTxais == null) || (pse_arr_PhoneSymbolEx == null)) {
			return z;
		}
		int countLen = sHead.mOrginalLen - ClientPubHead.sizeOf();
		if (countLen == 0) {
			return true;
		}
		boolean bEnd = false;
		while (!bEnd && countLen > 0) {
			PhoneQuotePush pqPush = new PhoneQuotePush();
			pqPush.serializeIn(dis, pse_arr_PhoneSymbolEx);
			if (pqPush.m_uSize <= 0) {
				break;
			}
			vcDynamicData.addElement(pqPush);
			countLen -= pqPush.m_uSize;
			if (countLen <= 0) {
				bEnd = true;
			}
		}
		int rowNumber = vcDynamicData.size();
		// Holds the row count, not a page number; the j bound check below covers a symbol array
		// shorter than the snapshot array.
		int curPage = fnd_arr_FuturesNowDataTxais.length;
		for (int i = 0; i < rowNumber; i++) {
			phoneQuotePush.copy(((PhoneQuotePush) vcDynamicData.elementAt(i)));
			for (int j = 0; j < curPage; j++) {
				if (j < pse_arr_PhoneSymbolEx.length
						&& pse_arr_PhoneSymbolEx[j].sb.isEquals(phoneQuotePush.m_stSymbol)) {
					fnd_arr_FuturesNowDataTxais[j].copy(phoneQuotePush);
				}
			}
		}
		vcDynamicData.removeAllElements();
		return true;
	}
	
	/**
	 *@param phone
	 *@return Symbol: 将 PhoneSymbolEx * 转化为 Symbol * => 全局的合约数组
	 */
	public Symbol[] getSymBol(PhoneSymbolEx[] phone) {
		Symbol[] sym;
		if (phone == null) {
			sym = null;
		} else {
			int pSymLen = phone.length;//遍历所有合约
			sym = new Symbol[pSymLen];
			for (int i = 0; i < pSymLen; i++) {
				sym[i] = new Symbol();
				sym[i] = phone[i].sb;
			}
		}
		return sym;
	}
	
	/**
	 *@param m_selStockInfoVec 自选合约列表
	 *return true:辅助请求
	 */
	public boolean requestSelInfo(Vector m_selStockInfoVec) {
		boolean z = false;
	
		int nTotalNum = m_selStockInfoVec.size();  //自选总数 => 添加的所有自选列表合约
		int iMaxNumber = JMarketPublicInfo.iLoadMaxNumber;
		//第一步： 当前页的起始位置超出自选总数时不处理
		if ((iCurPage) * JMarketPublicInfo.iLoadNumber > nTotalNum) {
			JMessageControl.postMessage(87);
		} else {
			int iStartNumber = 0;
			int iEndNumber = 0;
			// Later pages: with 10 per page, a maximum of 12, page 1, no surplus and 25 items, the
			// slice is [10, 22); with 18 items the end is clamped to 18.
			if (iCurPage > 0 && nTotalNum >= JMarketPublicInfo.iLoadNumber) {
				iStartNumber = iCurPage * JMarketPublicInfo.iLoadNumber + iSurplusNumber;
				iEndNumber = iCurPage * JMarketPublicInfo.iLoadNumber + iMaxNumber + iSurplusNumber;
				if (nTotalNum < iEndNumber) {
					iEndNumber = nTotalNum;
				}
				// A start past the end means the list shrank under the current page, so the slice
				// falls back to the first page.
				if (iStartNumber > iEndNumber) {
					iCurPage = 0;
					iSurplusNumber = 0;
					iStartNumber = 0;
					iEndNumber = iMaxNumber;
					if (nTotalNum < iEndNumber) {
						iEndNumber = nTotalNum;
					}
				}
			} else {
				// First page or short list: the slice starts at the surplus offset and spans
				// iLoadMaxNumber items; a list shorter than iLoadNumber ends at its own size.
				if (iSurplusNumber > 0) {
					iEndNumber = JMarketPublicInfo.iLoadMaxNumber
							+ iSurplusNumber;
					iStartNumber = iSurplusNumber;
				} else {
					iEndNumber = JMarketPublicInfo.iLoadMaxNumber;
				}
				if (nTotalNum < JMarketPublicInfo.iLoadNumber) {
					iEndNumber = nTotalNum;
				}
			}
			int symBolLen = iEndNumber - iStartNumber;
			
			
			// On the first page the slice may not be longer than the list: with 10 per page, a
			// maximum of 12 and 11 items, the end moves from 12 back to 11.
			if (symBolLen > nTotalNum && iCurPage <= 0) {
				iEndNumber = iEndNumber - (symBolLen - nTotalNum);
				symBolLen = nTotalNum;
			}
			if ( nTotalNum > 0) {
				pse_arr_PhoneSymbolEx = null;
				// Final clamp, so elementAt never reads past the vector.
				if (iEndNumber > nTotalNum) {
					iEndNumber = nTotalNum;
					symBolLen = iEndNumber - iStartNumber;
				}
				pse_arr_PhoneSymbolEx = new PhoneSymbolEx[symBolLen];//从v中遍历
				for (int i = iStartNumber; (i < iEndNumber) && (i <= nTotalNum); i++) {
					PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) m_selStockInfoVec.elementAt(i);
					pse_arr_PhoneSymbolEx[i - iStartNumber] = new PhoneSymbolEx();
					pse_arr_PhoneSymbolEx[i - iStartNumber].copy(stockInfoSel);
				}
				// bSelList set means the caller keeps the existing snapshots; either way the flag
				// is reset here for the next call.
				if (!m_csQuoteProcess.bSelList) {
					int iSymBolLen = pse_arr_PhoneSymbolEx.length;
					fnd_arr_FuturesNowDataTxais = null;
					fnd_arr_FuturesNowDataTxais = new FuturesNowData[pse_arr_PhoneSymbolEx.length];
					for (int i = 0; i < iSymBolLen; i++) {
						fnd_arr_FuturesNowDataTxais[i] = new FuturesNowData();
						fnd_arr_FuturesNowDataTxais[i].stSymbol
								.copy(pse_arr_PhoneSymbolEx[i]);
					}
				}
				m_csQuoteProcess.bSelList = false;
				
				// When no repeat request is asked for and every row is found in the cache,
				// pressSelCacheData has already drawn the page and sent its request, so nothing
				// more is sent.
				if (!m_csQuoteProcess.bAgainRequst && pressSelCacheData()) {
					return z;
				} else {
					handleTaxisData();
					m_csQuoteProcess.requestRealTimePrice(getSymBol(pse_arr_PhoneSymbolEx), 0);
				}
			}
			z = true;
		}
		return z;
	}
	
	/***
	 * 刷新当前列表合约的行情
	 */
	public boolean refleshlist() {
		boolean reflesh = false;
		if (this.pse_arr_PhoneSymbolEx != null)// 有数据
			reflesh = m_csQuoteProcess.requestRealTimePrice(getSymBol(pse_arr_PhoneSymbolEx), 0);
		return reflesh;
	}
	
	/**
	 *@param m_selStockInfoVec 自选合约列表
	 *按当前页重绘自选列表
	 */
	public void onRepaintSelData(Vector m_selStockInfoVec) {
		int nTotalNum = m_selStockInfoVec.size();
		int iMaxNumber = JMarketPublicInfo.iLoadMaxNumber;
		if ((iCurPage) * JMarketPublicInfo.iLoadNumber > nTotalNum) {
			JMessageControl.postMessage(87);
		} else {
			int iStartNumber = 0;
			int iEndNumber = 0;
			if (iCurPage > 0 && nTotalNum >= JMarketPublicInfo.iLoadNumber) {
				iStartNumber = iCurPage * JMarketPublicInfo.iLoadNumber + iSurplusNumber;
				iEndNumber = iCurPage * JMarketPublicInfo.iLoadNumber + iMaxNumber + iSurplusNumber;
				if (nTotalNum < iEndNumber) {
					iEndNumber = nTotalNum;
				}
				if (iStartNumber > iEndNumber) {
					iCurPage = 0;
					iSurplusNumber = 0;
					iStartNumber = 0;
					iEndNumber = iMaxNumber;
					if (nTotalNum < iEndNumber) {
						iEndNumber = nTotalNum;
					}
				}
			} else {
				if (iSurplusNumber > 0) {
					iEndNumber = JMarketPublicInfo.iLoadMaxNumber + iSurplusNumber;
					iStartNumber = iSurplusNumber;

				} else {
					iEndNumber = JMarketPublicInfo.iLoadMaxNumber;
				}
				if (nTotalNum < JMarketPublicInfo.iLoadNumber) {
					iEndNumber = nTotalNum;
				}
			}
			int symBolLen = iEndNumber - iStartNumber;
			if (symBolLen > nTotalNum && iCurPage <= 0) {
				iEndNumber = iEndNumber - (symBolLen - nTotalNum);
				symBolLen = nTotalNum;
			}
			if ( nTotalNum > 0) {
				if (iEndNumber > nTotalNum) {
					iEndNumber = nTotalNum;
					symBolLen = iEndNumber - iStartNumber;
				}
				FuturesNowData[] futuresNowDataTxais = new FuturesNowData[symBolLen];
				pse_arr_PhoneSymbolEx = null;
				pse_arr_PhoneSymbolEx = new PhoneSymbolEx[symBolLen];
				for (int i = iStartNumber; (i < iEndNumber) && (i <= nTotalNum); i++) {
					PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) m_selStockInfoVec.elementAt(i);
					pse_arr_PhoneSymbolEx[i - iStartNumber] = new PhoneSymbolEx();
					pse_arr_PhoneSymbolEx[i - iStartNumber].copy(stockInfoSel);
				}
				
				int iSymBolLen = pse_arr_PhoneSymbolEx.length;
				int fafLen = fnd_arr_FuturesNowDataTxais.length;

				for (int i = 0; i < iSymBolLen; i++) {
					futuresNowDataTxais[i] = new FuturesNowData();
					// If a symbol has more than one old snapshot, the last match wins.
					for (int z = 0; z < fafLen; z++) {
						if (pse_arr_PhoneSymbolEx[i]
								.isEquals(fnd_arr_FuturesNowDataTxais[z].stSymbol)) {
							futuresNowDataTxais[i].copy(fnd_arr_FuturesNowDataTxais[z]);
						}
					}
				}
				fnd_arr_FuturesNowDataTxais = null;
				fnd_arr_FuturesNowDataTxais = futuresNowDataTxais;
				handleTaxisData();
			}
		}
	}
	
	/**
	 *@param dis
	 *@param sHead : 总包头
	 *根标记类型来处理不同的返回包头
	 */
	public boolean onProcess(DataInputStream dis, JQuoteClientHead sHead) {
		boolean z = false;
		try {
			if ((sHead.clientPubHead.m_iType == 52)
					|| (sHead.clientPubHead.m_iType == 53)) {
				// A reply to an earlier request of another type is stale and is dropped.
				if (m_csQuoteProcess.iRequestType != sHead.clientPubHead.m_iType) {
					return true;
				} else if ((m_csQuoteProcess.iCurView & 0xFF00) == 28672) {
					JMessageControl.postMessage(87);
					return true;
				}
				if (responseSymbolListHQ(dis, sHead)) {
					if (fnd_arr_FuturesNowDataTxais != null
							&& fnd_arr_FuturesNowDataTxais.length > 0) {
						// In block mode a page whose first row belongs to a market other than the
						// requested one is dropped, and this return skips the cache save and
						// message 87.
						if (m_csQuoteProcess.iMarketBlock == 1) {
							if (fnd_arr_FuturesNowDataTxais[0].stSymbol.sb.m_uMarket != m_csQuoteProcess.iRequestMarketID)
								return true;
						}
					}
					handleTaxisData();
					bData = true;
				}
				// The cache is saved even when parsing returned false.
				m_csQuoteProcess.saveCacheData();
				JMessageControl.postMessage(87);
				return true;
			} else if (sHead.clientPubHead.m_iType == 250) {
				if (bData) {//第一次不处理
					responseDynamicData(dis, sHead);
					handleTaxisData();
					JMessageControl.postMessage(87);
					return true;
				}
			} else if ((sHead.clientPubHead.m_iType == 153)
					&& ((m_csQuoteProcess.iCurView & 0xFF00) == 28672)) {
				if (m_csQuoteProcess.iRequestType != sHead.clientPubHead.m_iType) {
					return true;
				}
				bData = true;
				if ((m_csQuoteProcess.iCurView & 0xFF00) != 28672) {
					JMessageControl.postMessage(87);
					return true;
				}
				// Only request ids whose high byte is 0x70 or 0x88 (28672 or 34816) are parsed;
				// other ids are dropped.
				switch (sHead.clientPubHead.m_iID & 0xFF00) {
				case 28672:
				case 34816:
					if (responseSymbolListSel(dis, sHead)) {
						Symbol[] sym = getSymBol(pse_arr_PhoneSymbolEx);// 动态数据请求包 获得自选合约
						handleTaxisData();
						bData = true;
						// In Cmnet mode the page symbols are subscribed for push updates.
						if (JCommFactory.m_bCmnetMode) {
							m_csQuoteProcess.requestDynamicDate(1, sym);
						}
						JMessageControl.postMessage(87);
						if ((m_csQuoteProcess.iCurView & 0xFF00) == 28672) {
							// Writes changed trade codes from the reply back into the stored
							// watchlist.
							synchronousVecSel(pse_arr_PhoneSymbolEx);
						}
						return true;
					}
					break;
				default:
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JMessageControl.postMessage(87);
			return true;
		} finally {
			// Closing here means the caller must not read the stream again after onProcess
			// returns.
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException ex) {
					ex.toString();
				}
			}
		}
		return z;
	}
	
	/**
	 * Redraws the current page, records the given view and, in Cmnet mode, subscribes the page for
	 * pushes; returns that request's result, or false when no request is made.
	 */
	public boolean requestTaxisDynamicDate(int view) {
		boolean z = false;
		if (pse_arr_PhoneSymbolEx != null) {
			Symbol[] sym = getSymBol(pse_arr_PhoneSymbolEx);
			JMessageControl.postMessage(87);
			handleTaxisData();

			m_csQuoteProcess.iCurView = view;
			if (JCommFactory.m_bCmnetMode) {
				z = m_csQuoteProcess.requestDynamicDate(1, sym);
			}
		}
		return z;
	}
	
	/****
	 *@param value
	 * @return
	 *将本地标识转化为服务器id
	 */
	public int getTaxisCode(int value) {
		int tmpValue = -1;
		switch (value) {
		case 1:
			tmpValue = 3;
			break;
		case 2:
			tmpValue = 2;
			break;
		case 15:
			tmpValue = 1;
			break;
		case 18:
			tmpValue = 14;
			break;
		case 26:
			tmpValue = 15;
			break;
		default:
			tmpValue = -1;
			break;
		}
		return tmpValue;
	}
	
	/**
	 *@param bInit 是否强制重建
	 *创建列表
	 *
	 */
	public void createTaxisTable(boolean bInit) {
		if (m_Gridcanvas == null || bInit) {
			int iLoadType = i_arr_loadTitleType.length;//用户定义表单长度
			int[] arrTmpColWidth = null;
			int iTempLoadCol = 0;
			if (iLoadType < JMarketPublicInfo.iLoadCol) {
				int iTmpColWidth = (JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth) / iLoadType;
				iTempLoadCol = iLoadType;
				arrTmpColWidth = new int[iLoadType];
				for (int i = 0; i < iLoadType; i++) {
					arrTmpColWidth[i] = iTmpColWidth;
				}
			} else {
				iTempLoadCol = JMarketPublicInfo.iLoadCol;
				arrTmpColWidth = this.arrColWidth;
			}
			// The grid gets iCurLine rows and one column per title, even when only some columns
			// are visible.
			m_Gridcanvas = new GridCanvas(iCurLine, i_arr_loadTitleType.length, arrTmpColWidth,
					iBlocksRowHeight, arrTmpColWidth[0], iBlocksRowHeight,
					JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth,
					JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_BTN_HEIGHT
					- JMarketPublicInfo.BOTTOM_LIST_HEIGHT
					,JMarketPublicInfo.SCREEN_WIDTH, JMarketPublicInfo.DRAW_VIEW_HEIGHT, 
					iScrollWidth, JMarketPublicInfo.DEFAULT_FONT_HEIGHT,
					true, false, false, 0, iTempLoadCol);
			int iTmpLen = i_arr_loadTitleType.length;
			for (int k = 0; k < iTmpLen; k++) {
				m_Gridcanvas.arrGridCell[0][k].m_Cell.setTxtColor(0xFF00FFFF); // 标题颜色
				m_Gridcanvas.arrGridCell[0][k].m_Cell.setStrContent(JQuoteConst.strAllTitle[i_arr_loadTitleType[k]]);
				// The second and last title cells get '<' and '>' added to their text.
				if (k == 1) {
					m_Gridcanvas.arrGridCell[0][k].m_Cell.setStrContent("<"+ JQuoteConst.strAllTitle[i_arr_loadTitleType[k]]);
				}
				if (k == iTmpLen - 1) {
					m_Gridcanvas.arrGridCell[0][k].m_Cell.setStrContent(JQuoteConst.strAllTitle[i_arr_loadTitleType[k]]+ ">");
				}
				if (getTaxisCode(i_arr_loadTitleType[k]) != -1 && iMarketType != 8888) {
					m_Gridcanvas.arrGridCell[0][k].m_Cell.setBHasUnderLine(true);//可排序的列加下划线，自选表单除外
				}
				// The arrow goes on the column whose id equals iOldID, pointing up when bUpOrDown
				// is true.
				if (bEverSort && iMarketType != 8888) {//设置排序箭头
					int oldId = iOldID;
					int iArrLen = i_arr_loadTitleType.length;
					for (int i = 0; i < iArrLen; i++) {
						if (oldId == i_arr_loadTitleType[i]) {
							m_Gridcanvas.arrGridCell[0][i].m_Cell.setBArrowCell(true);
							m_Gridcanvas.arrGridCell[0][i].m_Cell.setBArrowUpOrDown(bUpOrDown);
						}
					}
				}
			}
			m_Gridcanvas.arrGridCell[0][0].m_Cell.setICellStyle(JDC.I_DT_LEFT);
			// The previous column offset is kept only while it is still in range: with 12 columns
			// and 4 visible, offsets up to 8 survive and larger ones fall back to 0.
			if (iCountPreVal <= (m_Gridcanvas.getGridCol() - JMarketPublicInfo.iLoadCol)) {
				m_Gridcanvas.setICount(iCountPreVal);
			} else {
				m_Gridcanvas.setICount(0);
			}
		}
	}
	
	/**
	 * 清除箭头
	 */
	public void clearTaxisArrow() {
		if (m_Gridcanvas != null && m_Gridcanvas.arrGridCell != null) {
			int iGridLen = m_Gridcanvas.arrGridCell[0].length;
			for (int i = 0; i < iGridLen; i++) {
				m_Gridcanvas.arrGridCell[0][i].m_Cell.setBArrowCell(false);
			}
		}
	}
	
	/**
	 *将当前页数据填入表格
	 */
	public boolean handleTaxisData() {
		if (!bData) {
			bDrawTable = false;
		}
		int nSize = 0;
		// i_arr_loadTitleType must already be set by reInitTaxisTable.
		int iTempLen = i_arr_loadTitleType.length;
		if (this.fnd_arr_FuturesNowDataTxais != null) {
			nSize = fnd_arr_FuturesNowDataTxais.length;
		}
		if (m_Gridcanvas == null) {
			return false;
		}
		// 行数或列数与表格不一致时重建表格
		if (nSize != (iCurLine - 1) || iCurLine > m_Gridcanvas.arrGridCell.length
				|| m_Gridcanvas.arrGridCell[0].length < iTempLen) {
			if (m_Gridcanvas != null) {
				// The offset is saved before the rebuild so createTaxisTable can restore it.
				iCountPreVal = m_Gridcanvas.getICount();
			}
			iCurLine = nSize + 1;
			createTaxisTable(true);
		}
		if (this.fnd_arr_FuturesNowDataTxais != null) {
			FuturesNowData csFuturesNowData = new FuturesNowData();
			if (fnd_arr_FuturesNowDataTxais == null && pse_arr_PhoneSymbolEx != null) {
				if (nSize > pse_arr_PhoneSymbolEx.length) {
					nSize = pse_arr_PhoneSymbolEx.length;
				}
				int nStartPos = nSize * iCurPage;
				fnd_arr_FuturesNowDataTxais = new FuturesNowData[nSize];
				for (int i = 0; i < nSize; i++) {
					fnd_arr_FuturesNowDataTxais[i] = new FuturesNowData();
					if (nStartPos + i <= pse_arr_PhoneSymbolEx.length - 1) {//先把这一页的合约保存起来
						fnd_arr_FuturesNowDataTxais[i]
								.copy(pse_arr_PhoneSymbolEx[i]);
					}
				}
			}
			// A selection beyond the new row count moves back to the first row.
			if (iSelectedItem > nSize) {// 选中大于size 重置为第1行
				iSelectedItem = 1;
			}
			// Rows stop at the snapshot count, at iLoadNumber and at the grid's row count,
			// whichever comes first.
			for (int i = 1; (i < nSize + 1) && (i <= JMarketPublicInfo.iLoadNumber) && (m_Gridcanvas.arrGridCell.length > i); i++) {
				try {
					csFuturesNowData.copy(fnd_arr_FuturesNowDataTxais[i - 1]);
					if (csFuturesNowData == null) {
						return true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				int nDecimal = csFuturesNowData.stSymbol.iDec;
				int iDataType = csFuturesNowData.m_dataType;
				MarektInfoResponse m_marketInfo = JPublic.newInstance()
						.getMarketInfo(csFuturesNowData.stSymbol.sb.m_uMarket);
				// Rows whose market has no info are not rewritten, so they keep their earlier
				// text.
				if (m_marketInfo != null) {
					int iStock = m_csQuoteProcess
							.getStockOrFutures(m_marketInfo.m_iSymbolType);
					float f_nClose = 0.0f;
					// Markets classed as 1 by getStockOrFutures compare against f_fLastAvg and
					// others against f_fLastClose, each falling back to the other field when it is
					// zero.
					if (iStock == 1) {
						f_nClose = csFuturesNowData.f_fLastAvg;
						if (f_nClose == 0) {
							f_nClose = csFuturesNowData.f_fLastClose;
						}
					} else {
						f_nClose = csFuturesNowData.f_fLastClose;
						if (f_nClose == 0) {
							f_nClose = csFuturesNowData.f_fLastAvg;
						}
					}
					int iVolumeUnit = m_marketInfo.m_uShowVolumeUnit;
					for (int t = 0; t < iTempLen; t++) {
						 //将列表内容格式化 默认黑色
						m_Gridcanvas.arrGridCell[i][t].m_Cell.setBackColor(0xFF000000);
						m_Gridcanvas.arrGridCell[iSelectedItem][t].m_Cell.setBackColor(0xFF414141);// 当前选中行
						// The shared buffer is emptied before each cell, because every case
						// appends to it.
						strBuffer.delete(0, strBuffer.length());
						switch (i_arr_loadTitleType[t]) {		
						case 0:// 名称
							strBuffer.append(JUtil.bytesToString_Unicode(
									csFuturesNowData.stSymbol.aName));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							m_Gridcanvas.arrGridCell[i][t].m_Cell
									.setICellStyle(JDC.I_DT_LEFT);
							break;
						case 1:// 最新
							strBuffer.append(JUtil.floattostring(csFuturesNowData.f_fNew,
									f_nClose, nDecimal));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							// The latest-price cell is flagged as fresh when its text differs from
							// the last text drawn in this grid row; the first draw is not flagged
							// because the stored text is still null.
							if (!strBuffer.toString().equals(this.strDataBak[i])
									&& strDataBak[i] != null) {
								m_Gridcanvas.arrGridCell[i][t].m_Cell.setBFresh(true);
							}
							// Cases 29 and 30 compare against this text, so they see this row's
							// value only when the latest-price column comes before them in
							// i_arr_loadTitleType.
							strnewprice = strBuffer.toString();
							strDataBak[i] = strBuffer.toString();
							break;
						case 2: {// 涨跌
							// Change against the reference close, e.g. 101.5 − 100 = 1.5 at the
							// symbol's decimals; a zero change or a zero price shows " -".
							float iZd = csFuturesNowData.f_fNew - f_nClose;
							strBuffer.append(JUtil.floattostring(iZd, 0.0F, nDecimal));
							if ((iZd > 0) || (iZd < 0)) {
							} else {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							}
							if ((f_nClose == 0)
									|| (csFuturesNowData.f_fNew == 0)) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						case 3:// 买一价
							if (csFuturesNowData.m_iBPVCount != 0) {
								strBuffer.append(JUtil.floattostring(csFuturesNowData.aBuyVP[0].f_fPrice, f_nClose, nDecimal));
							} else {
								strBuffer.append(" -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 4:// 卖一价
							if (csFuturesNowData.m_iSPVCount != 0) {
								strBuffer.append(JUtil.floattostring(csFuturesNowData.aSellVP[0].f_fPrice, f_nClose, nDecimal));
							} else {
								strBuffer.append(" -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 5:// 买一量
							if (csFuturesNowData.m_iBPVCount != 0) {
								if (iDataType == 0) {
									// For data type 0 the volume is divided by the market's
									// display unit, e.g. 1500 with a unit of 100 gives 15.
									strBuffer.append(JUtil.countVolume(
											(int) csFuturesNowData.aBuyVP[0].f_fVolume/ iVolumeUnit, 0, true, 1));
								} else {
									strBuffer.append(String.valueOf(csFuturesNowData.aBuyVP[0].f_fVolume));
								}
							} else {
								strBuffer.append(" -");
								m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-256);
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 6:// 卖一量
							if (csFuturesNowData.m_iSPVCount != 0) {
								if (iDataType == 0) {
									strBuffer.append(JUtil.countVolume(
											(int) csFuturesNowData.aSellVP[0].f_fVolume/ iVolumeUnit, 0, true, 1));
								} else {
									strBuffer.append(String.valueOf(csFuturesNowData.aSellVP[0].f_fVolume));
								}
							} else {
								strBuffer.append(" -");
								m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-256);
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 7:// 成交量
							if (iDataType == 0) {
								strBuffer.append(JUtil.countVolume(csFuturesNowData.f_fVolume, 0, true, iVolumeUnit));
							} else {
								strBuffer.append(String.valueOf(csFuturesNowData.f_fVolume));
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 8:// 持仓
							strBuffer.append(String.valueOf(csFuturesNowData.f_fHold));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 9:// 均价
							strBuffer.append(JUtil.floattostring(csFuturesNowData.f_fAvgPrice, f_nClose, nDecimal));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 10:// 今开
							strBuffer.append(JUtil.floattostring(csFuturesNowData.f_fOpen, f_nClose, nDecimal));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 11:// 最高
							strBuffer.append(JUtil.floattostring(csFuturesNowData.f_fHigh, f_nClose, nDecimal));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 12:// 最低
							strBuffer.append(JUtil.floattostring(csFuturesNowData.f_fLow, f_nClose, nDecimal));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 13:
							strBuffer.append(JUtil.floattostring(csFuturesNowData.f_fLastAvg, f_nClose, nDecimal));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 14:// 现手
							if (iDataType == 0) {
								strBuffer.append(JUtil.countVolume((int) csFuturesNowData.f_fCurVolume
										/ iVolumeUnit, 0, true, 1));
							} else {
								strBuffer.append(csFuturesNowData.f_fCurVolume);
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 15: {// 涨幅
							float iZdf = csFuturesNowData.f_fNew - f_nClose;
							// Percent change, (new − close) / close × 100 to two decimals, with a
							// sign prefixed after formatting: 102 against 100 gives "+2.00"; no
							// change or a zero price gives " -".
							strBuffer.append(JUtil.floattostring((iZdf / f_nClose) * 100, 2));
							if (iZdf > 0) {
								strBuffer.insert(0, '+');
							} else if (iZdf < 0) {
								strBuffer.insert(0, '-');
							} else {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							}
							if (csFuturesNowData.f_fNew == 0 || f_nClose == 0) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						case 16:// 代码
							strBuffer.append(JUtil.byteToStringUTF8(csFuturesNowData.stSymbol.sb.aCode));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 17: {// 时间
							strBuffer.append("  ");
							JTime m_csTime = new JTime();
							m_csTime.toTime(csFuturesNowData.m_iTime);
							strBuffer.append(m_csTime.timeMinSecToString(8));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						case 18: {// 振幅
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-7);
							// Amplitude, (high − low) / close × 100: high 105, low 95 and close
							// 100 give 10.00.
							float i_zf = csFuturesNowData.f_fHigh - csFuturesNowData.f_fLow;
							strBuffer.append(JUtil.floattostring((i_zf / f_nClose) * 100, 2));
							if ((csFuturesNowData.f_fHigh == 0) || (f_nClose == 0)) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						case 19:// 成交金额
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-16588044);
							strBuffer.append(' ');
							if (iDataType == 0) {
								strBuffer.append(JUtil.countVolume(csFuturesNowData.f_sAmount, nDecimal,
										false, iVolumeUnit));
							} else {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 20:// 持仓变化
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-256);
							if (iDataType == 0) {
								strBuffer.append(" -");
							} else {
								strBuffer.append(String.valueOf(csFuturesNowData.f_fHold
										- csFuturesNowData.f_fLastHold));
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 21:
							if (iDataType == 0) {
								strBuffer.append(" -");
							} else {
								strBuffer.append(' ');
								// Half of volume plus the hold change: volume 100 with the hold up
								// 20 gives 60, and case 22 gives (100 − 20) / 2 = 40. Data type 0
								// shows " -" in both.
								strBuffer.append(String.valueOf((csFuturesNowData.f_fVolume
										+ (csFuturesNowData.f_fHold - csFuturesNowData.f_fLastHold)) / 2L));
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 22:
							if (iDataType == 0) {
								strBuffer.append(" -");
							} else {
								strBuffer.append(' ');
								strBuffer.append(String.valueOf((csFuturesNowData.f_fVolume
										- (csFuturesNowData.f_fHold - csFuturesNowData.f_fLastHold)) / 2L));
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 23: {
							// Current tick: curVolume 10 and curHold 4 give (10 + 4) / 2 = 7 here
							// and 3 in case 24; a result of " 0" is shown as " -".
							long single_open = (csFuturesNowData.f_fCurVolume + csFuturesNowData.f_fCurHold)
									/ 2L;
							if (iDataType == 0) {
								strBuffer.append(" -");
							} else {
								strBuffer.append(' ');
								strBuffer.append(String.valueOf(single_open));
							}
							if (strBuffer.toString().equals(" 0")) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.append(" -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						case 24: {
							long single_equal = (csFuturesNowData.f_fCurVolume - csFuturesNowData.f_fCurHold)
									/ 2L;
							if (iDataType == 0) {
								strBuffer.append(" -");
							} else {
								strBuffer.append(' ');
								strBuffer.append(String.valueOf(single_equal));
							}
							if (strBuffer.toString().equals(" 0")) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.append(" -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						case 25:
							if (iDataType == 0) {
								strBuffer.append(" -");
							} else {
								strBuffer.append(' ');
								strBuffer.append(String.valueOf(csFuturesNowData.f_fCurHold));
							}
							if (strBuffer.toString().equals(" 0")) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.append(" -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 26:// 量比
							// A sign is chosen by comparing the rate with 1 before the value is
							// formatted: 1.25 gives "+1.25" and 0.80 gives "-0.80"; "-0.00" is
							// replaced by " -".
							if (csFuturesNowData.f_fVolumeRate > 1) {
								strBuffer.append("+");
							} else if (csFuturesNowData.f_fVolumeRate == 1) {
								strBuffer.append(" ");
							} else {
								strBuffer.append("-");
							}
							strBuffer.append(JUtil.floattostring(csFuturesNowData.f_fVolumeRate, 2));
							if (strBuffer.toString().equals("-0.00")) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.append(" -");
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 27:
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-16711936);
							strBuffer.append(' ');
							if (iDataType == 0) {
								strBuffer.append(JUtil.countVolume(csFuturesNowData.f_fBuyVolume, 0, true,
										iVolumeUnit));
							} else {
								strBuffer.append((long) csFuturesNowData.f_fBuyVolume);
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 28:
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-65536);
							strBuffer.append(' ');
							if (iDataType == 0) {
								strBuffer.append(JUtil.countVolume(csFuturesNowData.f_fSellVolume, 0, true,
										iVolumeUnit));
							} else {
								strBuffer.append((long) csFuturesNowData.f_fSellVolume);
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						case 29: {// 买卖盘总量之差占总量的百分比
							// Sums every bid level and every ask level, divides each by the volume
							// unit and shows (bid − ask) / (bid + ask) × 100: 300 against 100
							// gives "+50.00", and equal totals give " 0.00".
							long isellVolume = 0L;
							long ibuyVolume = 0L;
							if (csFuturesNowData.m_iBPVCount != 0) {
								for (int m = 0; m < csFuturesNowData.m_iBPVCount; m++) {
									ibuyVolume += csFuturesNowData.aBuyVP[m].f_fVolume;
								}
								ibuyVolume /= (long) iVolumeUnit;
							}
							if (csFuturesNowData.m_iSPVCount != 0) {
								for (int n = 0; n < csFuturesNowData.m_iSPVCount; n++) {
									isellVolume += csFuturesNowData.aSellVP[n].f_fVolume;
								}
								isellVolume /= (long) iVolumeUnit;
							}
							// With no latest price text and both sides empty, the cell shows " -"
							// instead of a ratio.
							if (" -".equals(strnewprice) && ibuyVolume == 0L && isellVolume == 0L) {
								strBuffer.append(" -");
							} else {
								double t1 = ibuyVolume - isellVolume;
								double t2 = ibuyVolume + isellVolume;
								if (t2 != 0.0) {
									strBuffer.append(JUtil.floattostring((float) (t1 / t2) * 100.0F, 2));
								} else {
									strBuffer.append(" -");
								}
							}
							if (" -".equals(strnewprice) && ibuyVolume == 0L && isellVolume == 0L) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							} else {
								int iTmp = (int) (ibuyVolume - isellVolume);
								if (iTmp > 0) {
									strBuffer.insert(0, '+');
								} else if (iTmp < 0) {
									strBuffer.insert(0, '-');
								} else {
									strBuffer.delete(0, strBuffer.length());
									strBuffer.insert(0, " 0.00");
								}
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						// Same level sums as case 29, but shows the signed difference: 300 bid
						// against 100 ask gives "+200", and equal totals give " 0".
						case 30: {// 买卖盘总量之差
							long iTmpssellVolume = 0L;
							long iTmpbuyVolume = 0L;
							if (csFuturesNowData.m_iBPVCount != 0) {
								for (int m = 0; m < csFuturesNowData.m_iBPVCount; m++) {
									iTmpbuyVolume += csFuturesNowData.aBuyVP[m].f_fVolume;
								}
								iTmpbuyVolume /= (long) iVolumeUnit;
							}
							if (csFuturesNowData.m_iSPVCount != 0) {
								for (int n = 0; n < csFuturesNowData.m_iSPVCount; n++) {
									iTmpssellVolume += csFuturesNowData.aSellVP[n].f_fVolume;
								}
								iTmpssellVolume /= (long) iVolumeUnit;
							}
							if (" -".equals(strnewprice) && iTmpbuyVolume == 0L && iTmpssellVolume == 0L) {
								strBuffer.append(" -");
							} else {
								int iTmp = (int) (iTmpbuyVolume - iTmpssellVolume);
								strBuffer.append(Integer.toString(Math.abs(iTmp)));
							}
							if (" -".equals(strnewprice) && iTmpbuyVolume == 0L && iTmpssellVolume == 0L) {
								strBuffer.delete(0, strBuffer.length());
								strBuffer.insert(0, " -");
							} else {
								int iTmp = (int) (iTmpbuyVolume - iTmpssellVolume);
								if (iTmp > 0) {
									strBuffer.insert(0, '+');
								} else if (iTmp < 0) {
									strBuffer.insert(0, '-');
								} else {
									strBuffer.delete(0, strBuffer.length());
									strBuffer.insert(0, " 0");
								}
							}
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer.toString());
							break;
						}
						case 31: // 昨收
							strBuffer.append(JUtil.floattostring(
									csFuturesNowData.f_fLastClose, f_nClose,
									nDecimal));
							m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strBuffer
									.toString());
							break;
						default:
							break;
						}
					}
				}
			}
			bDrawTable = true;
			JMessageControl.postMessage(6);
			return true;
		}
		return false;
	}
	
	/**
	 * Drops the grid and the symbol array but keeps the snapshot array and the column offset; the
	 * next createTaxisTable call builds a new grid and restores that offset.
	 */
	public void clearTaxisTable() {
		bDrawTable = false;
		pse_arr_PhoneSymbolEx = null;
		if (m_Gridcanvas != null) {
			iCountPreVal = m_Gridcanvas.getICount();
		}
		if (m_Gridcanvas != null) {
			m_Gridcanvas.clearGridCanvas();
		}
		m_Gridcanvas = null;
		iSelectedItem = 1;
		System.gc();
	}
	
	/**
	 * 清空表格内容
	 */
	public void clearTableContent() {
		if (m_Gridcanvas != null) {
			int col = m_Gridcanvas.getGridCol();
			int row = m_Gridcanvas.getGridRow();
			for (int i = 1; i < row; i++) {
				for (int j = 0; j < col; j++) {
					m_Gridcanvas.arrGridCell[i][j].m_Cell.setStrContent("");
					m_Gridcanvas.arrGridCell[i][j].m_Cell.setBackColor(0xFF000000);
				}
			}
		}
	}
	
	/**
	 * Percent change in hundredths, rounded on the last digit of a value ten times finer. Close
	 * 600 and new 601 give 100000 / 600 = 166; the last digit 6 rounds 16 up to 17, i.e. 0.17%.
	 * New 599 gives −166 → −17. A zero close or zero price returns 0.
	 */
	public int rMakeUPStock(int close, int newPrice ){
		int i = 0;
		if (close != 0 && newPrice != 0) {
			long nPrice = newPrice;
			long nclose = close;
			long price = nPrice - nclose;
			price *= 100000;
			int muStock = (int) (price / nclose);
			String strStock = String.valueOf(muStock);
			char lastNumber = '0';
			if (strStock.length() > 0) {
				lastNumber = strStock.charAt(strStock.length() - 1);
			}
			int addNumber = 0;
			if (lastNumber >= '5') {
				addNumber = 1;
				if (muStock < 0) {
					addNumber = -addNumber;
				}
			}
			i = (muStock / 10) + addNumber;
		} else
			i = 0;
		return i;
	}
	
	/**
	 * Forces a grid rebuild before filling it, for when the column set or its sizes have changed.
	 */
	public void taxiSetUpRepaint() {
		createTaxisTable(true);
		handleTaxisData();
		JMessageControl.postMessage(6);
	}
	
	public GridCanvas getTable() {
		return m_Gridcanvas;
	}
	
	public int getPhoneSymbolExLen() {
		return pse_arr_PhoneSymbolEx == null ? 0 : pse_arr_PhoneSymbolEx.length;
	}
	
	/**
	 * Inverse of getTaxisCode: maps a server sort code back to its column id, with 0 for unknown
	 * codes.
	 */
	public int getTaxisID(int iCode) {
		int tmpValue = 0;
		switch (iCode) {
		case 1:
			tmpValue = 15;
			break;
		case 2:
			tmpValue = 2;
			break;
		case 3:
			tmpValue = 1;
			break;
		case 14:
			tmpValue = 18;
			break;
		case 15:
			tmpValue = 26;
			break;
		default:
			tmpValue = 0;
			break;
		}
		return tmpValue;
	}
	
	/**
	 * Display names for the five server sort codes; any other code gives an empty string.
	 */
	public String getTaxisName(int id) {
		String name = "";
		switch (id) {
		case 1:
			name = "涨幅%";
			break;
		case 2:
			name = "涨跌";
			break;
		case 3:
			name = "最新";
			break;
		case 14:
			name = "振幅%";
			break;
		case 15:
			name = "量比";
			break;
		default:
			name = "";
			break;
		}
		return name;
	}
	
	/**
	 * @param arrPhoneSymbolEx
	 *return 
	 */
	public boolean synchronousVecSel(PhoneSymbolEx[] arrPhoneSymbolEx) {
		boolean z = false;
		int iVecSize = m_csQuoteProcess.vcSelStockInfoVec.size();
		if (iVecSize > 0 && arrPhoneSymbolEx != null) {// 既有合约 又有动态请求合约信息
			int iArrPSLen = arrPhoneSymbolEx.length;
			for (int i = 0; i < iArrPSLen; i++) {
				for (int j = 0; j < iVecSize; j++) {
					PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) m_csQuoteProcess.vcSelStockInfoVec.elementAt(j);
					if (arrPhoneSymbolEx[i].sb.isEquals(stockInfoSel.sb)) {
						String strArr = JUtil.bytesToString(arrPhoneSymbolEx[i].aTradeCode);
						String strVec = JUtil.bytesToString(stockInfoSel.aTradeCode);
						if (!strArr.equals(strVec)) {
							m_csQuoteProcess.vcSelStockInfoVec.removeElementAt(j);
							m_csQuoteProcess.vcSelStockInfoVec.insertElementAt(arrPhoneSymbolEx[i], j);
							// Only the inner search stops here; the next page symbol is then
							// checked.
							break;
						}
					}
				}
			}
			return true;
		}
		return z;
	}
	
	/**
	 *当前排序 升序降序
	 */
	public void setCacheTaxisData() {
		iCacheTaxisId = iTaxisCode;
		iCacheDirectionId = iUpOrDown;
		bSortCache = bSort;
	}
	
	/**
	 *存自选列表
	 */
	public void saveSelDataCache() {
		if (pse_arr_PhoneSymbolEx != null) {
			int length = pse_arr_PhoneSymbolEx.length;
			for (int i = 0; i < length; i++) {
				JCacheData.instance.setMerchFuturesNowData(pse_arr_PhoneSymbolEx[i], fnd_arr_FuturesNowDataTxais[i]);
			}
		}
	}
	
	/**
	 * 保存当前页的排序数据到缓存
	 */
	public void saveTaxisDataCache() {
		if ((iCurPage + 1) <= 5 //最大存储五页
				&&JMarketPublicInfo.iLoadNumber >= JMarketPublicInfo.iLoadMaxNumber
				&& iSurplusNumber <= 0) {
			if (pse_arr_PhoneSymbolEx == null) {
				return;
			}
			int length = pse_arr_PhoneSymbolEx.length;
			Symbol[] symbol = new Symbol[length];
			for (int i = 0; i < length; i++) {
				JCacheData.instance.setMerchFuturesNowData(pse_arr_PhoneSymbolEx[i], fnd_arr_FuturesNowDataTxais[i]);
				symbol[i] = new Symbol();
				symbol[i].copy(pse_arr_PhoneSymbolEx[i].sb);
			}
			if (bSort) {
				JCacheData.instance.setSortTaxis(m_csQuoteProcess.iRequestMarketID, symbol, iCurPage, iCurCountSize, iTaxisCode, iUpOrDown);
			} else if (!bStockCheck) {
				JCacheData.instance.m_CacheTaxis.setTaxis(m_csQuoteProcess.iRequestMarketID, symbol, iCurPage, iCurCountSize, JMarketPublicInfo.iLoadNumber);
			}
		}
	}
	
	/**
	 *存储排序后的数据
	 */
	public void saveSortTaxisCache() {
		if ((iCurPage + 1) <= 5 && pse_arr_PhoneSymbolEx != null
			&& JMarketPublicInfo.iLoadNumber >= JMarketPublicInfo.iLoadMaxNumber && iSurplusNumber <= 0) {
			int length = pse_arr_PhoneSymbolEx.length;
			Symbol[] symbol = new Symbol[length];
			for (int i = 0; i < length; i++) {
				JCacheData.instance.setMerchFuturesNowData(pse_arr_PhoneSymbolEx[i], fnd_arr_FuturesNowDataTxais[i]);
				symbol[i] = new Symbol();
				symbol[i].copy(pse_arr_PhoneSymbolEx[i].sb);
			}
			if (bSortCache) {
				bStockCheck = true;
				JCacheData.instance.setSortTaxis(m_csQuoteProcess.iRequestMarketID, symbol, iCurPage, iCurCountSize,
						iCacheTaxisId, iCacheDirectionId);
			} else {
				JCacheData.instance.m_CacheTaxis.setTaxis(m_csQuoteProcess.iRequestMarketID, symbol, iCurPage, iCurCountSize,
						JMarketPublicInfo.iLoadNumber);
			}
		}
	}
	
	/**
	 *return 从缓存中取排序数据
	 *
	 */
	public boolean pressTaxisCacheData(short marketId, int page) {
		boolean z = false;
		if ((page + 1) > 5
				|| JMarketPublicInfo.iLoadNumber < JMarketPublicInfo.iLoadMaxNumber || iSurplusNumber > 0) {
			return z;
		}
		if (bStockCheck) {
			return z;
		}
		boolean bRequestData = false;
		Symbol[] symbol = JCacheData.instance.m_CacheTaxis.getTaxis(marketId, page);// 获取该道条里面的存储Symbol
		if (symbol != null) {
			int length = symbol.length;
			FuturesNowData[] thisTaxisData = new FuturesNowData[length];
			PhoneSymbolEx[] thisPhoneSymbolEx = new PhoneSymbolEx[length];
			for (int i = 0; i < length; i++) {
				thisTaxisData[i] = JCacheData.instance.getMerchFuturesNowData(symbol[i]); // 从行情表中取值
				thisPhoneSymbolEx[i] = JCacheData.instance.getMerchPhoneSymbolEx(symbol[i]); // 获取合约详细信息
				if (thisTaxisData[i] == null || thisPhoneSymbolEx[i] == null) { // 合约列表查询出来为空则重新查询
					bRequestData = true;
					break;
				}
			}
			if (!bRequestData) {
				pse_arr_PhoneSymbolEx = null;
				pse_arr_PhoneSymbolEx = thisPhoneSymbolEx;
				fnd_arr_FuturesNowDataTxais = null;
				fnd_arr_FuturesNowDataTxais = thisTaxisData;
				iCurCountSize = JCacheData.instance.m_CacheTaxis.getTaxisMerchCount(marketId);
				handleTaxisData();
				m_csQuoteProcess.requestSymbolProcess(symbol, 1, 202);
				bData = true;
				return true;
			}
		} else {
			pse_arr_PhoneSymbolEx = null;
			fnd_arr_FuturesNowDataTxais = null;
		}
		return z;
	}
	
	/**
	 *@param marketId
	 *@param page
	 *@param taxisSortId
	 *@param sortDirection 方向
	 */
	public boolean pressSortCacheData(short marketId, int page, int taxisSortId,
			int sortDirection) {
		// Like pressTaxisCacheData but reads the sorted cache for the given sort code and
		// direction, and also rejects entries older than three minutes (180000 ms); a missing sort
		// entry returns false with the page untouched.
		boolean z = false;
		if ((page + 1) > 5
				|| JMarketPublicInfo.iLoadNumber < JMarketPublicInfo.iLoadMaxNumber
				|| iSurplusNumber > 0) {
			return z;
		}
		boolean bRequestData = false;
		JCacheSortData m_CacheSortTaxis = JCacheData.instance.getSortData(
				marketId, page, taxisSortId, sortDirection);
		if (m_CacheSortTaxis == null) {
			return z;
		}
		Symbol[] symbol = m_CacheSortTaxis.getSortTaxis();
		if (symbol != null) {
			int length = symbol.length;
			FuturesNowData[] thisTaxisData = new FuturesNowData[length];
			PhoneSymbolEx[] thisPhoneSymbolEx = new PhoneSymbolEx[length];
			for (int i = 0; i < length; i++) {
				thisTaxisData[i] = JCacheData.instance
						.getMerchFuturesNowData(symbol[i]);
				thisPhoneSymbolEx[i] = JCacheData.instance
						.getMerchPhoneSymbolEx(symbol[i]);
				if ((thisTaxisData[i] == null) || (thisPhoneSymbolEx[i] == null)) {
					bRequestData = true;
					break;
				}
			}
			long lastUpdataTime = m_CacheSortTaxis.getLastUpdataTime();
			long curTime = System.currentTimeMillis();
			// 判断超时（三分钟）
			if ((curTime - lastUpdataTime) <= 180000
					&& !bRequestData) {
				pse_arr_PhoneSymbolEx = null;
				pse_arr_PhoneSymbolEx = thisPhoneSymbolEx;
				fnd_arr_FuturesNowDataTxais = null;
				fnd_arr_FuturesNowDataTxais = thisTaxisData;
				iCurCountSize = m_CacheSortTaxis.getTaxisMerchCount();
				handleTaxisData();
				m_csQuoteProcess.requestSymbolProcess(symbol, 1, 202);
				bData = true;
				return true;
			}
		} else {
			pse_arr_PhoneSymbolEx = null;
			fnd_arr_FuturesNowDataTxais = null;
		}
		return z;
	}
	
	/**
	 * 从缓存中获取自选列表
	 * 全部合约都在缓存中时返回true
	 */
	public boolean pressSelCacheData() {
		boolean bRes = false;
		boolean bRequestData = false;
		if (pse_arr_PhoneSymbolEx == null) {
			return bRes;
		}
		
		//  从缓存表中获取
		Symbol[] symbol = getSymBol(pse_arr_PhoneSymbolEx);
		int length = symbol.length;
		FuturesNowData[] thisSelData = new FuturesNowData[length];
		for (int i = 0; i < length; i++) {
			thisSelData[i] = JCacheData.instance.getMerchFuturesNowData(symbol[i]);
			if (thisSelData[i] == null) {
				bRequestData = true;
			}
		}
		if (!bRequestData) {//缓存中全部合约都有数据
			fnd_arr_FuturesNowDataTxais = null;
			fnd_arr_FuturesNowDataTxais = thisSelData;
			handleTaxisData();
			m_csQuoteProcess.requestSymbolProcess(symbol, 1, 202);
			bData = true;
			return true;
		}

		for (int i = 0; i < length; i++) {
			if (thisSelData[i] != null) {
				fnd_arr_FuturesNowDataTxais[i].copy(thisSelData[i]);
			}
		}
		handleTaxisData();
		
		return bRes;
	}
	
	/**
	 * For each cached market currently between its init time and its open time, deletes its cached
	 * snapshots. When that market is the one of the first row on screen, it also clears the row
	 * snapshots, redraws and re-requests live prices.
	 */
	public void clearCacheTaxis() {
		int size = JCacheData.instance.vcMarket.size();//所有的市场信息
		if (size > 0) {
			int iMarketID = 0;
			if (pse_arr_PhoneSymbolEx != null) {
				iMarketID = pse_arr_PhoneSymbolEx[0].sb.m_uMarket;
			}
			for (int i = 0; i < size; i++) {
				JCacheMarketInfo marketInfo = (JCacheMarketInfo) JCacheData.instance.vcMarket.elementAt(i);
				if (clearCacheFuturesNowData(marketInfo.getMarketId())){//如果未开盘
					int length = marketInfo.vcMerchData.size();//所有品种合约
					for (int j = 0; j < length; j++) {
						JCacheMarketInfo.MerchData merch = (JCacheMarketInfo.MerchData) marketInfo.vcMerchData.elementAt(j);
						merch.deleteFuturesNowData();//将该品种的所有合约数据赋为空
					}
					if (iMarketID == marketInfo.getMarketId()) {//如果未开盘且是该市场
						//清除动态数据 显示为0
						if (this.fnd_arr_FuturesNowDataTxais != null) {
							int iSize = fnd_arr_FuturesNowDataTxais.length;
							for (int w = 0; w < iSize; w++) {
								fnd_arr_FuturesNowDataTxais[w].clear();
							}
						}
						handleTaxisData();
						if (pse_arr_PhoneSymbolEx != null) {
							Symbol[] sym = getSymBol(pse_arr_PhoneSymbolEx);
							m_csQuoteProcess.requestRealTimePrice(sym, 0);
						}
						else{
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only tests the time window; it changes no cache. Returns true when the current time lies in
	 * [init, open) of the trading-day times computed from today's midnight: with init 08:55 and
	 * open 09:00, 08:57 returns true and 09:00 returns false.
	 */
	public boolean clearCacheFuturesNowData(int marketId) {
		boolean bClear = false;
		MarektInfoResponse marketInfo = JPublic.JPUBLIC_INSTANCE.getMarketInfo(marketId);//获取该市场的模板信息
		JTime curTime = new JTime();
		curTime.getCurTime();
		long curTimeSecond = JQuoteTime.Date2Second(curTime);
		curTime.mnSecond = 0;
		curTime.mnMinute = 0;
		curTime.mnHour = 0;
		long iCurTime = JQuoteTime.Date2Second(curTime);
		long initTime = JQuoteTime.GetSpecialTradingDayTime(iCurTime, marketInfo).m_TimeInit;
		long openTimeSecond = JQuoteTime.GetSpecialTradingDayTime(iCurTime, marketInfo).m_TimeOpen;
		if (curTimeSecond >= initTime && curTimeSecond < openTimeSecond) {
			bClear = true;
		}
		return bClear;
	}
}

/*
 * Keeps the K-line (candlestick) history for one selected symbol. It decodes server packets,
 * merges new bars into the stored price and volume arrays, tracks which index range is on screen,
 * and derives the axis bounds for the chosen technical indicator. onProcess dispatches each packet
 * by type: history replies go through responseKLineNewServer, processQuoteData and
 * handleKLineDayData, then initCanvasPos, setTechType and recalcuAixsCurScreen. Pushes are ignored
 * until a history reply sets bData, and each accepted push updates the data through
 * processRealtimeData. kldKLineData, iDataNum, the window indexes and m_nMaxVol/m_nMinVol are
 * shared by every method. saveCacheKLine and pressCacheKLineData store and restore that state per
 * symbol through JCacheData.
 */
package com.data.quote;

import com.data.quote.calc.JQuoteKLineCalc;
import com.data.quote.calc.JQuoteTime;
import com.data.quote.struct.ClientPubHead;
import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.JQuoteClientHead;
import com.data.quote.struct.JQuoteKLineConst;
import com.data.quote.struct.KLineData;
import com.data.quote.struct.KLineHead;
import com.data.quote.struct.KLineInfo;
import com.data.quote.struct.MPStockCompDayData;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.PhoneQuotePush;
import com.data.quote.struct.PhoneQuoteStock_Futures;
import com.data.quote.struct.PhoneSymbolEx;
import com.data.quote.struct.PriceReqHead;
import com.data.quote.struct.Symbol;
import com.data.struct.JCacheData;
import com.data.struct.JCacheKLineData;
import com.welmefen.JCommFactory;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.JMessageControl;
import com.view.market.JMarketView;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * One instance serves one displayed symbol at a time; reInit or pressCacheKLineData must switch it
 * to a new symbol before that symbol's packets arrive, or they are discarded by the symbol checks.
 */
public class JQuoteDataKLine {

	/**
	 * Own copy of the symbol taken from the process object; history replies and pushes whose
	 * symbol differs from its sb are dropped.
	 */
	public PhoneSymbolEx psePhoneSymbolEx;// 选择的商品
	public JQuoteDataProcess m_csQuoteProcess; // 数据处理对象

	/**
	 * Set by a successful history reply or a price reply, and cleared before a cache-driven
	 * re-request; pushes of type 250 are thrown away while it is false.
	 */
	public boolean bData = false;
	/**
	 * Starts at 10 but responseKLineNewServer overwrites it with the full iDataNum, so the offset
	 * computed there is always 0.
	 */
	public int iKLineNumRequestOnce; // 每次请求的K线数量
	public int iKLineNumCurScreen; // 当前屏幕的K线数量
	/**
	 * Total bar count after the last history reply; initCanvasPos and the VIP clamp compare window
	 * indexes against it.
	 */
	public int iKlineScreenLoad = 0;// KLINE 当前屏幕载入数据的条数

	public int iTechType = 0;

	/**
	 * Only ever set to false in this class and then handed to JQuoteKLineCalc on each push.
	 */
	private boolean m_bEverTimeData;// 是否是由历史天数得来的大数量数据

	/** KLine 位置 */
	public int iFirstKLineIndex = 0; // 当前屏幕第一根K线索引
	/**
	 * -1 means no bar is on screen yet.
	 */
	public int iLastKLineIndex = -1; // 当前屏幕最后一根K线索引
	public int iLastKLineCount; // 当前屏幕显示的K线数目

	/**
	 * Window saved on a normal redraw so recalcuAixsCurScreen can put it back after an orientation
	 * change.
	 */
	private int iLastKLineFirst; // 竖屏显示时保存屏幕第一根K线索引
	private int iLastKLineLast; // 竖屏显示时保存屏幕最后一根K线索引

	private KLineData kldKLineData; // KLine数据
	/**
	 * Bar count; when a reply overlaps one stored bar, that bar is counted once.
	 */
	public int iDataNum; // K线数据总数

	/**
	 * Largest entry of JInfoRMS.AN_REMOVE_PARAS, computed in reInit and 0 before then; it lets the
	 * window reach past the last bar.
	 */
	public int iMaxMoveLines = 0;

	/**
	 * Set by saveCacheKLine from iCurView; while true initCanvasPos leaves the window indexes
	 * untouched.
	 */
	public boolean isLastKline = false;// 切换时所显示的是否是时时数据

	/**
	 * When true, pressCacheKLineData skips the cache once and clears this flag again.
	 */
	public boolean isTechChange = false;// 是否画缓存的技术线

	/**
	 * psePhoneSymbolEx is not set here; it stays null until reInit or saveCacheKLine fills it.
	 */
	public JQuoteDataKLine(JQuoteDataProcess csQuoteProcess) {
		m_csQuoteProcess = csQuoteProcess;
		iKLineNumRequestOnce = 10;
		m_bEverTimeData = false;

		iFirstKLineIndex = 0;
		iLastKLineIndex = -1;
		// 保存实时数据-----------------------
		m_csQuoteProcess.futuresNowData = new FuturesNowData();
		// 保存KLINE数据-----------------------
		kldKLineData = null;
		// Allocated anew so no bars from an earlier instance are visible.
		kldKLineData = new KLineData();

		iTechType = 0;
	}

	/**
	 * 初始化 KLine数据
	 */
	public void reInit() {

		// Resets the shared view code to 35072 as it stands; responseKLineNewServer later
		// overwrites it with the reply's type.
		m_csQuoteProcess.iCurView = 35072;// 恢复初始K线视图
		m_bEverTimeData = false;

		iFirstKLineIndex = 0;
		iLastKLineIndex = -1;
		// 保存实时数据 -----------------------
		m_csQuoteProcess.futuresNowData = new FuturesNowData();
		// 保存KLINE数据 -----------------------
		kldKLineData = null;
		kldKLineData = new KLineData();

		// 当前请求的商品-----------------------
		psePhoneSymbolEx = null;
		psePhoneSymbolEx = new PhoneSymbolEx();
		// Copies instead of keeping a reference, so a later symbol change on the process object
		// does not silently redirect this instance.
		psePhoneSymbolEx.copy(m_csQuoteProcess.psePhoneSymbolEx);
		// 监测该市场是否开通-----------------------
		MarektInfoResponse marketInfo = JPublic.newInstance().getMarketInfo(
				psePhoneSymbolEx.sb.m_uMarket);
		// Only posts a notice; the reset below still runs for a market with no info.
		if (marketInfo == null) {
			JMessageControl.postMessage("您无此市场权限，请联系相关客服人员开通！");
		}

		// Window and count are reset once more together with a fresh KLineData, so nothing from
		// the previous symbol survives.
		iDataNum = 0;
		iFirstKLineIndex = 0;
		iLastKLineIndex = -1;

		kldKLineData = null;
		kldKLineData = new KLineData();

		if (kldKLineData != null) {
			kldKLineData.m_nValueNum = 0;
			kldKLineData.m_nNewPrice = 0;
		}

		// Scans for the largest value, e.g. entries 5, 10 and 20 give 20, which initCanvasPos and
		// initCanvasXY add to the window end.
		iMaxMoveLines = 0;
		for (int i = 0; i < JInfoRMS.AN_REMOVE_PARAS.length; i++) {
			if (JInfoRMS.AN_REMOVE_PARAS[i] > iMaxMoveLines) {
				iMaxMoveLines = JInfoRMS.AN_REMOVE_PARAS[i];
			}
		}
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		if (kldKLineData != null)
			kldKLineData.clear();
		kldKLineData = null;
	}

	/***************************************************************************
	 * 根据K线数目 nSize 计算当前屏幕的起始索引 iFirstKLineIndex 与末尾索引 iLastKLineIndex
	 */
	public void initCanvasPos(int nSize, boolean bCacheInto) {

		// Restored cache views keep their saved window, so nothing is changed here.
		if (!isLastKline) {
			// Right after a history reply iKlineScreenLoad equals iDataNum, so there the else
			// branch runs, e.g. iMaxMoveLines 20, nSize 50, iKLineNumCurScreen 40 gives last 69
			// and first 30; the first branch pins the window to the final bar.
			if (iDataNum > iKlineScreenLoad && !bCacheInto) {

				iLastKLineIndex = iDataNum - 1;
				iFirstKLineIndex = iDataNum - nSize;
			} else {

				iLastKLineIndex = iMaxMoveLines + nSize - 1;

				iFirstKLineIndex = iMaxMoveLines + nSize - iKLineNumCurScreen;
			}

			// A short series can push the start below zero, e.g. nSize 30 with 40 bars per screen
			// and no move lines gives -10, clamped to 0.
			if (iFirstKLineIndex < 0)// 防止该数不足以显示一屏
				iFirstKLineIndex = 0;
			// In VIP mode the window may extend past the data by iMaxMoveLines but no further.
			if (JCommFactory.B_VIP) {
				// 防止该数据不足以移动对应的延生线数
				if (iLastKLineIndex < 0) {// vip初始化时默认显示在最左面

					// Any negative end becomes -1, the value meaning no bar on screen.
					iLastKLineIndex = -1;
				}
				if (iLastKLineIndex >= iKlineScreenLoad + iMaxMoveLines) {
					iLastKLineIndex = iDataNum + iMaxMoveLines - 1;
					iFirstKLineIndex = iLastKLineIndex - (iKlineScreenLoad - 1);
					if (iFirstKLineIndex < 0)
						iFirstKLineIndex = 0;// 防止该数不足以显示一屏
				}
			}

		}
	}

	/**
	 * Places the window from the current start; if the end would pass nSize it is re-anchored to
	 * the end as initCanvasPos does, e.g. start 90, 40 per screen, nSize 100 and no move lines
	 * give 69 and 60.
	 */
	private void initCanvasXY(int nSize) {

		iLastKLineIndex = iFirstKLineIndex + iKLineNumCurScreen;

		if (iLastKLineIndex > nSize) {

			iLastKLineIndex = iMaxMoveLines + nSize - 1;

			iFirstKLineIndex = iMaxMoveLines + nSize - iKLineNumCurScreen;
		}

		// Same VIP clamping as in initCanvasPos, so both placements keep the same bounds.
		if (JCommFactory.B_VIP) {
			// 防止该数据不足以移动对应的延生线数
			if (iLastKLineIndex < 0) {// vip初始化时默认显示在最左面

				iLastKLineIndex = -1;
			}
			if (iLastKLineIndex >= iKlineScreenLoad + iMaxMoveLines) {
				iLastKLineIndex = iDataNum + iMaxMoveLines - 1;
				iFirstKLineIndex = iLastKLineIndex - (iKlineScreenLoad - 1);
				// 防止该数不足以显示一屏
				if (iFirstKLineIndex < 0)
					iFirstKLineIndex = 0;
			}
		}

	}

	/**
	 * 推送时处理数据包
	 */

	public boolean onProcess(DataInputStream in, JQuoteClientHead head) {
		// Any exception posts 87 and returns true, and the finally block always closes the stream,
		// so callers must not read from it afterwards.
		try {
			// Locks the instance so a history reply and a push cannot interleave their updates of
			// the shared arrays and indexes.
			synchronized (this) {
				// Type 150 carries K-line history; on success the realtime price for the same
				// single symbol is requested next.
				if (head.clientPubHead.m_iType == 150) {
					System.out.println("接收KLIne成功...."
							+ System.currentTimeMillis());
					// 得到新的K线数据
					if (responseKLineNewServer(in, head)) {
						bData = true;
						JMessageControl.postMessage(6);
						JMessageControl.postMessage(89);
						// A one-element array is built because requestRealTimePrice takes a list
						// of symbols and a count.
						Symbol[] sb = { new Symbol() };
						sb[0].copy(psePhoneSymbolEx.sb);

						m_csQuoteProcess.requestRealTimePrice(sb, 1);
					}
					// Posted whether or not the history parsed or was accepted.
					JMessageControl.postMessage(87);
				} else if (head.clientPubHead.m_iType == 250) {// 动态数据
					// 如果尚未收到有效的K线数据，丢弃
					if (!bData) {
						return false;
					}
					JMessageControl.postMessage(87);
					responseDynamicData(in, head); // 处理动态数据

				} else if (head.clientPubHead.m_iType == 153) {// 最新期货实时报价信息

					// Type 153 is a price reply; it marks data valid even without history.
					bData = true;
					PriceReqHead priceHead = new PriceReqHead();
					priceHead.serializeIn(in);

					boolean bEnd = false;
					// Bytes left after the two headers; each record subtracts its own size.
					int count = head.mOrginalLen - ClientPubHead.sizeOf()
							- priceHead.sizeOf();

					Vector<PhoneQuoteStock_Futures> vc = new Vector<PhoneQuoteStock_Futures>();
					// Stops when the bytes run out or a record reports a size of zero or less,
					// e.g. 200 bytes of 80-byte records ends after the third record with -40 left;
					// a zero-size record is still kept.
					while (!bEnd) {
						PhoneQuoteStock_Futures rqsf = new PhoneQuoteStock_Futures();
						rqsf.serializeIn(in, priceHead.bGetSymInf,
								psePhoneSymbolEx);
						count -= rqsf.pqre.m_uSize;
						if (rqsf.pqre.m_uSize >= 0) {
							vc.addElement(rqsf);
						}
						if (count <= 0 || rqsf.pqre.m_uSize <= 0) {
							bEnd = true;
						}
					}
					int listLen = vc.size();
					PhoneQuoteStock_Futures[] phoneQuoteStock_Futures = new PhoneQuoteStock_Futures[listLen];
					// Every record is copied into the one shared futuresNowData in order, so the
					// last record's values are the ones left.
					for (int i = 0; i < listLen; i++) {
						phoneQuoteStock_Futures[i] = new PhoneQuoteStock_Futures();
						phoneQuoteStock_Futures[i] = vc.elementAt(i);

						m_csQuoteProcess.futuresNowData
								.copy(phoneQuoteStock_Futures[i]);
					}

					JMessageControl.postMessage(6);
					JMessageControl.postMessage(89);
					// The list is emptied once its records have been copied out.
					vc.removeAllElements();
					return true;

				}
			}
		} catch (Exception e) {
			JMessageControl.postMessage(87);
			e.printStackTrace();
			return true;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * 动态数据（必须在K线数据有效时调用）
	 * 
	 * @param dis
	 * @param head
	 * @return
	 */
	public boolean responseDynamicData(DataInputStream dis,
			JQuoteClientHead head) {
		// One push object is reused for every record, so only the last record decoded is checked
		// and applied.
		PhoneQuotePush pqPush = new PhoneQuotePush();

		int countLen = head.mOrginalLen - ClientPubHead.sizeOf();
		// 最新的实时动态数据，格式一致
		if (countLen == 0) {
			return true;
		}
		PhoneSymbolEx[] mPhoneSymbolEx = { new PhoneSymbolEx() };
		mPhoneSymbolEx[0].copy(psePhoneSymbolEx);

		boolean bEnd = false;
		while (!bEnd) {
			// The symbol array gives the decoder the current symbol's details for each record.
			pqPush.serializeIn(dis, mPhoneSymbolEx);

			countLen -= pqPush.m_uSize;
			// The loop ends when the byte count runs out or a record reports zero or negative
			// size.
			if (countLen <= 0 || pqPush.m_uSize <= 0) {
				bEnd = true;
			}
		}

		// Pushes for any other symbol are dropped and return false.
		if (pqPush.m_stSymbol.isEquals(psePhoneSymbolEx.sb)) {

			// 处理实时行情数据
			return processRealtimeData(pqPush);
		}
		return false;
	}

	/**
	 * 由新的协议获取 KLINE历史数据
	 * 
	 * @param dis
	 * @param head
	 * @return True--接收成功 False--接收失败
	 */
	public boolean responseKLineNewServer(DataInputStream dis,
			JQuoteClientHead head) {

		// Its symbol is checked against the current one, and its K-line type sets the view.
		KLineHead kLineHead = new KLineHead(); // K线头信息
		kLineHead.serializeIn(dis);

		// Whole bars in the payload; integer division drops a partial one, e.g. 250 payload bytes
		// of 24-byte bars give 10.
		int klineNumber = (head.mOrginalLen - JQuoteClientHead.sizeOf() - kLineHead
				.sizeOf()) / KLineInfo.sizeOf();
		// An empty reply counts as received but changes nothing.
		if (klineNumber <= 0) {
			return true;
		}
		// 商品不一致时丢弃----------
		if (!kLineHead.m_stSymbol.isEquals(psePhoneSymbolEx.sb)) {
			return false;
		}

		// An ID of 1 means the first new bar replaces the last stored bar; any other value means
		// the new bars go in front of the stored ones.
		int iAddLastKLineData = head.clientPubHead.m_iID;// 为1时与上次请求的最后一根K线合并

		// 得到旧的K线数目
		int iSaveOldKlineNumber = iDataNum;
		KLineInfo[] kLineInfo = new KLineInfo[klineNumber];
		int i;
		// Scale from the symbol's decimals, used by each bar's decoder.
		int iExpand = JQuoteTime.getUnit(psePhoneSymbolEx.iDec);
		// 处理 K线数据-----------------------------
		for (i = 0; i < klineNumber; i++) {
			kLineInfo[i] = new KLineInfo();
			kLineInfo[i].serializeIn(dis, iExpand);
		} // end for

		// ------------------------------------

		kldKLineData.m_nDataType = getKLineType(kLineHead.m_uKLineType);
		m_csQuoteProcess.iCurView = kldKLineData.m_nDataType;

		// Example: 100 stored plus 30 new gives 129, because one bar overlaps in both merge modes.
		if (iDataNum > 0) {
			iDataNum = iDataNum + klineNumber - 1;// 因首根K线合并为一根，减去重复的一根
		} else {
			iDataNum += klineNumber;
		}

		iKlineScreenLoad = iDataNum;
		MPStockCompDayData[] acsStockCompDayData = new MPStockCompDayData[iDataNum];

		for (i = 0; i < iDataNum; i++) {
			acsStockCompDayData[i] = new MPStockCompDayData();
		}

		int iReSetPos = 0;
		int iKlineCount = iDataNum;
		// Set equal to the total so the whole series is handled as one batch.
		iKLineNumRequestOnce = iDataNum;

		// ---------------------------------------------------------------

		if (kldKLineData.m_anPriceCurve[0] == null) {
			kldKLineData.m_anPriceCurve[0] = new double[iKlineCount];
			kldKLineData.m_anPriceCurve[1] = new double[iKlineCount];
			kldKLineData.m_anPriceCurve[2] = new double[iKlineCount];

			kldKLineData.m_anVolCurve[0] = new double[iKlineCount];
			kldKLineData.m_anVolCurve[1] = new double[iKlineCount];
		} else {
			if (iSaveOldKlineNumber > 0) {
				// The stored bars are shifted right by klineNumber - 1 and the new bars are
				// written from 0, e.g. 100 stored and 30 new put the old ones at 29..128 while the
				// newest new bar overwrites index 29.
				if (iAddLastKLineData != 1) {// 为追加类型,则K线向前轮移
					int scdLen = kldKLineData.m_acsStockCompDayData.length;
					double[] savePriceCurve0 = kldKLineData.m_anPriceCurve[0];
					double[] savePriceCurve1 = kldKLineData.m_anPriceCurve[1];
					double[] savePriceCurve2 = kldKLineData.m_anPriceCurve[2];
					double[] saveVolCurve0 = kldKLineData.m_anVolCurve[0];
					double[] saveVolCurve1 = kldKLineData.m_anVolCurve[1];

					int iStartKlineNumber = klineNumber - 1;
					// Replaces the pre-filled array, so slots not covered by old data start null
					// and processQuoteData creates them.
					acsStockCompDayData = null;
					acsStockCompDayData = new MPStockCompDayData[iKlineCount];
					System.arraycopy(kldKLineData.m_acsStockCompDayData, 0,
							acsStockCompDayData, iStartKlineNumber, scdLen);

					kldKLineData.m_anPriceCurve[0] = null;
					kldKLineData.m_anPriceCurve[0] = new double[iKlineCount];
					System.arraycopy(savePriceCurve0, 0,
							kldKLineData.m_anPriceCurve[0], iStartKlineNumber,
							scdLen);
					kldKLineData.m_anPriceCurve[1] = null;
					kldKLineData.m_anPriceCurve[1] = new double[iKlineCount];
					System.arraycopy(savePriceCurve1, 0,
							kldKLineData.m_anPriceCurve[1], iStartKlineNumber,
							scdLen);
					kldKLineData.m_anPriceCurve[2] = null;
					kldKLineData.m_anPriceCurve[2] = new double[iKlineCount];
					System.arraycopy(savePriceCurve2, 0,
							kldKLineData.m_anPriceCurve[2], iStartKlineNumber,
							scdLen);

					kldKLineData.m_anVolCurve[0] = null;
					kldKLineData.m_anVolCurve[0] = new double[iKlineCount];
					System.arraycopy(saveVolCurve0, 0,
							kldKLineData.m_anVolCurve[0], iStartKlineNumber,
							scdLen);
					kldKLineData.m_anVolCurve[1] = null;
					kldKLineData.m_anVolCurve[1] = new double[iKlineCount];
					System.arraycopy(saveVolCurve1, 0,
							kldKLineData.m_anVolCurve[1], iStartKlineNumber,
							scdLen);
				} else {// 替换类型,与上次请求的最后一根KLine数据合并

					int scdLen = kldKLineData.m_acsStockCompDayData.length;
					double[] savePriceCurve0 = kldKLineData.m_anPriceCurve[0];
					double[] savePriceCurve1 = kldKLineData.m_anPriceCurve[1];
					double[] savePriceCurve2 = kldKLineData.m_anPriceCurve[2];
					double[] saveVolCurve0 = kldKLineData.m_anVolCurve[0];
					double[] saveVolCurve1 = kldKLineData.m_anVolCurve[1];

					acsStockCompDayData = null;
					acsStockCompDayData = new MPStockCompDayData[iKlineCount];
					System.arraycopy(kldKLineData.m_acsStockCompDayData, 0,
							acsStockCompDayData, 0, scdLen - 1);

					kldKLineData.m_anPriceCurve[0] = null;
					kldKLineData.m_anPriceCurve[0] = new double[iKlineCount];
					System.arraycopy(savePriceCurve0, 0,
							kldKLineData.m_anPriceCurve[0], 0, scdLen - 1);
					kldKLineData.m_anPriceCurve[1] = null;
					kldKLineData.m_anPriceCurve[1] = new double[iKlineCount];
					System.arraycopy(savePriceCurve1, 0,
							kldKLineData.m_anPriceCurve[1], 0, scdLen - 1);
					kldKLineData.m_anPriceCurve[2] = null;
					kldKLineData.m_anPriceCurve[2] = new double[iKlineCount];
					System.arraycopy(savePriceCurve2, 0,
							kldKLineData.m_anPriceCurve[2], 0, scdLen - 1);

					kldKLineData.m_anVolCurve[0] = null;
					kldKLineData.m_anVolCurve[0] = new double[iKlineCount];
					System.arraycopy(saveVolCurve0, 0,
							kldKLineData.m_anVolCurve[0], 0, scdLen - 1);
					kldKLineData.m_anVolCurve[1] = null;
					kldKLineData.m_anVolCurve[1] = new double[iKlineCount];
					System.arraycopy(saveVolCurve1, 0,
							kldKLineData.m_anVolCurve[1], 0, scdLen - 1);

					// New bars are written starting at the old last bar's slot.
					iReSetPos = scdLen - 1;
				}
			}
		}

		// 处理报价数据
		processQuoteData(acsStockCompDayData, kLineInfo, klineNumber, iReSetPos);

		if (acsStockCompDayData != null) {
			// 更新KLine数据

			if (iDataNum > 0) {
				// The latest close and total volume come from the final slot, which always holds a
				// bar from this reply.
				kldKLineData.m_nNewPrice = acsStockCompDayData[acsStockCompDayData.length - 1].m_nClosePrice;
				kldKLineData.m_nTotalVol = acsStockCompDayData[acsStockCompDayData.length - 1].m_nTotal;
				// Previous close is reset to 0 after each history load.
				kldKLineData.m_nPrevClose = 0;
			}

			int nOffset = 0;
			int nSize = iDataNum;
			// Cannot be true right now because iKLineNumRequestOnce was set to iDataNum, so the
			// offset stays 0 and nSize is the full count.
			if (nSize > iKLineNumRequestOnce) {

				nOffset = nSize - iKLineNumRequestOnce;
				nSize = iKLineNumRequestOnce;
			}

			// 处理K线数据
			handleKLineDayData(acsStockCompDayData, nOffset, iDataNum);
			m_nMaxVol = kldKLineData.m_nMaxVol;

			// Prepended history repositions the window; a merged reply only does so when more than
			// one bar came, so a single updated last bar keeps the user's scroll position.
			if (iAddLastKLineData != 1) {
				initCanvasPos(nSize, false);
			} else {
				if (klineNumber > 1) {
					initCanvasPos(iDataNum, true);
				}
			}
			// Recomputes the current indicator on the new bars; type 440 already recalculates the
			// axis inside setTechType, so it is skipped here.
			setTechType(JQuoteConst.I_NORM_TECHTYPE);
			if (JQuoteConst.I_NORM_TECHTYPE != 440) {
				recalcuAixsCurScreen();// 计算出最大最小值
			}

			JMessageControl.postMessage(87);

		} // end if

		return true;
	}

	/**
	 * 处理 最新报价信息----追加
	 * 
	 * @param acsStockCompDayData
	 * @param pstKLineData
	 * @param nNewDataNum
	 * @param start
	 */
	private void processQuoteData(MPStockCompDayData[] acsStockCompDayData,
			KLineInfo[] pstKLineData, int nNewDataNum, int start) {

		// Requires the array to hold at least start + nNewDataNum slots, which holds because
		// iDataNum counts the overlapping bar once.
		for (int i = 0; i < nNewDataNum; i++) {
			if (acsStockCompDayData[start + i] == null)
				acsStockCompDayData[start + i] = new MPStockCompDayData();
			// ------数据拷贝--------------------------------------
			acsStockCompDayData[start + i].copy(pstKLineData[i]);
		}

	}

	/**
	 * 处理 动态实时报价信息
	 * 
	 * @param pstDynamicData_
	 * @return
	 */
	private boolean processRealtimeData(PhoneQuotePush pstDynamicData_) {

		// 得到最新报价信息
		FuturesNowData futuresNowData = m_csQuoteProcess.futuresNowData;
		// The push becomes the shared current quote, which the cache and the display read.
		futuresNowData.copy(pstDynamicData_);
		// 取得市场信息-----------------------
		MarektInfoResponse marketInfo = JPublic.newInstance().getMarketInfo(
				psePhoneSymbolEx.sb.m_uMarket);
		// This reads the symbol type from the market info without a null check.
		byte iByteType = marketInfo.m_iSymbolType;

		// Market symbol type is turned into a stock-or-futures flag for the calculation.
		int iStock = m_csQuoteProcess.getStockOrFutures(iByteType);
		JQuoteKLineCalc jkc = new JQuoteKLineCalc(kldKLineData);
		// Hands the push, the bar count, the current window end and the curve parameters to
		// JQuoteKLineCalc, which works on the shared kldKLineData.
		jkc.processRealtimeData(pstDynamicData_, iDataNum, futuresNowData,
				psePhoneSymbolEx, iStock, iLastKLineIndex,
				iKLineNumRequestOnce, m_bEverTimeData, JInfoRMS.AN_CURVE_PARAS,
				2, 1);

		// The bounds are rebuilt after each push for the indicator currently chosen.
		reCalculateMaxMin();

		JMessageControl.postMessage(6);
		JMessageControl.postMessage(89);

		return true;
	}

	/**
	 * handleKLineDayData 处理K线数据
	 */
	private boolean handleKLineDayData(MPStockCompDayData[] acsStockCompDayData,
			int nOffset, int nSize) {

		// The new array is sized to the source, and nSize entries from nOffset are copied into it.
		kldKLineData.m_acsStockCompDayData = null;
		kldKLineData.m_acsStockCompDayData = new MPStockCompDayData[acsStockCompDayData.length];
		for (int i = 0; i < nSize; i++) {

			kldKLineData.m_acsStockCompDayData[i] = null;
			kldKLineData.m_acsStockCompDayData[i] = new MPStockCompDayData();
			kldKLineData.m_acsStockCompDayData[i]
					.copy(acsStockCompDayData[i + nOffset]);
		}
		// -----------------------------------------------
		kldKLineData.m_nMaxPrice = 0.0;
		kldKLineData.m_nMinPrice = Integer.MAX_VALUE;
		kldKLineData.m_nMaxVol = 0.0;
		kldKLineData.m_nMinVol = Integer.MAX_VALUE;
		kldKLineData.m_nValueNum = nSize;
		m_nMaxVol = kldKLineData.m_nMaxVol;
		m_nMinVol = kldKLineData.m_nMinVol;
		// --------------------------------------------------
		for (int i = 0; i < nSize; i++) {
			// The fill runs on the passed array after the copy loop above, and gaps fill in a
			// chain: open falls back to the previous close, high to open, low to high, and close
			// to open. Example: zero open, high and low after a close of 12.5 become 12.5 each.
			if (acsStockCompDayData[i].m_nOpenPrice <= 0) {
				if (i == 0)
					acsStockCompDayData[i].m_nOpenPrice = 0;
				else
					acsStockCompDayData[i].m_nOpenPrice = acsStockCompDayData[i - 1].m_nClosePrice;

			}
			if (acsStockCompDayData[i].m_nMaxPrice <= 0)
				acsStockCompDayData[i].m_nMaxPrice = acsStockCompDayData[i].m_nOpenPrice;
			if (acsStockCompDayData[i].m_nMinPrice <= 0)
				acsStockCompDayData[i].m_nMinPrice = acsStockCompDayData[i].m_nMaxPrice;
			if (acsStockCompDayData[i].m_nClosePrice <= 0)
				acsStockCompDayData[i].m_nClosePrice = acsStockCompDayData[i].m_nOpenPrice;
			// Negative volume counts as zero so it cannot pull the minimum below the axis.
			if (acsStockCompDayData[i].m_nTotal < 0)
				acsStockCompDayData[i].m_nTotal = 0;

			kldKLineData.m_nMaxPrice = Math.max(
					acsStockCompDayData[i].m_nMaxPrice,
					kldKLineData.m_nMaxPrice);
			kldKLineData.m_nMinPrice = Math.min(
					acsStockCompDayData[i].m_nMinPrice,
					kldKLineData.m_nMinPrice);
			kldKLineData.m_nMaxVol = Math.max(acsStockCompDayData[i].m_nTotal,
					kldKLineData.m_nMaxVol);
			kldKLineData.m_nMinVol = Math.min(acsStockCompDayData[i].m_nTotal,
					kldKLineData.m_nMinVol);
			m_nMaxVol = kldKLineData.m_nMaxVol;
			m_nMinVol = kldKLineData.m_nMinVol;
		} // end for

		// Moving averages are computed from index 0 over the whole series with the configured
		// periods.
		JQuoteKLineCalc jkc = new JQuoteKLineCalc(kldKLineData);
		// 计算价格的移动平均线
		jkc.calculateKLineAveValue(0, JInfoRMS.AN_CURVE_PARAS);

		// 计算成交量的移动平均线
		jkc.calculateVolumeAveValue(0, JInfoRMS.AN_CURVE_PARAS);

		// Drawing start offsets reset to the first bar.
		kldKLineData.m_nVolStart = 0;
		kldKLineData.m_nPriceStart = 0;

		return true;
	}

	/***************************************************************************
	 * recalcuAixsCurScreen重新计算当前屏幕数据的X、Y轴数值
	 */
	public void recalcuAixsCurScreen() {

		// 横竖屏切换时保存或恢复屏幕K线索引
		if (!JMarketView.m_csMain.changeOrientation) {
			iLastKLineFirst = iFirstKLineIndex;
			iLastKLineLast = iLastKLineIndex;
		} else {
			if (iLastKLineLast != 0) {
				iFirstKLineIndex = iLastKLineFirst;
				iLastKLineIndex = iLastKLineLast;
			}
		}

		int iIndex;
		int nRealStart = iFirstKLineIndex;
		// End is exclusive, e.g. start 30 and last index 69 give 40 bars on screen.
		int nRealEnd = iLastKLineIndex + 1;
		iLastKLineCount = nRealEnd - nRealStart;
		MPStockCompDayData[] acsStockCompDayData = kldKLineData.m_acsStockCompDayData;

		kldKLineData.m_nMaxPrice = 0.0;
		kldKLineData.m_nMinPrice = Integer.MAX_VALUE;
		kldKLineData.m_nMaxVol = 0.0;
		kldKLineData.m_nMinVol = Integer.MAX_VALUE;
		m_nMaxVol = kldKLineData.m_nMaxVol;
		m_nMinVol = kldKLineData.m_nMinVol;
		for (iIndex = nRealStart; iIndex < nRealEnd; iIndex++) {
			// Indexes past the stored bars, which the VIP window can reach, are skipped.
			if (iIndex < kldKLineData.m_nValueNum) {
				if (acsStockCompDayData[iIndex].m_nOpenPrice <= 0) {
					if (iIndex == 0)
						acsStockCompDayData[iIndex].m_nOpenPrice = 0;
					else
						acsStockCompDayData[iIndex].m_nOpenPrice = acsStockCompDayData[iIndex - 1].m_nClosePrice;
				}
				if (acsStockCompDayData[iIndex].m_nMaxPrice <= 0)
					acsStockCompDayData[iIndex].m_nMaxPrice = acsStockCompDayData[iIndex].m_nOpenPrice;
				if (acsStockCompDayData[iIndex].m_nMinPrice <= 0)
					acsStockCompDayData[iIndex].m_nMinPrice = acsStockCompDayData[iIndex].m_nMaxPrice;
				if (acsStockCompDayData[iIndex].m_nClosePrice <= 0)
					acsStockCompDayData[iIndex].m_nClosePrice = acsStockCompDayData[iIndex].m_nOpenPrice;

				acsStockCompDayData[iIndex].m_nTotal = acsStockCompDayData[iIndex].m_nTotal;
				if (acsStockCompDayData[iIndex].m_nTotal < 0)
					acsStockCompDayData[iIndex].m_nTotal = 0;

				kldKLineData.m_nMaxPrice = Math.max(
						acsStockCompDayData[iIndex].m_nMaxPrice,
						kldKLineData.m_nMaxPrice);
				kldKLineData.m_nMinPrice = Math.min(
						acsStockCompDayData[iIndex].m_nMinPrice,
						kldKLineData.m_nMinPrice);
				kldKLineData.m_nMaxVol = Math.max(
						acsStockCompDayData[iIndex].m_nTotal,
						kldKLineData.m_nMaxVol);
				kldKLineData.m_nMinVol = Math.min(
						acsStockCompDayData[iIndex].m_nTotal,
						kldKLineData.m_nMinVol);
			}
		} // end for

		// 重新计算技术线数值
		reCalculateMaxMin();
		// 均价值--修正KLine区间--------------------------------------
		double[] iAvgMaxMinPrice = getMaxMinValue(
				kldKLineData.m_anPriceCurve, 3);
		double iAvgMaxPrice = iAvgMaxMinPrice[0];
		double iAvgMinPrice = iAvgMaxMinPrice[1];
		kldKLineData.m_nMaxPrice = Math.max(iAvgMaxPrice,
				kldKLineData.m_nMaxPrice);
		kldKLineData.m_nMinPrice = Math.min(iAvgMinPrice,
				kldKLineData.m_nMinPrice);
	}

	/**
	 * 实时计算得出技术线变量中的峰值区域变量
	 */
	public void reCalculateMaxMin() {
		double[] iMaxMinVol;
		// 计算自身技术拟合曲线的极值---------------------------------------------
		double iAvgMaxVol, iAvgMinVol;
		// For 440 the volume bounds grow to take in both volume curves; for the other listed types
		// they are replaced by the indicator's range on screen. A null curve leaves the bounds as
		// they were.
		switch (JQuoteConst.I_NORM_TECHTYPE) {
		case 440:// 量价形态

			iMaxMinVol = getMaxMinValue(kldKLineData.m_anVolCurve, 2);
			iAvgMaxVol = iMaxMinVol[0];
			iAvgMinVol = iMaxMinVol[1];
			kldKLineData.m_nMaxVol = Math.max(iAvgMaxVol,
					kldKLineData.m_nMaxVol);
			kldKLineData.m_nMinVol = Math.min(iAvgMinVol,
					kldKLineData.m_nMinVol);
			m_nMaxVol = kldKLineData.m_nMaxVol;
			m_nMinVol = kldKLineData.m_nMinVol;

			break;
		case 441:// MACD线
			if (kldKLineData.m_anMACDCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anMACDCurve, 3);
				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 442:// KDJ线
			if (kldKLineData.m_anKDJCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anKDJCurve, 3);
				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 443:// DMA线
			if (kldKLineData.m_anDMACurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anDMACurve, 2);
				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}

			break;
		case 444:// RSI线
			if (kldKLineData.m_anRSICurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anRSICurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 445:// ASI线
			if (kldKLineData.m_anASICurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anASICurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 446:// BIAS线
			if (kldKLineData.m_anBIASCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anBIASCurve, 3);
				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 447:// BOLL线
			if (kldKLineData.m_anBOLLCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anBOLLCurve, 3);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 448:// BRAR线
			if (kldKLineData.m_anBRARCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anBRARCurve, 2);// BR,AR

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 449:// CCI线
			if (kldKLineData.m_anCCICurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anCCICurve, 1);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 450:// CR线
			if (kldKLineData.m_anCRCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anCRCurve, 5);// 画5条线
				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 451:// DMI线
			if (kldKLineData.m_anDMICurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anDMICurve, 4);// 4条

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 452:// EMV线
			if (kldKLineData.m_anEMVCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anEMVCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 453:// MTM线
			if (kldKLineData.m_anMTMCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anMTMCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 454:// OBV线
			if (kldKLineData.m_anOBVCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anOBVCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 455:// PSY线
			if (kldKLineData.m_anPSYCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anPSYCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 456:// ROC线
			if (kldKLineData.m_anROCCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anROCCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		case 457:// SAR线
			if (kldKLineData.m_anSARCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anSARCurve, 3);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;

				// SAR is drawn against prices, so its maximum is raised to at least the price
				// maximum.
				kldKLineData.m_nMaxVol = Math.max(kldKLineData.m_nMaxVol,// 取峰值
						kldKLineData.m_nMaxPrice);
				kldKLineData.m_nMinVol = Math.max(kldKLineData.m_nMinVol,
						kldKLineData.m_nMinPrice);
			}
			break;

		case 458:// TRIX线
			if (kldKLineData.m_anTRIXCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anTRIXCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 459:// VR线
			if (kldKLineData.m_anVRCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anVRCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;
		case 460:// WR线
			if (kldKLineData.m_anWRCurve != null) {
				iMaxMinVol = getMaxMinValue(kldKLineData.m_anWRCurve, 2);

				m_nMaxVol = iMaxMinVol[0];
				m_nMinVol = iMaxMinVol[1];
				kldKLineData.m_nMaxVol = m_nMaxVol;
				kldKLineData.m_nMinVol = m_nMinVol;
			}
			break;

		// Unknown types only copy the data's bounds into the fields kept here.
		default:
			m_nMaxVol = kldKLineData.m_nMaxVol;
			m_nMinVol = kldKLineData.m_nMinVol;
			break;

		}
	}

	/**
	 * 设置技术线的峰值
	 * 
	 * @param dVolMax
	 *            [0]为最大值,[1]为最小值
	 */
	private void setMaxMinValue(double[] dVolMax) {

		// Keeps the data's bounds and this object's copy equal, since saveCacheKLine caches the
		// copy.
		kldKLineData.m_nMaxVol = dVolMax[0];
		kldKLineData.m_nMinVol = dVolMax[1];
		m_nMaxVol = kldKLineData.m_nMaxVol;
		m_nMinVol = kldKLineData.m_nMinVol;

	}

	/**
	 * 设置技术线的技术指标
	 * 
	 * @param strTechType
	 *            技术线的指标索引类型
	 */
	public void setTechType(int strTechType) {
		double[] iMaxMinVol;
		// The global type is stored before any calculation, so reCalculateMaxMin and later pushes
		// use it.
		JQuoteConst.I_NORM_TECHTYPE = strTechType;
		JQuoteKLineCalc jkc = new JQuoteKLineCalc(kldKLineData);
		// 根据技术索引计算数值-----------------
		switch (strTechType) {
		case 440:// 量价线
			recalcuAixsCurScreen();// 计算出最大最小值
			break;

		case 441:// MACD线
			jkc.calcuValueMACD();

			iMaxMinVol = getMaxMinValue(kldKLineData.m_anMACDCurve, 3);
			setMaxMinValue(iMaxMinVol);

			break;

		case 442:// KDJ线
			jkc.calcuValueKDJ();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anKDJCurve, 3);// 画3条线
			setMaxMinValue(iMaxMinVol);

			break;

		case 443:// DMA线
			jkc.calcuValueDMA();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anDMACurve, 2);
			setMaxMinValue(iMaxMinVol);

			break;

		case 444:// RSI线
			jkc.calcuValueRSI();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anRSICurve, 2);
			setMaxMinValue(iMaxMinVol);

			break;

		case 445:// ASI线
			jkc.calcuValueASI();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anASICurve, 2);
			setMaxMinValue(iMaxMinVol);

			break;

		case 446:// BIAS线
			jkc.calcuValueBIAS();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anBIASCurve, 3);
			setMaxMinValue(iMaxMinVol);

			break;

		case 447:// BOLL线
			jkc.calcuValueBOLL();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anBOLLCurve, 3);// 画
																		// 3条线
			setMaxMinValue(iMaxMinVol);

			break;

		case 448:// BRAR线
			jkc.calcuValueBRAR();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anBRARCurve, 2);// 画BR和AR
			setMaxMinValue(iMaxMinVol);

			break;

		case 449:// CCI线
			jkc.calcuValueCCI();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anCCICurve, 1);
			setMaxMinValue(iMaxMinVol);
			break;

		case 450:// CR线
			jkc.calcuValueCR();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anCRCurve, 5);// 画5条线,各值不同
			setMaxMinValue(iMaxMinVol);
			break;

		case 451:// DMI线
			jkc.calcuValueDMI();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anDMICurve, 4);// 画4条线,各值不同
			setMaxMinValue(iMaxMinVol);
			break;
		case 452:// EMV线
			jkc.calcuValueEMV();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anEMVCurve, 2);// 画2条线,各值不同
			setMaxMinValue(iMaxMinVol);
			break;

		case 453:// MTM线
			jkc.calcuValueMTM();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anMTMCurve, 2);// 画2条线,各值不同
			setMaxMinValue(iMaxMinVol);

			break;
		case 454:// OBV线
			jkc.calcuValueOBV();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anOBVCurve, 2);// 画2条线,各值不同
			setMaxMinValue(iMaxMinVol);

			break;
		case 455:// PSY线
			jkc.calcuValuePSY();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anPSYCurve, 2);// 画2条线,各值不同
			setMaxMinValue(iMaxMinVol);

			break;
		case 456:// ROC线
			jkc.calcuValueROC();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anROCCurve, 2);// 画2条线,各值不同
			setMaxMinValue(iMaxMinVol);

			break;

		case 457:// SAR线
			jkc.calcuValueSAR();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anSARCurve, 3);// 画3条线
			setMaxMinValue(iMaxMinVol);
			break;
		case 458:// TRIX线
			jkc.calcuValueTRIX();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anTRIXCurve, 2);// 画2条线,各值不同
			setMaxMinValue(iMaxMinVol);

			break;
		case 459:// VR线
			jkc.calcuValueVR();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anVRCurve, 2);// 画2条线,各值不同
			setMaxMinValue(iMaxMinVol);
			break;
		case 460:// WR线
			jkc.calcuValueWR();
			iMaxMinVol = getMaxMinValue(kldKLineData.m_anWRCurve, 2);// 两条,设置2组线极值
			setMaxMinValue(iMaxMinVol);
			break;

		default:
			break;
		}
	}

	/**
	 * 得到要显示的KLine图像数据
	 * 
	 * @return
	 */
	public KLineData getKLineData() {
		// Returns the live object, so callers see and share every later update.
		return kldKLineData;
	}

	/**
	 * 保存并更新数据
	 */
	public void saveKLineViewCacheData() {
		// 实时-技术-缓存 数据
		saveCacheKLine();
	}

	private double m_nMaxVol = 00;
	private double m_nMinVol = 0;

	/**
	 *KLINE缓存数据
	 */
	public void saveCacheKLine() {
		// The symbol is filled from the process object if reInit never ran.
		if (psePhoneSymbolEx == null) {
			psePhoneSymbolEx = new PhoneSymbolEx();
			psePhoneSymbolEx.copy(m_csQuoteProcess.psePhoneSymbolEx);
		}
		String tmpName = JUtil.bytesToString_Unicode(m_csQuoteProcess.futuresNowData.stSymbol.aName);
		// The quote is cached only when its decoded name is not empty; the K-line snapshot is
		// stored either way.
		if (!tmpName.equals("")) {
			JCacheData.instance.setMerchFuturesNowData(psePhoneSymbolEx,
					m_csQuoteProcess.futuresNowData);
		}
		// Snapshot of bars, count, window and bounds keyed by the symbol.
		JCacheKLineData m_CacheKLineData = new JCacheKLineData();

		m_CacheKLineData.setKLineData(kldKLineData, iDataNum, iFirstKLineIndex,
				iLastKLineIndex, m_nMaxVol, m_nMinVol);

		JCacheData.instance.setMerchKLineData(psePhoneSymbolEx, m_CacheKLineData);

		// The high byte of the view code being 0x89 marks the next restore as keeping its window.
		if ((m_csQuoteProcess.iCurView & 0xff00) == 0x8900) {
			isLastKline = true;
		} else
			isLastKline = false;

	}

	/**
	 * 从缓存中载入某商品的K线数据
	 * 
	 * @param phoneSymbolEx
	 * @param type
	 * @return
	 */
	public boolean pressCacheKLineData(PhoneSymbolEx phoneSymbolEx, int type) {
		// Restores a symbol from the cache only when both its quote and its K-line entry exist and
		// no indicator change is pending.
		boolean b = false;
		boolean bCalcu = false;
		FuturesNowData thisFuturesNowData = JCacheData.instance
				.getMerchFuturesNowData(phoneSymbolEx.sb);
		// K-line entries are keyed by 0x8900 combined with the requested type.
		JCacheKLineData m_CacheKLineData = JCacheData.instance
				.getMerchKLineData(phoneSymbolEx.sb, 0x8900 | type);

		if (thisFuturesNowData != null && m_CacheKLineData != null&&!isTechChange) {
			// reInit copies the process symbol and then is overridden below by the argument and
			// the cached objects.
			reInit();
			JMessageControl.postMessage(66);
			KLineData thisKLineData = m_CacheKLineData.getKLineData();
			int dataNum = m_CacheKLineData.getKLineCount();
			// An empty cached series restores only the quote.
			if (thisFuturesNowData != null && thisKLineData != null
					&& dataNum > 0) {
				psePhoneSymbolEx = null;
				m_csQuoteProcess.futuresNowData = null;
				kldKLineData = null;
				psePhoneSymbolEx = phoneSymbolEx;
				m_csQuoteProcess.futuresNowData = thisFuturesNowData;
				kldKLineData = thisKLineData;
				// 更新缓存最大值 极限数据
				m_nMaxVol = m_CacheKLineData.getMaxVol();
				m_nMinVol = m_CacheKLineData.getMinVol();

				iDataNum = dataNum;
				iFirstKLineIndex = m_CacheKLineData.getFirstIndex();
				iLastKLineIndex = m_CacheKLineData.getLastIndex();
				// Screen width follows the saved window, e.g. 30..69 gives 40.
				iKLineNumCurScreen = iLastKLineIndex - iFirstKLineIndex
						+ 1;
				m_csQuoteProcess.iCurView = kldKLineData.m_nDataType;
				MarektInfoResponse marketInfo = JPublic.JPUBLIC_INSTANCE.getMarketInfo(psePhoneSymbolEx.sb.m_uMarket);
				// The session runs from the first segment's open to the last segment's close.
				int timeNumber = marketInfo.m_iOCCount;
				int iColseTime = marketInfo.aOCTimes[timeNumber - 1].m_iCloseTime;
				int iOpenTime = marketInfo.aOCTimes[0].m_iOPenTime;// 交易时间
				JTime curJTime = new JTime();
				// 取出本地数据日期 最后的日期作为请求新数据的起始
				curJTime.toTime(kldKLineData.m_acsStockCompDayData[iDataNum - 1].m_nDate);
				// Minutes since midnight of the last cached bar, e.g. 14:35 gives 875.
				int iTime = curJTime.mnHour * 60 + curJTime.mnMinute;
				int spaceTime = 0;//间隔时间
				boolean bRequest = false;
				switch (kldKLineData.m_nDataType) {
				case 35073:
					spaceTime = 1;
					break;
				case 35074:
					spaceTime = 5;
					break;
				case 35075:
					spaceTime = 45;
					break;
				case 35076:
					spaceTime = 3;
					break;
				case 35077:
				case 35078:
					spaceTime = 15;
					break;

				case 35082:
					bRequest = true;
					break;
				case 35083:
					bRequest = true;
					break;
				case 35092:
					bRequest = true;
					break;
				default:
					break;
				}
				// A newer batch is requested from the last cached date when that bar lies in the
				// session before close minus the spacing, or always for 35082, 35083 and 35092.
				// Example: open 540, close 900, spacing 5, bar at 875 gives 875 < 895, so it
				// requests.
				if ((iTime >= iOpenTime && iTime < iColseTime - spaceTime) || bRequest) {

					// Pushes are held back until that reply arrives.
					bData = false;
					m_csQuoteProcess.requestKLineNewServer(
							type,
							0,
							kldKLineData.m_acsStockCompDayData[iDataNum - 1].m_nDate,
							JQuoteKLineConst.I_SYSTEMTIME, 1);
				}
				// 继续推送
				JMessageControl.postMessage(6);
				JMessageControl.postMessage(89);
				b = true;
				bCalcu = true;
			} else if (thisFuturesNowData != null) {
				m_csQuoteProcess.futuresNowData = thisFuturesNowData;
			}
			// 发送切换商品的消息
			JMessageControl.postMessage(96);
			// Bounds are recomputed before the indicator, as in the history path.
			if (bCalcu) {
				if (JQuoteConst.I_NORM_TECHTYPE != 440) {
					recalcuAixsCurScreen();// 计算出最大最小值
				}
				setTechType(JQuoteConst.I_NORM_TECHTYPE);
			}
		} else {
			//当技术线变换时
			isTechChange = false;
			isLastKline = false;
			b = false;
		}
		return b;
	}

	/**
	 * 返回当前屏幕内曲线的最大值与最小值
	 * 
	 * @param m_nCurveValues
	 * @param m_nCurves
	 * @return
	 */
	public double[] getMaxMinValue(double[][] m_nCurveValues, int m_nCurves)
			throws java.lang.NullPointerException {
		// Returned unchanged when there is no curve or no index to scan.
		double[] dMaxMah = { -1879048193, Integer.MAX_VALUE };
		if (m_nCurveValues == null) {
			return dMaxMah;
		} else if (m_nCurveValues[0] == null) {
			return dMaxMah;
		}
		int iCurLen = m_nCurveValues.length;
		int nStart = iFirstKLineIndex;
		// End is clamped to the curve length so a window reaching past the data cannot index out
		// of range.
		int nEnd = Math.min(iLastKLineIndex + 1, m_nCurveValues[0].length);
		// 防止越界
		if (nStart < nEnd && nStart >= 0) {
			for (int i = 0; i < m_nCurves && i <= iCurLen; i++) {
				for (int j = nStart; j < nEnd; j++) {
					// Integer.MAX_VALUE entries are treated as having no value and skipped.
					// Example: one curve [1,5,3] with the window 0..1 returns max 5 and min 1.
					if (m_nCurveValues[i][j] != Integer.MAX_VALUE) {
						if (dMaxMah[0] < m_nCurveValues[i][j])
							dMaxMah[0] = m_nCurveValues[i][j];
						if (dMaxMah[1] > m_nCurveValues[i][j])
							dMaxMah[1] = m_nCurveValues[i][j];
					}
				}
			}
		}
		return dMaxMah;
	}

	/**
	 * 由服务器返回的K线类型得到K线显示类型
	 * 
	 * @param nScreen
	 * @return
	 */
	int getKLineType(int nScreen) {
		// ------------------------------------
		int nType;
		// A known code of 100 or more passes through unchanged; any other large code is treated as
		// 10, so 500 gives 35082.
		if (nScreen >= 100) {
			switch (nScreen) {
			case 35073:
			case 35074:
			case 35075:
			case 35076:
			case 35077:
			case 35078:
			case 35082:
			case 35083:
			case 35092:
				nType = nScreen;
				return nType;
			default:
				nScreen = 10;
				break;
			}
		}
		// Small codes map one by one, e.g. 3 gives 35075; an unknown one gives -1.
		nType = -1;
		switch (nScreen) {
		case 1:
			nType = 35073;
			break;
		case 2:
			nType = 35074;
			break;
		case 3:
			nType = 35075;
			break;
		case 4:
			nType = 35076;
			break;
		case 5:
			nType = 35077;
			break;
		case 6:
			nType = 35078;
			break;
		case 10:
			nType = 35082;
			break;
		case 11:
			nType = 35083;
			break;
		case 20:
			nType = 35092;
			break;
		default:
			break;
		}

		return nType;
	}

	/**
	 * 由 K线类型获取index
	 * 
	 * @param nKLineType
	 * @return
	 */
	int getKLineTypeIndex(int nKLineType) {
		// The mapping does not follow code order, e.g. 35076 gives 2 but 35075 gives 6; an unknown
		// type gives -1.
		int nIndex = -1;
		switch (nKLineType) {
		case 35073:
			nIndex = 1;
			break;
		case 35074:
			nIndex = 3;
			break;
		case 35075:
			nIndex = 6;
			break;
		case 35076:
			nIndex = 2;
			break;
		case 35077:
			nIndex = 4;
			break;
		case 35078:
			nIndex = 5;
			break;
		case 35082:
			nIndex = 0;
			break;
		case 35083:
			nIndex = 7;
			break;
		case 35092:
			nIndex = 8;
			break;
		default:
			break;
		}

		return nIndex;
	}
}

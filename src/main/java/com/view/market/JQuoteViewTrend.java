/*
 * Draws an intraday price-and-volume chart on an Android Canvas and handles the touch and key
 * input that moves a cursor across it. Layout is computed into two JMinuteParas panes, a four-cell
 * price pane above a two-cell volume pane, and every drawing method reads their point and scale
 * positions. Each onDraw pass sets the title, paints the grid, copies price and volume extremes
 * from the shared trend data into fields, then plots the price and average curves, the volume bars
 * and the time labels. Touch and arrow input set a selected index and a show-detail flag, and the
 * next repaint overlays a cursor cross and a value panel.
 */
package com.view.market;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.data.quote.JQuoteDataProcess;
import com.data.quote.JQuoteDataTrend;
import com.data.quote.JQuoteDraw;
import com.data.quote.struct.JMinuteParas;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.StockRealData;
import com.welmefen.JDC;
import com.welmefen.JFont;
import com.welmefen.JPoint;
import com.welmefen.JRect;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.JMarketPublicInfo;
import com.view.android.bohai.R;

public class JQuoteViewTrend {
	private JViewQuote csViewQuote = null;
	JQuoteDataProcess m_csQuoteProcess = null;
	JQuoteDataTrend jqdtQuoteDataTrend = null;

	/**
	 * When true, drawRealTrend overlays the cursor lines and the detail panel for
	 * mnCurKLineDataIndex; reInit, onActionClick and taps inside the panel clear it.
	 */
	private boolean bShowTrendDetailData;
	/**
	 * Cycled through 0, 1 and 2 by the left and right handlers; no drawing code here reads it.
	 */
	private int mnShowPriceType;
	/**
	 * Index of the selected minute point. Key handlers move it by one without bounds, so
	 * drawRealTrend clamps it into 0..iDataNum-1 before the detail panel reads arrays with it.
	 */
	private int mnCurKLineDataIndex;

	public JRect m_rectClient;
	/**
	 * Both m_rectTop and m_rectBottom are set with equal top and bottom by calcuRealQuoteParas, so
	 * they mark the top and bottom edges of the chart area rather than areas of their own.
	 */
	private JRect m_rectTop = new JRect(0, 0, 0, 0);
	private JRect m_rectBottom = new JRect(0, 0, 0, 0);
	JRect jrectTimeBottom = new JRect(0, 0, 0, 0);
	private JMinuteParas m_csParasTop = new JMinuteParas();
	private JMinuteParas m_csParasBottom = new JMinuteParas();
	private byte iTrendGoodsType = -1;
	/**
	 * Outline of the detail panel from the last draw; pointerReleased hides the panel when a tap
	 * lands inside it.
	 */
	private JRect m_rectDetail;

	/**
	 * Built without a Canvas; every method that draws text through it calls setCanvas first.
	 */
	private JDC dc = new JDC(null,
			JMarketPublicInfo.DEFAULT_FONT_HEIGHT);

	public JQuoteViewTrend(JQuoteDataProcess csQuoteProcess, JViewQuote ViewQuote) {
		csViewQuote = ViewQuote;
		m_csQuoteProcess = csQuoteProcess;
		jqdtQuoteDataTrend = csQuoteProcess.jqdtQuoteDataTrend;
		m_rectClient = new JRect(ViewQuote.m_rectWindow);
		// reInit reads jqdtQuoteDataTrend.iDataNumPerPage through calcuRealQuoteParas, so the
		// trend data must be assigned before this call.
		reInit();
	}

	public void init() {
		calcuRealQuoteParas();
		csViewQuote.initBottomButton();
	}

	/**
	 * Recomputes point and scale positions for the current pane rectangles without moving the
	 * rectangles, using the same 4 and 2 cell counts as calcuRealQuoteParas.
	 */
	public void reCalculateParas() {
		calculateRealAxisScalePos(m_csParasTop, 4);
		calculateRealAxisScalePos(m_csParasBottom, 2);
	}

	public void onDraw(Canvas g, Paint mPaint) {
		drawRealTrend(g, mPaint);
	}

	public void reInit() {
		bShowTrendDetailData = false;
		calcuRealQuoteParas();
		csViewQuote.initBottomButton();
	}

	/**
	 * The type codes, names and icons are parallel arrays: entry n in each describes the same menu
	 * item, so all three must keep five entries in the same order.
	 */
	public int[] setMenuTypefix() {
		int[] m_nTypes = { 408, 500, 401, 36608, 415 };
		return m_nTypes;
	}

	public String[] getMenuNamefix() {
		String[] m_strNames = { "刷新行情", "商品搜索", "添加自选", "成交明细", "资讯" };
		return m_strNames;
	}

	public int[] getMenuImage() {
		int[] m_nImages = { R.drawable.icon_menu_refresh,
				R.drawable.icon_menu_search, R.drawable.icon_menu_add_sel,
				R.drawable.icon_menu_price, R.drawable.icon_menu_news };
		return m_nImages;
	}

	private void drawRealTrend(Canvas g, Paint mPaint) {
		if (jqdtQuoteDataTrend.srdStockRealData == null)
			return;

		if (dc == null) {
			dc = new JDC(g, JMarketPublicInfo.DEFAULT_FONT_HEIGHT);
		}

		StockRealData srdStockRealData = jqdtQuoteDataTrend.srdStockRealData;
		int iDataNumber = jqdtQuoteDataTrend.iDataNum;

		setTitle();
		mPaint.setColor(0xff000000);// Canvas画笔颜色设置
		// Fills black from the origin to just below the bottom edge, erasing the previous frame
		// before any line or label is drawn.
		g.drawRect(0, 0, m_rectBottom.iRight, m_rectBottom.iBottom + 8, mPaint);
		drawFrameLine(g, mPaint);
		// Data whose type does not match the current view is not plotted; only the empty axes and
		// labels are drawn.
		if (srdStockRealData.m_nDataType != m_csQuoteProcess.iCurView) {
			drawFramework(g, mPaint);
			return;
		}
		// These fields are a snapshot for this frame that drawRealPrice, drawRealVolume and
		// getVerPos read instead of the data object.
		nTrendNewPrice = srdStockRealData.m_nNewPrice;
		mnStart = srdStockRealData.f_nPriceStart;
		mnSize = iDataNumber;
		mnReference = srdStockRealData.m_nRefPrice;
		nTrendMaxPrice = srdStockRealData.m_nMaxPrice;
		nTrendMinPrice = srdStockRealData.m_nMinPrice;
		maxVol = srdStockRealData.m_nMaxVol;
		drawRealPrice(g, mPaint);
		// mnStart is reassigned here, so anything that reads it after this point, including
		// getVerPos in the detail overlay, uses the volume start.
		mnStart = srdStockRealData.f_nVolStart;
		drawRealVolume(g, mPaint);
		drawTopInfo(g, mPaint);
		if (!bShowTrendDetailData) {
			return;
		}

		if (iDataNumber <= 0) {
			return;
		}
		// Arrow keys move the index without limits, so it is pulled back into the loaded range
		// here; with 100 points, an index of 100 becomes 99 and -1 becomes 0.
		if (mnCurKLineDataIndex < 0)
			mnCurKLineDataIndex = 0;
		if (mnCurKLineDataIndex >= iDataNumber)
			mnCurKLineDataIndex = iDataNumber - 1;

		// When drawerflag is set, the stacked panel is drawn in the left margin; otherwise the
		// one-row-per-value panel that moves to whichever side of the cursor leaves room.
		if (JMarketView.m_csMain.drawerflag)
			drawRealDataDetail(g, mPaint);
		else
			drawLandRealDataDetail(g, mPaint);

	}

	private void drawFrameLine(Canvas g, Paint mPaint) {
		int nColorREF = 0xff7c7c7c;

		mPaint.setColor(nColorREF);// Canvas画笔颜色设置

		g.drawLine(m_rectClient.iLeft, m_rectTop.iBottom, m_rectClient.iLeft,
				m_csParasBottom.m_rectDraw.iBottom, mPaint);

		// Vertical line just left of the plotting area, separating the axis labels from the chart
		// in both panes.
		g.drawLine(m_csParasTop.m_rectDraw.iLeft - 1,
				m_csParasTop.m_rectPosition.iTop, m_csParasTop.m_rectDraw.iLeft
						- 1, m_csParasBottom.m_rectDraw.iBottom, mPaint);
		g.drawLine(m_csParasBottom.m_rectDraw.iRight - 1,
				m_csParasTop.m_rectPosition.iTop,
				m_csParasBottom.m_rectDraw.iRight,
				m_csParasBottom.m_rectDraw.iBottom, mPaint);

		g.drawLine(0,
				m_csParasTop.m_rectPosition.iTop, m_rectClient.iRight,
				m_csParasTop.m_rectPosition.iTop, mPaint);

		// Quarter, half and three-quarter lines match the four vertical cells that
		// calculateRealAxisScalePos gives the price pane, so changing that cell count needs these
		// lines changed too.
		float iTopHeight = (float) m_csParasTop.m_rectPosition.getHeight();
		g.drawLine(m_csParasTop.m_rectDraw.iLeft,
				iTopHeight / 4f + m_csParasTop.m_rectPosition.iTop,
				m_rectClient.iRight, iTopHeight / 4f
						+ m_csParasTop.m_rectPosition.iTop, mPaint);
		g.drawLine(m_csParasTop.m_rectDraw.iLeft,
				iTopHeight / 2f + m_csParasTop.m_rectPosition.iTop,
				m_rectClient.iRight, iTopHeight / 2f
						+ m_csParasTop.m_rectPosition.iTop, mPaint);
		g.drawLine(m_csParasTop.m_rectDraw.iLeft,
				iTopHeight * 3f / 4f + m_csParasTop.m_rectPosition.iTop,
				m_rectClient.iRight, iTopHeight * 3f / 4f
						+ m_csParasTop.m_rectPosition.iTop, mPaint);

		g.drawLine(0,
				m_csParasTop.m_rectPosition.iBottom, m_rectClient.iRight,
				m_csParasTop.m_rectPosition.iBottom, mPaint);

		float iBottomHeight = (float) m_csParasBottom.m_rectPosition
				.getHeight();
		// The single dashed-free midline of the volume pane matches its two cells.
		g.drawLine(m_csParasBottom.m_rectDraw.iLeft,
				iBottomHeight / 2f + m_csParasBottom.m_rectPosition.iTop,
				m_rectClient.iRight, iBottomHeight / 2f
						+ m_csParasBottom.m_rectPosition.iTop, mPaint);

		g.drawLine(m_rectClient.iLeft,
				m_csParasBottom.m_rectPosition.iBottom,
				m_csParasBottom.m_rectDraw.iRight,
				m_csParasBottom.m_rectPosition.iBottom, mPaint);

		// Vertical midline at half the plot width, drawn through both panes.
		float iMidWidth = (float) m_csParasTop.m_rectDraw.getWidth() / 2f;
		g.drawLine(m_csParasTop.m_rectDraw.iLeft + iMidWidth,
				m_csParasTop.m_rectPosition.iTop, m_csParasTop.m_rectDraw.iLeft
						+ iMidWidth, m_csParasBottom.m_rectPosition.iBottom,
				mPaint);
	}

	private void setTitle() {
		// The title starts with the symbol name decoded from its bytes; for markets whose symbol
		// type is 0 the trimmed trade code is appended after a space.
		StringBuffer sb = new StringBuffer(JUtil.bytesToString_Unicode(
				m_csQuoteProcess.psePhoneSymbolEx.aName));
		MarektInfoResponse m_marketInfo = JPublic.newInstance().getMarketInfo(
				m_csQuoteProcess.psePhoneSymbolEx.sb.m_uMarket);
		byte iByteType = m_marketInfo.m_iSymbolType;
		// Cached because the detail panels choose stock or futures rows through getStockOrFutures
		// with it and drawRealVolume draws the amount line only when it is 0, so setTitle has to
		// run earlier in every frame.
		iTrendGoodsType = iByteType;
		if (iTrendGoodsType == 0) {
			String strCode = new String(
					m_csQuoteProcess.psePhoneSymbolEx.aTradeCode);
			sb.append(" " + JUtil.subCode(strCode.trim()));
		}
		JMarketView.m_csMain.setTitle(sb.toString());
	}

	private void drawFramework(Canvas g, Paint mPaint) {
		int iDigit = 0;
		// A step of 0 makes every price label equal the reference; a reference of 0 or less draws
		// no price labels.
		drawRealPriceAxis(g, mPaint, m_csParasTop, mnReference, (float) 0.0,
				iDigit);
		drawRealVolumeAxis(g, mPaint, m_csParasBottom, 0, 0, 0, 0xffff0000,
				false);
		drawRealBottom(g, mPaint, jqdtQuoteDataTrend.iStartTime,
				jqdtQuoteDataTrend.iEndTime);

		drawTopInfo(g, mPaint);

		// Clears the buy and sell level arrays and zeroes the new price and previous close, so
		// later reads see no stale values for the mismatched data.
		if (m_csQuoteProcess.futuresNowData != null) {
			m_csQuoteProcess.futuresNowData.aBuyVP = null;
			m_csQuoteProcess.futuresNowData.aSellVP = null;
		}
		nTrendNewPrice = 0;
		jqdtQuoteDataTrend.srdStockRealData.m_nPrevClose = 0;
	}

	private void drawRealDataDetail(Canvas g, Paint mPaint) {
		StockRealData srdStockRealData = jqdtQuoteDataTrend.srdStockRealData;
		if (srdStockRealData == null)
			return;
		if (mnCurKLineDataIndex < 0
				|| mnCurKLineDataIndex >= jqdtQuoteDataTrend.iDataNum)
			return;

		StockRealData acsStockCompDayData = srdStockRealData;
		JRect rectKLineData = new JRect(0, 0, 0, 0);
		int iStock = m_csQuoteProcess.getStockOrFutures(iTrendGoodsType);
		String[] astrKData = new String[7];
		int[] anColor = new int[7];
		int iNShow = astrKData.length;
		String[] strShow = getStockShow(iStock);
		dc.setCanvas(g);
		mPaint.setColor(0xff000000);
		// Each of the seven values takes one row and each label after the first takes another, so
		// the panel is (2 × 7 - 1) rows high; with a row height of 16 that is 208 pixels.
		int nRowHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT - 4;
		// 获取竖线的x点坐标
		float x = m_csParasTop.m_anPointPos[mnCurKLineDataIndex];
		rectKLineData.iLeft = 1;
		// The stacked panel fills the left axis margin, ending one pixel before the plot area.
		rectKLineData.iRight = m_csParasTop.m_rectDraw.iLeft - 1;
		rectKLineData.iTop = m_rectTop.iTop + 1;
		rectKLineData.iBottom = rectKLineData.iTop + (2 * iNShow - 1)
				* nRowHeight;
		float nPreClosePrice = acsStockCompDayData.m_nPrevClose;
		byte nDecimal = jqdtQuoteDataTrend.psePhoneSymbolEx.iDec;
		astrKData[0] = formatDateStr(mnCurKLineDataIndex, false); // 时间
		astrKData[1] = JUtil.floattostring(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nDecimal); // 价格
		astrKData[2] = JUtil.floattostring(
				srdStockRealData.m_anAvePriceValues[mnCurKLineDataIndex],
				nDecimal); // 均价
		astrKData[3] = JUtil.floattostring(srdStockRealData.m_anPriceValues[mnCurKLineDataIndex]
				- nPreClosePrice, nDecimal); // 涨跌
		// 涨幅
		String strValue = JUtil.floattostring((srdStockRealData.m_anPriceValues[mnCurKLineDataIndex] - nPreClosePrice)
						* 100 / nPreClosePrice, 2);
		astrKData[4] = strValue + "%";
		// The last row depends on the goods kind: for iStock 1 the raw value is printed as is,
		// otherwise the amount is formatted with countVolume.
		if (iStock == 1) {
			astrKData[5] = String
					.valueOf(acsStockCompDayData.m_anDealVols[mnCurKLineDataIndex]);
		} else {
			astrKData[5] = JUtil
					.countVolume(
							acsStockCompDayData.m_anDealVols[mnCurKLineDataIndex],
							0, true, jqdtQuoteDataTrend.m_marketInfo.m_uShowVolumeUnit);
		}
		if (iStock == 1) {
			astrKData[6] = String
					.valueOf((long) (acsStockCompDayData.m_anSumAmount[mnCurKLineDataIndex]));
		} else {
			astrKData[6] = JUtil
					.countVolume(
							acsStockCompDayData.m_anSumAmount[mnCurKLineDataIndex],
							nDecimal, true, 1);
		}

		anColor[0] = 0xffc4e7ff;
		// Price, average, change and percent use getKLineDataColor against the previous close, so
		// all four share one up, down or unchanged colour.
		anColor[1] = getKLineDataColor(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[2] = getKLineDataColor(
				srdStockRealData.m_anAvePriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[3] = getKLineDataColor(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[4] = getKLineDataColor(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[5] = 0xffffff00; // 分量
		if (iStock == 1) { // 持仓
			anColor[6] = 0xffffff00;
		} else { // 金额
			anColor[6] = 0xff02e2f4;
		}

		mPaint.setColor(0xfffffff9);
		// Vertical cursor line through both panes at the selected point's x position.
		g.drawLine(x, m_csParasTop.m_rectDraw.iTop, x,
				m_csParasTop.m_rectDraw.iBottom, mPaint);
		g.drawLine(x, m_csParasBottom.m_rectDraw.iTop, x,
				m_csParasBottom.m_rectDraw.iBottom, mPaint);

		// Horizontal cursor line at the height of the selected price on the current price scale.
		float nCurPos = getVerPos();
		g.drawLine(m_csParasTop.m_rectDraw.iLeft - 1, nCurPos,
				m_csParasTop.m_rectDraw.iRight, nCurPos, mPaint);

		mPaint.setColor(0xfffffff9);
		mPaint.setStyle(Paint.Style.STROKE);
		g.drawRect(rectKLineData.iLeft, rectKLineData.iTop, rectKLineData.iRight,
				rectKLineData.iBottom, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xff413f40);
		g.drawRect(rectKLineData.iLeft + 1, rectKLineData.iTop + 1,
				rectKLineData.iRight, rectKLineData.iBottom, mPaint);
		// Saved before the rectangle is shrunk for text, so the hit test in pointerReleased covers
		// the whole framed panel.
		m_rectDetail = new JRect(rectKLineData.iLeft, rectKLineData.iTop,
				rectKLineData.iLeft + rectKLineData.getWidth(),
				rectKLineData.iTop + rectKLineData.getHeight());
		rectKLineData.iLeft += 1;
		rectKLineData.iRight -= 1;
		rectKLineData.iBottom -= 1;
		// Row 0 shows only the time value; every later item draws its label on one row and its
		// value right-aligned on the next, each step moving the top down by one row height.
		for (int i = 0; i < iNShow; ++i) {
			if (i != 0) {
				rectKLineData.iBottom = rectKLineData.iTop + nRowHeight;

				// 画标题文字
				mPaint.setColor(0xfffffff9);
				dc.drawString(strShow[i], rectKLineData, JDC.I_DT_LEFT
						| JDC.I_DT_VCENTER, mPaint);
				rectKLineData.iTop += nRowHeight;
			}
			// 画数字
			rectKLineData.iBottom = rectKLineData.iTop + nRowHeight;
			mPaint.setColor(anColor[i]);
			dc.drawNum(astrKData[i], rectKLineData, JDC.I_DT_RIGHT
					| JDC.I_DT_VCENTER, mPaint);
			rectKLineData.iTop += nRowHeight;
		}
	}

	// 横屏详情
	private void drawLandRealDataDetail(Canvas g, Paint mPaint) {
		StockRealData srdStockRealData = jqdtQuoteDataTrend.srdStockRealData;
		if (srdStockRealData == null)
			return;
		if (mnCurKLineDataIndex < 0
				|| mnCurKLineDataIndex >= jqdtQuoteDataTrend.iDataNum)
			return;

		StockRealData acsStockCompDayData = srdStockRealData;
		JRect rectKLineData = new JRect(0, 0, 0, 0);
		int iStock = m_csQuoteProcess.getStockOrFutures(iTrendGoodsType);
		String[] astrKData = new String[7];// 显示的内容
		int[] anColor = new int[7];
		int iNShow = astrKData.length; // 长度
		String[] strShow = getStockShow(iStock);// 标题
		dc.setCanvas(g);
		// 设置背景色
		mPaint.setColor(0xff000000);
		// 行高
		int nRowHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT - 4;
		// 获取竖线的x点坐标
		float x = m_csParasTop.m_anPointPos[mnCurKLineDataIndex];
		// 判断是否大于中点
		if (x > m_rectClient.getWidth() / 2f) {
			rectKLineData.iLeft = 1;
			rectKLineData.iRight = 17 * m_csParasTop.m_rectDraw.iLeft / 10;
		} else {
			rectKLineData.iRight = m_rectClient.iRight - 1;
			rectKLineData.iLeft = rectKLineData.iRight - 17
					* m_csParasTop.m_rectDraw.iLeft / 10;
		}

		rectKLineData.iTop = m_rectTop.iTop + 1;
		// Here label and value share a row, so the height is only 7 rows.
		rectKLineData.iBottom = rectKLineData.iTop + nRowHeight * iNShow;
		float nPreClosePrice = acsStockCompDayData.m_nPrevClose;
		// 小数点
		byte nDecimal = jqdtQuoteDataTrend.psePhoneSymbolEx.iDec;
		// 时间
		astrKData[0] = formatDateStr(mnCurKLineDataIndex, true);
		// 价格
		astrKData[1] = JUtil.floattostring(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nDecimal);
		// 均价
		astrKData[2] = JUtil.floattostring(
				srdStockRealData.m_anAvePriceValues[mnCurKLineDataIndex],
				nDecimal);
		// 涨跌
		astrKData[3] = JUtil.floattostring(
				srdStockRealData.m_anPriceValues[mnCurKLineDataIndex]
						- nPreClosePrice, nDecimal);
		String strValue = JUtil.floattostring(
				(srdStockRealData.m_anPriceValues[mnCurKLineDataIndex] - nPreClosePrice)
						* 100 / nPreClosePrice, 2);
		astrKData[4] = strValue + "%";// 涨幅
		if (iStock == 1) {
			astrKData[5] = String
					.valueOf(acsStockCompDayData.m_anDealVols[mnCurKLineDataIndex]);
		} else {
			astrKData[5] = JUtil
					.countVolume(
							acsStockCompDayData.m_anDealVols[mnCurKLineDataIndex],
							0, true, jqdtQuoteDataTrend.m_marketInfo.m_uShowVolumeUnit);
		}
		if (iStock == 1) {
			astrKData[6] = String
					.valueOf(acsStockCompDayData.m_anSumAmount[mnCurKLineDataIndex]);
		} else {
			astrKData[6] = JUtil.countVolume(
					acsStockCompDayData.m_anSumAmount[mnCurKLineDataIndex],
					nDecimal, true, 1);
		}

		anColor[0] = 0xffc4e7ff;
		anColor[1] = getKLineDataColor(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[2] = getKLineDataColor(
				srdStockRealData.m_anAvePriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[3] = getKLineDataColor(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[4] = getKLineDataColor(
				acsStockCompDayData.m_anPriceValues[mnCurKLineDataIndex],
				nPreClosePrice);
		anColor[5] = 0xffffff00; // 分量
		if (iStock == 1) { // 持仓
			anColor[6] = 0xffffff00;
		} else { // 金额
			anColor[6] = 0xff02e2f4;
		}

		mPaint.setColor(0xfffffff9);
		g.drawLine(x, m_csParasTop.m_rectDraw.iTop, x,
				m_csParasTop.m_rectDraw.iBottom, mPaint);
		g.drawLine(x, m_csParasBottom.m_rectDraw.iTop, x,
				m_csParasBottom.m_rectDraw.iBottom, mPaint);

		float nCurPos = getVerPos();
		g.drawLine(m_csParasTop.m_rectDraw.iLeft - 1, nCurPos,
				m_csParasTop.m_rectDraw.iRight, nCurPos, mPaint);

		mPaint.setColor(0xfffffff9);
		mPaint.setStyle(Paint.Style.STROKE);
		g.drawRect(rectKLineData.iLeft, rectKLineData.iTop, rectKLineData.iRight,
				rectKLineData.iBottom, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xff413f40);
		g.drawRect(rectKLineData.iLeft + 1, rectKLineData.iTop + 1,
				rectKLineData.iRight, rectKLineData.iBottom, mPaint);
		m_rectDetail = new JRect(rectKLineData.iLeft, rectKLineData.iTop,
				rectKLineData.iLeft + rectKLineData.getWidth(),
				rectKLineData.iTop + rectKLineData.getHeight());
		rectKLineData.iLeft += 1;
		rectKLineData.iRight -= 1;
		rectKLineData.iBottom -= 1;
		// Unlike the stacked panel, the top is not advanced after the label, so the label sits
		// left-aligned and the value right-aligned on the same row.
		for (int i = 0; i < iNShow; ++i) {
			if (i != 0) {
				rectKLineData.iBottom = rectKLineData.iTop + nRowHeight;

				// 画标题文字，与数字同一行
				mPaint.setColor(0xfffffff9);
				dc.drawString(strShow[i], rectKLineData, JDC.I_DT_LEFT
						| JDC.I_DT_VCENTER, mPaint);
			}
			// 画数字
			rectKLineData.iBottom = rectKLineData.iTop + nRowHeight;
			mPaint.setColor(anColor[i]);
			dc.drawNum(astrKData[i], rectKLineData, JDC.I_DT_RIGHT
					| JDC.I_DT_VCENTER, mPaint);
			rectKLineData.iTop += nRowHeight;
		}

	}

	private void drawTopInfo(Canvas g, Paint mPaint) {
		// Draws the gray "分时" tag in a strip across the top at 80% of the paint's text size; with
		// a text size of 20 the tag uses 16.
		synchronized (this) {
			float iSaveFontSize = mPaint.getTextSize();
			JFont m_csJFont;
			int iSmall = (int) (iSaveFontSize * 0.8f);
			dc.setCanvas(g);
			Paint tempPaint = new Paint();
			tempPaint.setAntiAlias(true);
			tempPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.NORMAL));
			tempPaint.setTextSize(iSmall);

			m_csJFont = new JFont(tempPaint.getTypeface(), iSmall);
			// A separate Paint is used so the caller's paint keeps its size and colour; the shared
			// dc font size is put back to the default afterwards because other methods draw
			// through the same dc.
			m_csJFont.setFont(m_csJFont, tempPaint);
			dc.setFontSize(m_csJFont.getHeight());
			float iWidth = (float) m_rectClient.getWidth();
			int iFontHeight = m_csJFont.getHeight();
			int iTopInfoHeight = iFontHeight + 4;
			JRect rect = new JRect(0, 0, 0, 0);
			rect.set(0, 0, iWidth, iTopInfoHeight);

			tempPaint.setColor(0xff808080);
			dc.drawNum("分时", rect, JDC.I_DT_LEFT
					| JDC.I_DT_VCENTER, tempPaint);
			// JFont.mPaint is a static shared field and is pointed back at the caller's paint
			// here.
			JFont.mPaint = mPaint;
			dc.setFontSize(JMarketPublicInfo.DEFAULT_FONT_HEIGHT);
		}
	}

	private String[] getStockShow(int iType) {
		String[] strStockShow;
		if (iType == 1) {
			strStockShow = new String[] { "时间", "价格", "均价", "涨跌", "涨幅", "分量",
					"持仓" };
		} else {
			strStockShow = new String[] { "时间", "价格", "均价", "涨跌", "涨幅", "分量",
					"金额" };
		}
		return strStockShow;
	}

	/**
	 * Green below the reference, red above, near-white when equal; with a reference of 10.00, 9.95
	 * is green and 10.05 red.
	 */
	int getKLineDataColor(float nValue, float nValueRef) {
		if (nValue < nValueRef) {
			return 0xff00ff00;
		} else if (nValue > nValueRef) {
			return 0xffff0000;
		}
		return 0xfffffff9;
	}

	/**
	 * Keeps only the year, month and day of the decoded time and formats them as a date without
	 * the clock part.
	 */
	private String curdaytime(int iTime) {
		JTime xTime = new JTime();
		JTime tempTime = new JTime();
		tempTime.toTime(iTime);
		xTime.mnYear = tempTime.mnYear;
		xTime.mnMonth = tempTime.mnMonth;
		xTime.mnDay = tempTime.mnDay;
		String strTime = xTime.timeDayToString(false);
		return strTime;
	}

	/**
	 * Converts a point index into a clock label. FindTime gives a minute value from the session
	 * start; this is split into hours and minutes, shifted by 8 hours and wrapped to 24, and with
	 * day set a date is put in front.
	 */
	private String formatDateStr(int nCurKLineDataIndex, boolean day) {
		int lTimeFrom = JPublic.newInstance().FindTime(
				jqdtQuoteDataTrend.iStartTime, nCurKLineDataIndex, true,
				jqdtQuoteDataTrend.m_marketInfo);
		int iTime = jqdtQuoteDataTrend.iCurTrendDate;
		int iPreTime = iTime - 0x20000;
		int iNextTime = iTime + 0x20000;

		String strTime = "";
		if (day) {
			// Below -480 minutes the shifted clock falls before midnight, so the earlier date is
			// shown; above 960 it passes midnight, so the later one is shown. Exactly 960 keeps
			// the current date.
			if (lTimeFrom < -480) {
				strTime = curdaytime(iPreTime);
			} else if (lTimeFrom > 960) {
				strTime = curdaytime(iNextTime);
			} else {
				strTime = curdaytime(iTime);
			}
		}
		int nHourFrom = lTimeFrom / 60;
		int nMinuteFrom = lTimeFrom % 60;
		// Java's / and % truncate toward zero, so a negative minute count borrows an hour: -30
		// gives hour 0 and minute -30, the hour becomes -1, and after the shift and wrap the label
		// is "07:30".
		if (nMinuteFrom < 0 && nMinuteFrom != 0) {
			nHourFrom--;
		}
		nHourFrom = (nHourFrom + 8 + 24) % 24;
		nMinuteFrom = (nMinuteFrom + 60) % 60;
		return strTime + " " + JUtil.intToString(nHourFrom, 2) + ":"
				+ JUtil.intToString(nMinuteFrom, 2);
	}

	/**
	 * Per-frame values copied from the trend data by drawRealTrend; mnStart holds the price start
	 * while the curves are drawn and the volume start afterwards.
	 */
	private float nTrendNewPrice;
	private float nTrendMaxPrice;
	private float nTrendMinPrice;
	private long maxVol;
	private long mnStart;
	private int mnSize;
	private float mnReference;

	private void drawRealPrice(Canvas g, Paint mPaint) {
		StockRealData srdStockRealData = jqdtQuoteDataTrend.srdStockRealData;

		float nMidValue = mnReference;
		float nMinValue;
		float nMaxDiff;
		byte nDecimal = jqdtQuoteDataTrend.psePhoneSymbolEx.iDec;

		mPaint.setColor(0xff7c7c7c);
		float[] anPrices = srdStockRealData.m_anPriceValues;
		float[] anAvePrices = srdStockRealData.m_anAvePriceValues;

		// 计算最大差值
		nMinValue = Math.max(Math.max(nTrendMaxPrice, nTrendMinPrice),
				nMidValue);
		// The lower bound includes the reference, so a session trading wholly above the reference
		// still measures its distance down to it.
		nMinValue = Math.min(nTrendMaxPrice, nTrendMinPrice);
		nMinValue = Math.min(nMinValue, nMidValue);
		// When max equals min the stored extremes give no range, so the largest distance of any
		// price or average point from the reference is used instead.
		if (nTrendMaxPrice == nTrendMinPrice) {
			nMaxDiff = (float) Math.max(
					getMaxDiff(anPrices, mnStart, mnSize, mnReference),
					getMaxDiff(anAvePrices, mnStart, mnSize, mnReference));
		} else {
			nMaxDiff = (float) Math.max(nTrendMaxPrice - nMidValue, nMidValue
					- nMinValue);
		}

		// A zero range would give a zero scale and a division by zero in getVerPos, so it is
		// forced to 1.
		if (nMaxDiff <= 0.0f) {
			nMaxDiff = 1f;
		}
		// The range is split into steps per cell, half above and half below the reference. With
		// reference 10.00, high 10.60 and low 9.80 the range is 0.60, the step is 0.30 and the
		// axis spans 9.40 to 10.60.
		nMaxDiff /= (float) (m_csParasTop.m_nVertCellNum / 2);

		drawRealPriceAxis(g, mPaint, m_csParasTop, mnReference,
				(float) nMaxDiff, nDecimal);

		// 画均价线和价格线
		float maxValue = mnReference + m_csParasTop.m_nVertCellNum / 2
				* nMaxDiff;
		float minValue = mnReference - m_csParasTop.m_nVertCellNum / 2
				* nMaxDiff;
		int nStart = 0;

		if (mnSize == 0)
			return;

		// The digits count passed to drawCurveLine is at least 1, while the axis labels above keep
		// the original count.
		if (nDecimal == 0)
			nDecimal = 1;

		// 传给绘平均价线的double数组
		double[] anAvePricesConv = new double[anAvePrices.length];
		// 传给绘价格线的double数组
		double[] anPricesConv = new double[anPrices.length];

		int i;
		for (i = 0; i < anAvePrices.length; i++) {
			anAvePricesConv[i] = anAvePrices[i];
		}

		for (i = 0; i < anPrices.length; i++) {
			anPricesConv[i] = anPrices[i];
		}

		JQuoteDraw.drawCurveLine(g, mPaint, m_csParasTop, 0xffffff00,
				anAvePricesConv, maxValue, minValue, 0, mnSize, 0, nDecimal);
		JQuoteDraw.drawCurveLine(g, mPaint, m_csParasTop, 0xfffffff9,
				anPricesConv, maxValue, minValue, nStart, mnSize, 0, nDecimal);
	}

	/**
	 * Returns the largest absolute distance from the reference over indexes nStart up to but not
	 * including nEnd; values 9.9 and 10.2 against 10.0 give 0.2, and an empty range gives 0.
	 */
	float getMaxDiff(float[] anValues, long nStart, int nEnd, float nReference) {
		float nMaxDiff = (float) 0;
		for (int i = (int) nStart; i < nEnd; i++) {
			if (Math.abs(anValues[i] - nReference) > nMaxDiff) {
				nMaxDiff = (float) Math.abs(anValues[i] - nReference);
			}
		}

		return nMaxDiff;
	}

	private void drawRealPriceAxis(Canvas g, Paint mPaint,
			JMinuteParas csParas, float nReference, float iDiffValue,
			int nDecimal) {
		JRect rect = new JRect(0, 0, 0, 0);
		float DiffValue = nReference;
		// For 4 cells this is 2, the middle label; labels below it stay green, the middle one is
		// near-white and every one above it is red because the colour is only changed at these two
		// indexes.
		int nRefPos = (csParas.m_nVertCellNum + 1) / 2;

		mPaint.setColor(0xff00ff00);
		if (nReference <= 0) {
			return;
		}
		// Labels start two steps below the reference and rise by one step each: reference 10.00
		// with step 0.30 gives 9.40, 9.70, 10.00, 10.30 and 10.60.
		DiffValue -= (float) 2.0 * iDiffValue;
		for (int i = 0; i < csParas.m_nVertCellNum + 1; i++) {
			if (i == nRefPos) {
				mPaint.setColor(0xfffffff9);
			} else if (i == nRefPos + 1) {
				mPaint.setColor(0xffff0000);
			}
			float y = csParas.m_anVertScalePos[i];
			rect.iLeft = m_rectClient.iLeft + 1;
			rect.iRight = csParas.m_rectDraw.iLeft - 1;
			int iFontHalf = JMarketPublicInfo.DEFAULT_FONT_HEIGHT / 2;
			rect.iBottom = iFontHalf + y;
			rect.iTop = rect.iBottom - iFontHalf;

			String strValue = JUtil.floattostring(DiffValue, nDecimal);
			dc.setCanvas(g);
			// The bottom label sits above its line and label 4, the top one, sits below its line
			// so neither runs outside the pane; the rest are lifted 5 pixels above their line.
			if (i == 0) {
				rect.iBottom = y;
				rect.iTop = y - JMarketPublicInfo.DEFAULT_FONT_HEIGHT + 1;
				dc.drawNum(strValue, rect, JDC.I_DT_RIGHT
						| JDC.I_DT_BOTTOM, mPaint);
			} else if (i == 4) {
				rect.iBottom = y + JMarketPublicInfo.DEFAULT_FONT_HEIGHT
						- (int) (JMarketPublicInfo.DEFAULT_FONT_HEIGHT * 0.382)
						+ 2;
				rect.iTop = y;
				dc.drawNum(strValue, rect, JDC.I_DT_RIGHT
						| JDC.I_DT_TOP, mPaint);
			} else {
				rect.iBottom -= 5;
				dc.drawNum(strValue, rect, JDC.I_DT_RIGHT
						| JDC.I_DT_BOTTOM, mPaint);
			}
			DiffValue += iDiffValue;
		}
	}

	private void drawRealVolume(Canvas g, Paint mPaint) {
		try {

			StockRealData srdStockRealData = jqdtQuoteDataTrend.srdStockRealData;
			long[] anVolumes = srdStockRealData.m_anDealVols;
			float[] anPrices = srdStockRealData.m_anPriceValues;
			// The volume axis labels are drawn only when the volume data starts at index 0.
			if (mnStart == 0) {
				drawRealVolumeAxis(g, mPaint, m_csParasBottom, (long) 0,
						(long) maxVol, 0, 0xffff0000, false);
			}
			drawRealBottom(g, mPaint, jqdtQuoteDataTrend.iStartTime,
					jqdtQuoteDataTrend.iEndTime);
			if (mnSize == 0)
				return;

			drawRealVolumeBar(g, mPaint, m_csParasBottom, anVolumes, anPrices,
					(long) maxVol, (long) 0, mnStart, mnSize);

			// The amount line over the bars is drawn only for symbol type 0, using the cached
			// value from setTitle.
			if (iTrendGoodsType == 0) {
				JQuoteDraw.drawVolLine(g, mPaint, m_csParasBottom,
						0xfffffff9, srdStockRealData.m_anSumAmount,
						srdStockRealData.m_nMaxAmount,
						srdStockRealData.m_nMinAmount, 0, mnSize, 0, 0);
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the rest of drawRealTrend, including the
			// top tag and detail panel, still runs.
			e.printStackTrace();
		}

	}

	private void drawRealVolumeBar(Canvas g, Paint mPaint,
			JMinuteParas csParas, long[] anVols, float[] anPrices,
			long nMaxVol, long nMinVol, long nStart, int nValueNum) {
		mPaint.setColor(0xffff0000); // 红色
		for (int i = (int) nStart; i < nValueNum; ++i) {
			// Indexes past either array are skipped, so mnSize larger than the arrays draws fewer
			// bars instead of failing.
			if (i > anVols.length - 1 || i > anPrices.length - 1)
				continue;

			if (anVols[i] - nMinVol == 0)
				continue;

			mPaint.setColor(0xffffff00); // 黄色

			float nEnd = csParas.m_rectDraw.iBottom;
			if (nMaxVol != nMinVol) {
				long midVol = anVols[i];
				// Bar height is proportional to volume: a 100-pixel pane with a maximum of 5000
				// and a volume of 1250 gives 25 pixels, so the bar ends at bottom - 25.
				nEnd = csParas.m_rectDraw.iBottom
						- csParas.m_rectDraw.getHeight() * (midVol - nMinVol)
						/ (nMaxVol - nMinVol);
			}

			// Clamping to one pixel inside the pane, then drawing to one pixel above nEnd, keeps
			// every nonzero bar at least two pixels tall and inside the pane.
			if (nEnd <= csParas.m_rectDraw.iTop) {
				nEnd = csParas.m_rectDraw.iTop + 1;
			}

			if (nEnd > csParas.m_rectDraw.iBottom - 1) {
				nEnd = csParas.m_rectDraw.iBottom - 1;
			}

			g.drawLine(csParas.m_anPointPos[i], csParas.m_rectDraw.iBottom,
					csParas.m_anPointPos[i], ((int) nEnd) - 1, mPaint);
		}
	}

	private void drawRealBottom(Canvas g, Paint mPaint, long iTimeFrom,
			long iTimeTo) {
		int nHeightFootbar = JMarketPublicInfo.DEFAULT_FONT_HEIGHT;

		JRect rect = new JRect(m_rectBottom);
		// The footbar starts one font height plus 0.382 of a font height above the chart bottom,
		// plus 2 pixels; the start time is left-aligned and the end time right-aligned in it.
		rect.iTop = m_rectBottom.iBottom
				- nHeightFootbar
				- (int) ((float) nHeightFootbar * 0.382)
				+ 2;
		String[] strTime = new String[2];
		long iloadTimeTo = iTimeTo;
		strTime[0] = formatTime(iTimeFrom);
		strTime[1] = formatTime(iloadTimeTo);

		mPaint.setColor(0xff808080);
		dc.setCanvas(g);
		dc.drawNum(strTime[0], rect, JDC.I_DT_LEFT
				| JDC.I_DT_VCENTER, mPaint);
		dc.drawNum(strTime[1], rect, JDC.I_DT_RIGHT
				| JDC.I_DT_VCENTER, mPaint);
	}

	private String formatTime(long lTimeFrom) {
		// Same split, borrow and 8-hour shift as formatDateStr: 90 gives "09:30" and -30 gives
		// "07:30".
		long nHourFrom = lTimeFrom / 60;
		long nMinuteFrom = lTimeFrom % 60;
		if (nMinuteFrom < 0 && nMinuteFrom != 0) {
			nHourFrom--;
		}
		nHourFrom = (8 + nHourFrom + 24) % 24;
		nMinuteFrom = (nMinuteFrom + 60) % 60;

		String strTime = JUtil.intToString(nHourFrom, 2) + ":"
				+ JUtil.intToString(nMinuteFrom, 2);

		return strTime;
	}

	private void drawRealVolumeAxis(Canvas g, Paint mPaint,
			JMinuteParas csParas, long nMinVol, long nMaxVol, int nDecimal,
			int nScaleColor, boolean bShowSign) {
		// Labels go at the middle and top of the two-cell volume pane: a maximum of 9000 gives
		// step 4500, so 4500 and 9000 are shown. A maximum below the cell count uses a step of 1.
		long iMidd = nMaxVol / m_csParasBottom.m_nVertCellNum;
		long nValue;
		float nDiv2 = 1f;
		float nDigit = 0f;
		if (nMaxVol < m_csParasBottom.m_nVertCellNum) {
			iMidd = 1;
		}
		if (csParas.m_nVertCellNum <= 0 || nMaxVol <= 0) {
			return;
		}

		nValue = iMidd;

		// nDigit stays 0 only when nDecimal is 0 or less, so the labels below are drawn only in
		// that case; both callers pass 0.
		while (nDigit < nDecimal) {
			nDigit += 1.0f;
			nDiv2 *= 10;
		}
		for (int i = 1; i < 3; i++) {
			if (nDigit == 0) {
				long nTemp = nValue;
				String strValue = JUtil.countVolume(nTemp, nDecimal,
						true, jqdtQuoteDataTrend.m_marketInfo.m_uShowVolumeUnit);
				if (bShowSign) {
					strValue = "+" + strValue;
				}
				float y = csParas.m_anVertScalePos[i];
				float x = csParas.m_rectDraw.iLeft + 1;

				int iFontHalf = JMarketPublicInfo.DEFAULT_FONT_HEIGHT / 2;
				if (nValue >= 0) {
					JRect rect = new JRect(0, 0, 0, 0);
					rect.iLeft = m_rectClient.iLeft + 1;
					rect.iRight = csParas.m_rectDraw.iLeft - 1;
					rect.iBottom = csParas.m_anVertScalePos[i];
					rect.iTop = rect.iBottom + iFontHalf;
					if (i == 2)
						rect.iTop = rect.iBottom + iFontHalf
								+ JMarketPublicInfo.DEFAULT_FONT_HEIGHT / 3;
					mPaint.setColor(0xffffff00);
					dc.setCanvas(g);
					dc.drawNum(strValue, rect, JDC.I_DT_RIGHT
							| JDC.I_DT_BOTTOM, mPaint);

				}
			}
			nValue += iMidd;
		}
	}

	private void calcuRealQuoteParas() {
		// Reserves a strip of one font height plus 2 at the top for the tag and, in portrait only,
		// the drawer height at the bottom.
		int iTopInfoHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT + 2;
		int iBottomInfoHeight = 0;
		if (JMarketView.m_csMain.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			iBottomInfoHeight = JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT;
		}
		float WINDOW_LEFT = m_rectClient.iLeft;
		float WINDOW_RIGHT = m_rectClient.iRight;
		float WINDOW_TOP = m_rectClient.iTop + iTopInfoHeight;
		float WINDOW_BOTTOM = m_rectClient.iBottom - iBottomInfoHeight;
		float WINDOW_HEIGHT = m_rectClient.getHeight() - iBottomInfoHeight
				- iTopInfoHeight; // 当前页面上的曲线区域高度

		float nHeightFootbar = JMarketPublicInfo.DEFAULT_FONT_HEIGHT;
		float nTop = WINDOW_TOP + 1;
		// The price pane takes two thirds of the height left after the footbar and the volume pane
		// takes the rest. With a top of 0, height 600, a font height of 20 and landscape, the
		// price pane spans 23 to 394 and the volume pane 394 to 580.
		float nBottom = WINDOW_TOP + (WINDOW_HEIGHT - nHeightFootbar) * 2f
				/ 3f;
		// The left margin is the width of a seven-digit string plus 4 pixels; axis labels are
		// right-aligned in it and plotting starts one pixel after it.
		int KLINE_LEFT_MARGIN = JMarketPublicInfo.stringWidth("2007010") + 4;

		m_rectTop.set(WINDOW_LEFT, WINDOW_TOP, WINDOW_RIGHT, WINDOW_TOP);
		m_rectBottom.set(KLINE_LEFT_MARGIN + 1, WINDOW_BOTTOM, WINDOW_RIGHT,
				WINDOW_BOTTOM);
		m_csParasTop.m_rectPosition.set(WINDOW_LEFT, nTop, WINDOW_RIGHT,
				nBottom);
		m_csParasTop.m_rectDraw.set(KLINE_LEFT_MARGIN + 1, nTop, WINDOW_RIGHT,
				nBottom);
		m_csParasTop.m_rectMargin.set(WINDOW_LEFT, nTop, KLINE_LEFT_MARGIN,
				nBottom);

		calculateRealAxisScalePos(m_csParasTop, 4);

		nTop = WINDOW_TOP + (WINDOW_HEIGHT - nHeightFootbar) * 2f / 3f;
		nBottom = WINDOW_BOTTOM - nHeightFootbar;
		m_csParasBottom.m_rectPosition.set(WINDOW_LEFT, nTop, WINDOW_RIGHT,
				nBottom);
		m_csParasBottom.m_rectDraw.set(KLINE_LEFT_MARGIN + 1, nTop,
				WINDOW_RIGHT, nBottom);
		m_csParasBottom.m_rectMargin.set(WINDOW_LEFT, nTop, KLINE_LEFT_MARGIN,
				nBottom);

		calculateRealAxisScalePos(m_csParasBottom, 2);

	}

	/**
	 * Fills a pane's x position for every minute point, its three horizontal scale positions and
	 * its vertical scale positions; arrays are reallocated only when a larger size is needed,
	 * otherwise reused.
	 */
	private void calculateRealAxisScalePos(JMinuteParas csParas,
			int nVertCellNum) {
		if (csParas == null)
			return;
		if (nVertCellNum <= 0)
			return;

		csParas.m_nVertCellNum = nVertCellNum;
		int nNeedLen = jqdtQuoteDataTrend.iDataNumPerPage;

		if (nNeedLen > csParas.m_nPointPosLen) {
			csParas.m_anPointPos = new float[nNeedLen];
			csParas.m_nPointPosLen = nNeedLen;
		}

		// Points are spread evenly: a plot 239 wide with 241 points per page gives a step of 240 /
		// 240 = 1. iDataNumPerPage must be at least 2, since it divides by iDataNumPerPage - 1 and
		// indexes iDataNumPerPage - 2.
		float nTemp = csParas.m_rectDraw.getWidth() + 1;
		nTemp /= (jqdtQuoteDataTrend.iDataNumPerPage - 1);
		csParas.m_anPointPos[0] = csParas.m_rectDraw.iLeft + 1;
		int i;
		for (i = 1; i < jqdtQuoteDataTrend.iDataNumPerPage; i++) {
			csParas.m_anPointPos[i] = csParas.m_anPointPos[i - 1] + nTemp;

			// Positions that reach the right edge are held one pixel inside it.
			if (csParas.m_anPointPos[i] >= csParas.m_rectDraw.iRight) {
				csParas.m_anPointPos[i] = csParas.m_rectDraw.iRight - 1;
			}
		}
		csParas.m_anPointPos[jqdtQuoteDataTrend.iDataNumPerPage - 2] = csParas.m_rectDraw.iRight - 1;

		csParas.m_nHoriCellNum = 2;
		nNeedLen = csParas.m_nHoriCellNum + 1;
		if (nNeedLen > csParas.m_nHoriScalePosLen) {
			csParas.m_anHoriScalePos = new float[nNeedLen];
			csParas.m_nHoriScalePosLen = nNeedLen;
		}

		csParas.m_anHoriScalePos[0] = csParas.m_rectDraw.iLeft;
		// The middle horizontal scale position is the point at half the array length, so it
		// follows the point spacing rather than the exact pixel midpoint.
		int nNumPer = csParas.m_anPointPos.length / csParas.m_nHoriCellNum;
		for (i = 1; i < csParas.m_nHoriCellNum; i++) {
			csParas.m_anHoriScalePos[i] = csParas.m_anPointPos[i * nNumPer];

		}

		csParas.m_anHoriScalePos[csParas.m_nHoriCellNum] = csParas.m_rectDraw.iRight;

		csParas.m_nVertCellHeight = (int) (csParas.m_rectDraw.getHeight() / csParas.m_nVertCellNum);
		nNeedLen = csParas.m_nVertCellNum + 1;
		if (nNeedLen > csParas.m_nVertScalePosLen) {
			csParas.m_anVertScalePos = new float[nNeedLen];
			csParas.m_nVertScalePosLen = nNeedLen;
		}
		// Vertical positions run from the bottom upward in equal float steps, with the last set
		// exactly to the top; a 200-pixel pane with 4 cells gives bottom, -50, -100, -150 and top.
		float csFloatCellHeight = (float) csParas.m_rectDraw.getHeight()
				/ (float) csParas.m_nVertCellNum;
		csParas.m_anVertScalePos[0] = csParas.m_rectDraw.iBottom;
		for (i = 1; i < csParas.m_nVertCellNum; i++) {
			csParas.m_anVertScalePos[i] = csParas.m_anVertScalePos[i - 1]
					- csFloatCellHeight;
		}

		csParas.m_anVertScalePos[csParas.m_nVertCellNum] = csParas.m_rectDraw.iTop;
	}

	/**
	 * Returns true only when it hid an open detail panel, so the caller can tell whether the
	 * action was consumed here.
	 */
	public boolean onActionClick() {
		boolean flag = false;
		if (bShowTrendDetailData) {
			bShowTrendDetailData = false;
			csViewQuote.repaint();
			flag = true;
		}
		return flag;
	}

	public void onUpClick() {

	}

	public void onDownClick() {

	}

	/**
	 * Ignored until data matching the current view is loaded; otherwise moves the cursor one point
	 * left and shows the detail, with the index clamped at the next draw.
	 */
	public void onLeftClick() {
		if (jqdtQuoteDataTrend.srdStockRealData == null
				|| jqdtQuoteDataTrend.srdStockRealData.m_nDataType != m_csQuoteProcess.iCurView) {
			return;
		}

		mnShowPriceType++;
		if (mnShowPriceType > 2) {
			mnShowPriceType = 0;
		}
		bShowTrendDetailData = true;
		mnCurKLineDataIndex--;
		csViewQuote.repaint();

	}

	public void onRightClick() {
		if (jqdtQuoteDataTrend.srdStockRealData == null
				|| jqdtQuoteDataTrend.srdStockRealData.m_nDataType != m_csQuoteProcess.iCurView) {
			return;
		}
		mnShowPriceType--;
		if (mnShowPriceType < 0) {
			mnShowPriceType = 2;
		}
		bShowTrendDetailData = true;
		mnCurKLineDataIndex++;
		csViewQuote.repaint();
	}

	public void pointerReleased(int x, int y) {
		// pointerTouch may show the detail first; a tap inside the panel drawn last time then
		// hides it again.
		pointerTouch(x, y);
		if (m_rectDetail != null && bShowTrendDetailData) {
			if (m_rectDetail.ptInRect(new JPoint(x, y))) {
				bShowTrendDetailData = false;
				csViewQuote.repaint();
			}
		}
	}

	public void pointerPressed(int x, int y) {
		pointerTouch(x, y);
	}

	public void pointerTouch(int x, int y) {
		// getSerial maps the x coordinate onto the pane's point positions; the detail is shown
		// only for a valid index and a y above the chart's bottom edge.
		mnCurKLineDataIndex = JQuoteDraw
				.getSerial(x, m_csParasTop.m_anPointPos);
		if (mnCurKLineDataIndex >= 0
				&& mnCurKLineDataIndex <= jqdtQuoteDataTrend.iDataNum
				&& !(y >= m_rectBottom.iBottom)) {
			bShowTrendDetailData = true;
			csViewQuote.repaint();
		}

	}
	
	/**
	 * 获得当前选中点价格对应的y坐标
	 */

	private float getVerPos() {
		// Repeats the scale math of drawRealPrice and maps the selected price onto it: a 200-pixel
		// pane spanning 9.40 to 10.60 puts 10.30 at 200 × 0.90 / 1.20 = 150 pixels above the
		// bottom.
		float temp = (float) m_csParasTop.m_rectDraw.getHeight();
		float[] anPrices = jqdtQuoteDataTrend.srdStockRealData.m_anPriceValues;
		float[] anAvePrices = jqdtQuoteDataTrend.srdStockRealData.m_anAvePriceValues;

		// 计算最大差值
		float nMaxDiff;
		float nMinValue;
		nMinValue = Math.min(nTrendMaxPrice, nTrendMinPrice);
		nMinValue = Math.min(nMinValue, mnReference);
		if (nTrendMaxPrice == nTrendMinPrice) {
			nMaxDiff = (float) Math.max(
					getMaxDiff(anPrices, mnStart, mnSize, mnReference),
					getMaxDiff(anAvePrices, mnStart, mnSize, mnReference));
		} else {
			nMaxDiff = (float) Math.max(nTrendMaxPrice - mnReference,
					mnReference - nMinValue);
		}
		if (nMaxDiff <= 0.0f) {
			nMaxDiff = 1f;
		}
		nMaxDiff /= (float) (m_csParasTop.m_nVertCellNum / 2);
		float nmaxValue = mnReference + m_csParasTop.m_nVertCellNum / 2
				* nMaxDiff;
		float nminValue = mnReference - m_csParasTop.m_nVertCellNum / 2
				* nMaxDiff;
		temp *= Math.abs(anPrices[mnCurKLineDataIndex] - nminValue);
		temp /= Math.abs(nmaxValue - nminValue);
		float nCurPos = m_csParasTop.m_rectDraw.iBottom - temp;
		return nCurPos;
	}
}

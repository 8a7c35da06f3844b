/*
 * Draws a candlestick (K-line) screen: a price panel with candles and three moving-average curves
 * on top, and a lower panel showing volume or one technical indicator, plus title values, axis
 * labels, start and end dates and an optional detail popup for one selected bar. calcuKLineParas
 * must run first, because it lays out both panels and fills their x-position and y-scale tables;
 * onDraw then fetches the current KLineData from the shared JQuoteDataKLine and draws frame, text,
 * candles, lower panel and popup in that order. The key and touch handlers change the visible
 * window iFirstKLineIndex..iLastKLineIndex, the number of bars per screen or the selected bar,
 * then call recalcuAixsCurScreen and repaint. The selected index and the popup flag are static, so
 * every instance shares them.
 */
package com.view.market;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.data.quote.JInfoRMS;
import com.data.quote.JQuoteConst;
import com.data.quote.JQuoteDataKLine;
import com.data.quote.JQuoteDataProcess;
import com.data.quote.JQuoteDraw;
import com.data.quote.calc.JQuoteKLineCalc;
import com.data.quote.struct.JMinuteParas;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.KLineData;
import com.data.quote.struct.MPStockCompDayData;
import com.data.quote.struct.MarektInfoResponse;
import com.welmefen.JCommFactory;
import com.welmefen.JDC;
import com.welmefen.JFont;
import com.welmefen.JGuage;
import com.welmefen.JPoint;
import com.welmefen.JRect;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.android.bohai.R;

/**
 * Keeps the layout of the two panels and the current bar width. It reads and writes the window
 * indices held in the shared JQuoteDataKLine, which the data side also uses.
 */
public class JQuoteViewKLine
{
	/**
	 * When true, the candles, price moving averages and price-axis labels are skipped; the frame
	 * and lower panel are still drawn.
	 */
	private boolean m_bEverTimeData;			// 是否为分时图
	/**
	 * Bounds of the last detail popup that was drawn. It stays null until a popup has been drawn
	 * once, and pointerReleased closes the popup when a tap lands inside it.
	 */
	private JRect   m_rectDetail;				// 详情区域坐标
	/**
	 * Unit passed to JUtil.countVolume when the lower-panel axis labels of stocks are formatted.
	 */
	private int     m_iShowVolumeUnit;			// 成交量显示单位

	/**
	 * Time in milliseconds of the last zoom made by a vertical drag; judgeKLineMove allows a new
	 * zoom only 600 ms or more after it.
	 */
	long iOldTime = 0;

	/**
	 * Cycle codes. These are the same codes that getKLineName switches on to pick the cycle label.
	 */
	static public int[] iKlineCyclyType				= {20, 11, 10, 1, 4, 2, 5, 6, 3};
	/**
	 * Indicator codes. normPosition looks up the current code here, and its position indexes the
	 * loaded indicator names, so this array must be set and share the name list's order before the
	 * footbar is drawn.
	 */
	static public int[] iNormType;
	
	/**
	 * Indicator codes that a tap on the lower panel cycles through. jqdkQuoteDataKLine.iTechType
	 * is the current position, and it wraps back to 0 after the last entry.
	 */
	static public int[] iUsedNormType;
	
	/**
	 * Absolute index into the KLineData arrays of the selected bar, not an offset in the window.
	 * drawKLineView clamps it into the visible window before the popup is drawn.
	 */
	private static int  m_nCurKLineDataIndex;	// 当前蜡烛画线的位置
	/**
	 * True while the detail popup and crosshair are shown. While it is set, the title and
	 * indicator text show values for the selected bar instead of the last bar.
	 */
	private static boolean m_bShowKLineData;    // 显示k线详细信息

	// 用这些变量来操作，在操作之前，要这几个变量先赋值
	private JViewQuote			csViewQuote				= null;
	/**
	 * Source of the view code, the stock/futures test and the request for more K-lines.
	 */
	private JQuoteDataProcess	m_csQuoteProcess		= null;
	/**
	 * Shared data holder. Its first and last indices, bars-per-screen count and screen load are
	 * read and changed by this class.
	 */
	public JQuoteDataKLine  jqdkQuoteDataKLine	= null;
	/**
	 * Data drawn in the current frame, refreshed at the start of every draw; the handlers use
	 * whatever was fetched last.
	 */
	private KLineData           kldKLineData;
	/**
	 * Copied from the view's window in the constructor; every layout rectangle is derived from it.
	 */
	public JRect				m_rectClient;		// 整个QUOTE窗口

	// 单独处理的数据
	private JRect			m_rectTop      = new JRect(0, 0, 0, 0);	// 上半部分
	/**
	 * Footbar strip along the bottom of the window. Its iBottom limits the background fill and
	 * separates chart taps from presses that start below the chart.
	 */
	private JRect			m_rectBottom   = new JRect(0, 0, 0, 0);	// 下半部分
	/**
	 * Layout of the price panel: outer position, plot area, left label margin, x positions of bars
	 * and y positions of grid lines.
	 */
	private JMinuteParas	m_csParasTop   = new JMinuteParas();	// 上半部分参数
	/**
	 * Layout of the lower panel. Its plot area starts one font height below its position top,
	 * which leaves room for the indicator values line.
	 */
	private JMinuteParas	m_csParasBottom= new JMinuteParas();	// 下半部分参数
	/**
	 * Width of the left label margin: the text width of a sample date string plus 4 pixels.
	 */
	private int KLINE_LEFT_MARGIN;

	/**
	 * Horizontal pixel pitch of one bar. It is recomputed by calculateKLineAxisScalePos, set to 1
	 * in reduceKLine's dense mode, and divides the drag distance when a swipe is turned into a bar
	 * count.
	 */
	private float iKLineWidth = 8;
	/**
	 * Half of the gap left around each candle body. It is only updated when the pitch is above 1
	 * pixel.
	 */
	private float iKlineLeftW=1;
	private float iKlineRightW=1;

	// 均线颜色
	private int[] anCurveColor = {0xfffffff9, 0xffffff00, 0xff9932cd};

	/**
	 * Upper limit on bars per screen that reduceKLine will request data for.
	 */
	public int iKMaxKLineNumPerScreen = 10001;
	/**
	 * Smallest extra bar count reduceKLine will send a request for once the cap is passed.
	 */
	public int iKMinRequestKLineNumber = 20;
	/**
	 * Takes the K-line data holder from the process object and copies the window rectangle. Layout
	 * is not computed here, so reInit or calcuKLineParas must run before the first draw.
	 */
	public JQuoteViewKLine(JQuoteDataProcess csQuoteProcess, JViewQuote csViewQuote)
	{
		// 显示的窗口
		this.csViewQuote = csViewQuote;
		// 初始化驱动
		this.m_csQuoteProcess = csQuoteProcess;
		// 获取数据源
		jqdkQuoteDataKLine = csQuoteProcess.jqdkQuoteDataKLine;

		m_rectClient   = new JRect(csViewQuote.m_rectWindow);

		// 初始化按钮
		csViewQuote.initBottomButton();
	}

	// 重新计算显示框的大小
	public void reInit() {
		// K线视图
		m_csQuoteProcess.iCurView = 35072;

		// A count of 0 makes calculateKLineAxisScalePos fall back to 8-pixel bars and derive the
		// count from the plot width. A panel 400 pixels wide, for example, then holds 50 bars.
		// When isLastKline is set, the count is kept and taken from iLastKLineCount instead.
		if(jqdkQuoteDataKLine.isLastKline==false){
			jqdkQuoteDataKLine.iKLineNumCurScreen = 0;
		}

		calcuKLineParas();

		// 按钮设置
		csViewQuote.initBottomButton();
	}

	/**
	 * Menu codes. The three arrays returned here and by the next two methods have seven entries
	 * each in the same order, so entry i of each describes one menu item.
	 */
	public int[] setMenuTypefix()
	{
		int iMenuTypes[] = {
				408, 500, 401,
				36608, 415,
				405,
				403};

		return(iMenuTypes);
	}

	public String[] getMenuNamefix()
	{
		// Must keep the length and order of setMenuTypefix.
		String[] m_strNames = {
				"刷新行情","商品搜索","添加自选",
				"成交明细","资讯","K线参数",
				"指标/周期"};

		return m_strNames;
	}

	public int[] getMenuImage()
	{
		// Icons in the same order as the codes and names.
		int iMenuImage[] = {
				R.drawable.icon_menu_refresh, R.drawable.icon_menu_search,
				R.drawable.icon_menu_add_sel, R.drawable.icon_menu_price,
				R.drawable.icon_menu_news, R.drawable.icon_menu_klinesetup,
				R.drawable.icon_menu_cycle};

		return(iMenuImage);
	}

	protected void onDraw(android.graphics.Canvas g,Paint mPaint) {
		// Any exception from a draw step is printed and swallowed, so one bad frame ends the
		// drawing of this view without reaching the caller.
		try
		{
			drawKLineView(g,mPaint);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// 画K线图的主要位置
	private void drawKLineView(android.graphics.Canvas g,Paint mPaint) {

		// Each frame takes the data object currently held by the holder. Every later draw step
		// reads kldKLineData, so this must come first.
		kldKLineData = null;
		kldKLineData = jqdkQuoteDataKLine.getKLineData();

		// Black background from the origin to 8 pixels below the footbar, which clears the
		// previous frame before anything else is painted.
		mPaint.setColor(0xff000000);
		g.drawRect(0, 0, m_rectBottom.iRight, m_rectBottom.iBottom + 8,mPaint);

		// k线图的标题位置
		drawTopInfo(g,mPaint);

		// 显示技术指标的值
		drawNormInfo(g,mPaint);

		// 均线图和技术指标的框架线
		drawFramework(g,mPaint);

		// Candles, the lower panel and the popup are drawn only when the data type's upper byte
		// (mask 0xff00) matches the current view code's; otherwise only the frame, title and
		// indicator text appear.
		if((kldKLineData.m_nDataType & 0xff00)== (m_csQuoteProcess.iCurView & 0xff00))
		{
			// 画k线柱图
			drawKLinePriceView(g,mPaint);
			// 画成交量图
			drawKLineVolumeView(g,mPaint);

			// 画K线详情
			if(m_bShowKLineData && kldKLineData.m_nValueNum > 0){
				// Clamp the selection into the visible window. With a window of 100..159, for
				// example, an index of 170 becomes 159 and an index of 90 becomes 100.
				if(m_nCurKLineDataIndex<jqdkQuoteDataKLine.iFirstKLineIndex)
					m_nCurKLineDataIndex = jqdkQuoteDataKLine.iFirstKLineIndex;
				if(m_nCurKLineDataIndex>jqdkQuoteDataKLine.iLastKLineIndex)
					m_nCurKLineDataIndex = jqdkQuoteDataKLine.iLastKLineIndex;
				
				// The flag on the main view picks the popup with labels and values on separate
				// rows; otherwise the landscape popup with both on one row is drawn.
				if(JMarketView.m_csMain.drawerflag)
					drawKLineData(g,mPaint);
				else
					drawLandKLineData(g,mPaint);
				}
		}
	} //--  k线图绘制

	// k线图的轮廓线
	private void drawFramework(android.graphics.Canvas g,Paint mPaint)
	{
		// 边框线使用坐标轴的颜色
		mPaint.setColor(0xff7c7c7c);

		// Both are only used in the button block below.
		float iBottom;
		float ileft;
		// k线图, 成交量的边框线
		g.drawLine(m_rectClient.iLeft, m_rectTop.iBottom,
				m_rectClient.iLeft, ((float)m_csParasBottom.m_rectDraw.iBottom),mPaint);
		// Left and right borders of the plot area. They run from the top of the price panel to the
		// bottom of the lower panel's plot area, so one line encloses both panels.
		g.drawLine(m_csParasTop.m_rectDraw.iLeft -1,m_csParasTop.m_rectPosition.iTop,
				m_csParasTop.m_rectDraw.iLeft-1, m_csParasBottom.m_rectDraw.iBottom,mPaint);
		g.drawLine(m_csParasBottom.m_rectDraw.iRight-1, m_csParasTop.m_rectPosition.iTop,
				m_csParasBottom.m_rectDraw.iRight, m_csParasBottom.m_rectDraw.iBottom,mPaint);

		// k线图上下两边的边框线
		g.drawLine(0, m_csParasTop.m_rectPosition.iTop,
				   m_rectClient.iRight, m_csParasTop.m_rectPosition.iTop,mPaint);

		// k线图中间的边框线
		float iTopHeight = m_csParasTop.m_rectPosition.getHeight();
		// The price panel has two grid cells, so its only inner line sits at half its height,
		// which is also where the middle axis label goes.
		g.drawLine(m_csParasTop.m_rectDraw.iLeft, m_csParasTop.m_rectPosition.iTop + iTopHeight / 2f,
				m_rectClient.iRight, m_csParasTop.m_rectPosition.iTop + iTopHeight / 2f,mPaint);
		// Bottom edge of the price panel, drawn across the whole width.
		g.drawLine(0, m_csParasTop.m_rectPosition.iBottom,
				   m_rectClient.iRight, m_csParasTop.m_rectPosition.iBottom,mPaint);

		// 指标曲线图的两边边框线
		{
			// Decoded on every frame. Its width puts the indicator switch icon flush against the
			// right edge.
			Bitmap bitmap = BitmapFactory.decodeResource(JMarketView.m_csMain.getResources(),
					R.drawable.indexselect);
			// 技术指标切换的图表
			ileft  = m_rectClient.iRight - bitmap.getWidth();
			iBottom = m_csParasTop.m_rectPosition.iBottom;
			float iBottomHeight = m_csParasBottom.m_rectPosition.getHeight();
			float nHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT;

			g.drawBitmap(bitmap,ileft,iBottom + 1,mPaint);
			// Hit area of the switch icon, from the price panel's bottom to the end of the lower
			// panel's value line. setChangeButton tests taps against this rectangle, so it only
			// exists after the first frame.
			m_csParasTop.m_rectButton.set(ileft,iBottom,m_rectClient.iRight,
													 m_csParasBottom.m_rectPosition.iTop + nHeight);
		
			// 曲线图的中间边框线
			g.drawLine(m_csParasBottom.m_rectDraw.iLeft,
					m_csParasBottom.m_rectPosition.iTop + nHeight,
					m_rectClient.iRight,
					m_csParasBottom.m_rectPosition.iTop + nHeight,mPaint);
			// Middle line of the lower panel. The panel's half height is offset by half the value
			// line's height, which puts the line halfway down the plot area below that line.
			g.drawLine(m_csParasBottom.m_rectDraw.iLeft,
					m_csParasBottom.m_rectPosition.iTop + iBottomHeight / 2f + nHeight / 2f,
					m_rectClient.iRight,m_csParasBottom.m_rectPosition.iTop + iBottomHeight / 2f + nHeight / 2f,mPaint);

			// 下边的边框线
			g.drawLine(m_rectClient.iLeft,m_csParasBottom.m_rectPosition.iBottom,
					   m_csParasBottom.m_rectDraw.iRight,m_csParasBottom.m_rectPosition.iBottom,mPaint);
		}

		// 画坐标
		{
			// 25 has bits 8 and 0x10 set (16 + 8 + 1), so drawKLineAxis keeps the labels at i == 1
			// and at i == m_nVertCellNum - 1.
			int nAxisStyle = 25;
			int nDecimal = jqdkQuoteDataKLine.psePhoneSymbolEx.iDec;
			// Integer.MAX_VALUE as the minimum price is replaced by 0 in the shared data before
			// the range is computed.
			if (kldKLineData.m_nMinPrice == 2147483647){
				kldKLineData.m_nMinPrice = 0;
			}
			// Price step per grid cell. A maximum of 1200 and a minimum of 1000 over two cells,
			// for example, give 100 per cell.
			double csFloatUnitValue = ((double)(kldKLineData.m_nMaxPrice - kldKLineData.m_nMinPrice) / m_csParasTop.m_nVertCellNum);
			// 坐标的颜色
			int nColor = 0xff7c7c7c;

			// 画坐标轴
			if (kldKLineData.m_nPriceStart == 0 && !m_bEverTimeData)
				drawKLineAxis(g,mPaint, csFloatUnitValue, nDecimal, nColor, nAxisStyle, true);
		}

		// The activity title is set to the symbol name, decoded from its Unicode bytes, on every
		// frame.
		String strName = JUtil.bytesToString_Unicode(jqdkQuoteDataKLine.psePhoneSymbolEx.aName);
		JMarketView.m_csMain.setTitle(strName);
	} //-- drawFramework

	// 画K线柱图
	private void drawKLinePriceView(Canvas g,Paint mPaint)
	{
		try{
		// The end index is exclusive. The drawing helpers loop from nRealStart up to, but not
		// including, nRealEnd.
		int nRealStart = jqdkQuoteDataKLine.iFirstKLineIndex;
		int nRealEnd = jqdkQuoteDataKLine.iLastKLineIndex + 1;

		if (!m_bEverTimeData)
		{
			////// 画K线柱图
			JQuoteDraw.drawKLine(g,mPaint,nRealStart, nRealEnd, kldKLineData, iKLineWidth,iKlineLeftW,iKlineRightW, m_csParasTop);

			// iExpand is 10 to the power of the symbol's decimals; with 2 decimals it is 100. It
			// is passed to drawCurveLine with each curve.
			int i, iExpand = 1;
			for (i = 0; i < jqdkQuoteDataKLine.psePhoneSymbolEx.iDec; i++)
				iExpand *= 10;

			float iMaxPrice =  (float)kldKLineData.m_nMaxPrice;
			float iMinPrice =  (float)kldKLineData.m_nMinPrice;

			// One curve per price moving average, coloured from anCurveColor, which has three
			// entries; m_nPriceCurveNum must not exceed three.
			for (i = 0; i < kldKLineData.m_nPriceCurveNum; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasTop, anCurveColor[i], kldKLineData.m_anPriceCurve[i],
						iMaxPrice, iMinPrice, nRealStart, nRealEnd,
						JInfoRMS.AN_REMOVE_PARAS[i], iExpand);
		}
		}catch(Exception e)
		{
			// 出错时重新计算显示范围
			m_csQuoteProcess.jqdkQuoteDataKLine.initCanvasPos(m_csQuoteProcess.jqdkQuoteDataKLine.iDataNum,true);
			// After any error in the candle drawing, the window is reset over all iDataNum bars,
			// the layout and axis are recomputed, a repaint is asked for and message 89 is posted.
			calcuKLineParas();
			jqdkQuoteDataKLine.recalcuAixsCurScreen();
			csViewQuote.repaint();
			JMessageControl.postMessage(89);
		}
	} //-- drawKLinePriceView

	// 画成交量图
	private void drawKLineVolumeView(Canvas g,Paint mPaint)
	{
		// 绘图颜色
		int anCurveColor[] = new int[5];
		// This local palette hides the field of the same name. Curve i of an indicator gets colour
		// i, and CR uses all five.
		anCurveColor[0] = 0xfffffff9;		// 白色
		anCurveColor[1] = 0xffffff00;		// 黄色
		anCurveColor[2] = 0xffff00ff;		// 紫色
		anCurveColor[3] = 0xff00ff00;		// 绿色
		anCurveColor[4] = 0xff0000ff;		// 蓝色

		int i;

		// 画底部
		drawKLineBottom(g,mPaint);

		// 26 is 16 + 8 + 2, so like the price axis it keeps the labels at i == 1 and i ==
		// m_nVertCellNum - 1.
		int nAxisStyle = 26;

		// Value step per lower-panel grid cell. m_nMaxVol and m_nMinVol act as the range of
		// whatever the lower panel shows, since every indicator case below also draws against
		// them.
		double   iMiddVol = (kldKLineData.m_nMaxVol - kldKLineData.m_nMinVol) / m_csParasBottom.m_nVertCellNum;
		double   volFloat = iMiddVol;
		int     nDecimal = jqdkQuoteDataKLine.psePhoneSymbolEx.iDec;

		// No lower-panel axis labels are drawn for indicator code 470.
		if(JQuoteConst.I_NORM_TECHTYPE != 470)
		{
			drawKLineAxis(g,mPaint, volFloat, nDecimal, 0xff7c7c7c, nAxisStyle, false);
		}
		// 能够使用的数据
		int nRealStart = jqdkQuoteDataKLine.iFirstKLineIndex;
		int nRealEnd = jqdkQuoteDataKLine.iLastKLineIndex + 1;

		mPaint.setColor(0xff7c7c7c);
		// 绘制数据
		if (kldKLineData == null)
			kldKLineData = jqdkQuoteDataKLine.getKLineData();

		// A new calculator each frame. Each case computes its curves only when the first curve
		// array is still null, so the results stay cached in the KLineData until they are cleared.
		JQuoteKLineCalc jkc = new JQuoteKLineCalc(kldKLineData);
		switch (JQuoteConst.I_NORM_TECHTYPE)
		{
		case 440:	// 成交量柱及均线
			// 画柱体图
			JQuoteDraw.drawKLineVolumeBar(g,mPaint,nRealStart, nRealEnd, kldKLineData, iKLineWidth,iKlineLeftW,iKlineRightW,m_csParasBottom);
			// 画曲线
			for (i = 0; i < kldKLineData.m_nVolCurveNum; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anVolCurve[i],
						kldKLineData.m_nMaxVol, 0.0, nRealStart, nRealEnd,
						JInfoRMS.AN_REMOVE_PARAS[i], 1);
			break;
		case 441:	// MACD
            // Each indicator case below follows the same steps: compute on demand, then draw a
            // fixed number of curves against the lower panel's range. That number must not exceed
            // the arrays the calculator fills or the five colours.
            if (kldKLineData.m_anMACDCurve[0] == null)
				jkc.calcuValueMACD();

            for (i = 0; i < 3; i++)
            {
            	// The first two MACD curves are lines; the third goes through drawCurveMACDLine.
            	if(i<=1)
            		JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anMACDCurve[i],
            				kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd,
            				JInfoRMS.AN_REMOVE_PARAS[i], 1);
            	else
    				JQuoteDraw.drawCurveMACDLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anMACDCurve[i],
    						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd);
            	
            }
			break;
		case 442:	// KDJ
			if (kldKLineData.m_anKDJCurve[0] == null)
				jkc.calcuValueKDJ();
			// 画曲线
			for (i = 0; i < 3; ++i)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anKDJCurve[i],
										 kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;

		case 443:	// DMA
			if (kldKLineData.m_anDMACurve[0] == null)
				jkc.calcuValueDMA();

			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anDMACurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;
		case 444:	// RSI
			// 计算RSI值
			if (kldKLineData.m_anRSICurve[0] == null)
				jkc.calcuValueRSI();
			// 画曲线
			for (i = 0; i < 2; ++i)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i],kldKLineData.m_anRSICurve[i],
                         kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;
		case 445:	// ASI
			if (kldKLineData.m_anASICurve[0] == null)
				jkc.calcuValueASI();
			// 画曲线
			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anASICurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;
		case 446:	// BIAS
			if (kldKLineData.m_anBIASCurve[0] == null)
				jkc.calcuValueBIAS();

			for (i = 0; i < 3; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anBIASCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;
		case 447:	// BOLL
			if (kldKLineData.m_anBOLLCurve[0] == null)
				jkc.calcuValueBOLL();

			for (i = 0; i < 3; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anBOLLCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;

		case 448:	// BRAR
			if (kldKLineData.m_anBRARCurve[0] == null)
				jkc.calcuValueBRAR();

			// 画曲线
			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anBRARCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);

			break;
		case 449:	// CCI
			if (kldKLineData.m_anCCICurve[0] == null)
				jkc.calcuValueCCI();
			// 画曲线
			JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[0], kldKLineData.m_anCCICurve[0],
                     kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd,0, 1);
            
			break;
		case 450:	// CR
			if (kldKLineData.m_anCRCurve[0] == null)
				jkc.calcuValueCR();

			// 画曲线
			for (i = 0; i < 5; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anCRCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);

			break;
		case 451:	// DMI
			if (kldKLineData.m_anDMICurve[0] == null)
				jkc.calcuValueDMI();

			// 画曲线
			for (i = 0; i < 4; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anDMICurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);

			break;
		case 452:	// EMV
			if (kldKLineData.m_anEMVCurve[0] == null)
				jkc.calcuValueEMV();

			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i],kldKLineData.m_anEMVCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);

			break;
		case 453:	// MTM
			if (kldKLineData.m_anMTMCurve[0] == null)
				jkc.calcuValueMTM();

			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anMTMCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;
		case 454:	// OBV
			if (kldKLineData.m_anOBVCurve[0] == null)
                jkc.calcuValueOBV();
            
            for (i = 0; i < 2; i++)
                JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anOBVCurve[i],
                					   kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;
		case 455:	// PSY
			if (kldKLineData.m_anPSYCurve[0] == null)
                jkc.calcuValuePSY();

            for (i = 0; i < 2; i++)
                JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anPSYCurve[i],
                					   kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
			break;

		case 456:	// ROC
			if (kldKLineData.m_anROCCurve[0] == null)
                jkc.calcuValueROC();

            for (i = 0; i < 2; ++i)
            	JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anROCCurve[i],
            			kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd, 0, 1);
            break;

		case 457:	// SAR
		{
			if (kldKLineData.m_anSARCurve[0] == null)
				jkc.calcuValueSAR();
			// 画曲线
			int iColor[] = new int[2];
			iColor[0] = 0xffff0000;
			iColor[1] = 0xff00ff00;

			// 最高，最低值
			double tempMax = Math.max(kldKLineData.m_nMaxVol, kldKLineData.m_nMaxPrice);
			double tempMin = Math.min(kldKLineData.m_nMinVol, kldKLineData.m_nMinPrice);
			JQuoteDraw.drawKLine2(g,mPaint, m_csParasBottom, nRealStart, nRealEnd,tempMax,tempMin,
			       			 iKLineWidth,iKlineLeftW,iKlineRightW,kldKLineData);

			// 画 SAR的点
			for (i = 0; i < 2; ++i)
				JQuoteDraw.drawCurvePoint(g,mPaint, m_csParasBottom, iColor[i], kldKLineData.m_anSARCurve[i],
						tempMax, tempMin, nRealStart, nRealEnd,0, 1,iKLineWidth);
			break;
		}
		case 458:	// TRIX
			if (kldKLineData.m_anTRIXCurve[0] == null)
				jkc.calcuValueTRIX();

			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anTRIXCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd,0, 1);
			break;
		case 459:	// VR
			if (kldKLineData.m_anVRCurve[0] == null)
				jkc.calcuValueVR();

			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anVRCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd,0, 1);
			break;
		case 460:	// WR
			if (kldKLineData.m_anWRCurve[0] == null)
				jkc.calcuValueWR();

			for (i = 0; i < 2; i++)
				JQuoteDraw.drawCurveLine(g,mPaint, m_csParasBottom, anCurveColor[i], kldKLineData.m_anWRCurve[i],
						kldKLineData.m_nMaxVol, kldKLineData.m_nMinVol, nRealStart, nRealEnd,0, 1);
			break;
		default:
			break;
		}
	} //-- drawKLineVolumeView

	//-- 画坐标
	private void drawKLineAxis(Canvas g,Paint mPaint,double csFloatUnitValue,
			int nDecimal,int nScaleColor,int nAxisStyle,boolean bPriceAxis)
	{
		JMinuteParas csParas = null;

		// Market info for the symbol's market. getStockOrFutures turns its symbol type into 1 for
		// futures, going by the comments below, and 0 for stocks.
		MarektInfoResponse m_marketInfo = JPublic.newInstance()
				.getMarketInfo(jqdkQuoteDataKLine.psePhoneSymbolEx.sb.m_uMarket);
		byte iByteType = m_marketInfo.m_iSymbolType;
		int iStock	= m_csQuoteProcess.getStockOrFutures(iByteType);
		
		// 显示范围
		if (bPriceAxis)
			csParas = m_csParasTop;
		else
		{
			csParas = m_csParasBottom;

			// 成交量不显示小数
			if(JQuoteConst.I_NORM_TECHTYPE==440)
			nDecimal = 0;

			// For stocks with the volume indicator, both the minimum and the step are divided by
			// the market's display unit, and a unit of 0 or less counts as 1. The division writes
			// to m_nMinVol in the shared data object itself.
			if (iStock == 0 && JQuoteConst.I_NORM_TECHTYPE == 440){    
				int iVolumeUnit = m_marketInfo.m_uShowVolumeUnit;
				if(iVolumeUnit<=0)
					iVolumeUnit = 1;
				kldKLineData.m_nMinVol /= iVolumeUnit;
				csFloatUnitValue /= iVolumeUnit;
			}
		}

		// Nothing is drawn until calculateKLineAxisScalePos has filled the scale positions.
		if (csParas == null || csParas.m_anVertScalePos == null)
			return;

		// 坐标所在的矩形
		JRect rect = new JRect(0,0,0,0);
		mPaint.setColor(nScaleColor);

		int i;
		double csFloatValue;
		// Price labels start at the minimum price at i == 0. Volume labels start one step higher
		// because i == 0 is skipped: with a minimum of 0 and a step of 500, i == 1 shows 500 and i
		// == 2 shows 1000.
		if (bPriceAxis)
			csFloatValue = kldKLineData.m_nMinPrice;
		else
			csFloatValue = kldKLineData.m_nMinVol + csFloatUnitValue;

		// The shared text helper is pointed at this frame's canvas. The red colour set next is the
		// one the labels are drawn with.
		dc.setCanvas(g);
		mPaint.setColor(0xffff0000);
		for (i = 0; i <= csParas.m_nVertCellNum; i++)
		{
			// 起始坐标不画线
			if (!bPriceAxis && i == 0)
				continue;

			String strValue;
			// With decimals, prices and futures volumes are plain numbers while stock volumes go
			// through countVolume. Without decimals, futures are plain numbers and the rest go
			// through countVolume.
			if (nDecimal > 0)
			{
				if (bPriceAxis)
					strValue = JUtil.floattostring((float)csFloatValue,nDecimal);
				else // 成交量
				{
					if(iStock == 1)	//期货显示为普通数字
					{
						strValue = JUtil.floattostring((float)csFloatValue,nDecimal);
					}else strValue = JUtil.countVolume(csFloatValue, nDecimal, true, m_iShowVolumeUnit);
				}
				char  cTemp;
				cTemp = strValue.charAt(0);
				// A leading plus sign in the formatted text is dropped.
				if(cTemp == '+')
					strValue = strValue.substring(1, strValue.length());
			}else if(iStock == 1)	//期货显示为普通数字
			{
				strValue = JUtil.floattostring((float)csFloatValue,nDecimal);
			}
			else strValue = JUtil.countVolume(csFloatValue, nDecimal, true, m_iShowVolumeUnit);

			// 无效值不显示
			if(csFloatValue == -1879048193 || csFloatValue == 134217727)
				strValue = "";

			// The value is advanced before the style checks below, so a skipped row still moves
			// the next label on by one step.
			csFloatValue += csFloatUnitValue;

			// 按坐标样式决定是否显示
			if (i == 1 && (nAxisStyle & 8) == 0)
				continue;
			if (i == csParas.m_nVertCellNum - 1 && (nAxisStyle & 0x10) == 0)
				continue;

			// Each label sits in the margin between 1 pixel inside its left and right edges. i ==
			// 0 is aligned on the bottom grid line, i == 2 hangs just below the top line, and the
			// others sit 5 pixels above their line.
			int iFontHalf = JMarketPublicInfo.DEFAULT_FONT_HEIGHT / 2;
			rect.iLeft = csParas.m_rectMargin.iLeft + 1;
			rect.iRight = csParas.m_rectMargin.iRight - 1;
			rect.iBottom = csParas.m_anVertScalePos[i] + iFontHalf;
			rect.iTop = rect.iBottom - iFontHalf;

			int bmove = 0;
			if (i == 0){
				rect.iBottom = csParas.m_anVertScalePos[i];
				bmove = JDC.I_DT_RIGHT |JDC.I_DT_BOTTOM;
			}
			else if (i == 2){
				// With a font height of 20, for example, the box is 20 - 7 + 2 = 15 pixels tall,
				// measured down from its top.
				rect.iBottom = rect.iTop + JMarketPublicInfo.DEFAULT_FONT_HEIGHT - (int)((float)JMarketPublicInfo.DEFAULT_FONT_HEIGHT*0.382)+ 2;
				bmove = JDC.I_DT_RIGHT | JDC.I_DT_TOP;
			}
			else{
				rect.iBottom -= 5;
				bmove = JDC.I_DT_RIGHT |JDC.I_DT_BOTTOM;
			}

			dc.drawNum(strValue, rect, bmove,mPaint);
		}
	} //-- drawKLineAxis

	/**
	 * Shared text helper for all drawing methods. Each caller sets the canvas first, because the
	 * canvas can differ from frame to frame.
	 */
	private JDC dc = new JDC(null, JMarketPublicInfo.DEFAULT_FONT_HEIGHT);

	/// 画底部
	private void drawKLineBottom(android.graphics.Canvas g,Paint mPaint)
	{
		// With no bars, no dates and no indicator name are drawn.
		if (kldKLineData.m_nValueNum <= 0)
			return;

		int iFirst = jqdkQuoteDataKLine.iFirstKLineIndex;
		int iLast = jqdkQuoteDataKLine.iLastKLineIndex;

		// The window may run past the data on the right, so the end date comes from the last real
		// bar. If the first index is also outside the data, nothing is drawn.
		if (iLast >= kldKLineData.m_nValueNum)
			iLast = kldKLineData.m_nValueNum - 1;

		if (iFirst < 0 || iFirst >= kldKLineData.m_nValueNum ||
		        iLast < 0 || iLast >= kldKLineData.m_nValueNum)
			return ;

		JRect rect = new JRect(0,0,0,0);
		rect.iLeft = m_csParasBottom.m_rectDraw.iLeft + 1;
		rect.iRight = m_csParasBottom.m_rectDraw.iRight - 1;
		rect.iBottom = m_rectBottom.iBottom;
		// The strip is the footbar height minus 38.2 percent of it plus 2 pixels, measured up from
		// the footbar bottom.
		rect.iTop = rect.iBottom - nHeightFootbar - (int)((float)nHeightFootbar * 0.382) + 2;

		JTime jtime = new JTime();
		jtime.toTime(kldKLineData.m_acsStockCompDayData[iFirst].m_nDate);
		// The date texts depend on the data type. For types not listed in timeToInt they are empty
		// strings.
		String strTimeStart = timeToInt(jtime, kldKLineData.m_nDataType);
		jtime.toTime(kldKLineData.m_acsStockCompDayData[iLast].m_nDate);
		String strTimeEnd = timeToInt(jtime, kldKLineData.m_nDataType);

		// 显示起止时间
		mPaint.setColor(0xff808080);

		dc.setCanvas(g);
		dc.drawNum(strTimeStart, rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,mPaint);
		dc.drawNum(strTimeEnd, rect, JDC.I_DT_RIGHT | JDC.I_DT_VCENTER,mPaint);
		
		// 显示当前技术指标名字
		mPaint.setAntiAlias(true);
		// The indicator name starts at x = 1, over the left label margin, in the same strip as the
		// dates.
		rect.iLeft = 1;
		dc.drawNum(getCurTechStr(), rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,mPaint);
		mPaint.setAntiAlias(false);
	} //-- drawKLineBottom

	// 根据type值，获取type在数组中的位置
	private int normPosition(int type) {
		// Linear search. An unknown code returns 0, so the first name is shown.
		int[] allType = iNormType;
		int i;
		for(i= 0; i<allType.length; i++)
			if(allType[i] == type)
				return i;
		return 0;
	}
	
	// 获取当前技术指标的名字
	private String getCurTechStr() {
		// The loaded name list is indexed by position in iNormType, so both must share one order.
		String[] strNorm = JCommFactory.jirRmsForm.rmsKlineNorm.allLoad;
		return strNorm[normPosition(JQuoteConst.I_NORM_TECHTYPE)];
	}
	
	private int getEnlargementKlineNumber(int iNumber)
	{
		// Integer arithmetic: 100 bars become 61800 / 1000 = 61, so each zoom in shows about 61.8
		// percent as many bars.
		int KHZoomFactor=618;
		return iNumber * KHZoomFactor / 1000;
	}

	private int getReduceKlineNumber(int iNumber)
	{
		// The reverse step: 100 bars become 100000 / 618 = 161. The integer rounding means zooming
		// in and out does not return exactly: 61 becomes 98, not 100.
		int KHZoomFactor=618;
		int iBigNumber = iNumber * 1000;
		return iBigNumber / KHZoomFactor;
	}

	/**
	 * When set, pointerTouch ignores the drag; pointerPressed sets it for presses that start below
	 * the chart.
	 */
	private boolean bDragStart =false;		// 手机拖动的时候
	/**
	 * Gates the update of bDragStart in pointerPressed.
	 */
	private boolean bTouchReleaseOk=true;	// 等待k线大小已经变更完毕

	/**
	 * Press point and latest drag point. judgeKLineMove copies the drag point into the press
	 * point, so each step is measured from the previous one.
	 */
	private float iPressX, iPressY, iDragX, iDragY;

	public void calcuKLineParas()
	{
		// Room for the title line above the price panel.
		int iTopInfoHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT + 2;
		int iBottomInfoHeight = 0;
		// In portrait, the height of the bottom drawer is kept free below the chart.
		if (JMarketView.m_csMain.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			iBottomInfoHeight = JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT;

		float WINDOW_LEFT   = m_rectClient.iLeft;
		float WINDOW_RIGHT  = m_rectClient.iRight;
		float WINDOW_TOP    = m_rectClient.iTop + iTopInfoHeight;
		float WINDOW_BOTTOM = m_rectClient.iBottom - iBottomInfoHeight;
		float WINDOW_HEIGHT = m_rectClient.getHeight() - iBottomInfoHeight - iTopInfoHeight;

		// Label margin, wide enough for a date string of this length.
		KLINE_LEFT_MARGIN = JMarketPublicInfo.stringWidth("2007010") + 4;

		nHeightFootbar = JMarketPublicInfo.DEFAULT_FONT_HEIGHT;

		// 上下两部分横坐标
		m_rectTop.set(WINDOW_LEFT, WINDOW_TOP, WINDOW_RIGHT, WINDOW_TOP);
		m_rectBottom.set(WINDOW_LEFT,WINDOW_BOTTOM - nHeightFootbar,
				         WINDOW_RIGHT,WINDOW_BOTTOM);

		// 上下两部分纵坐标
		float nTop = WINDOW_TOP + 1;
		// The price panel takes two thirds of the height left after two footbar heights. With a
		// height of 600 and a footbar of 20, it ends (600 - 40) * 2 / 3, about 373 pixels, below
		// the window top.
		float nBottom = WINDOW_TOP + (WINDOW_HEIGHT - nHeightFootbar * 2) * 2 / 3f;
		m_csParasTop.m_rectPosition.set(WINDOW_LEFT,nTop,WINDOW_RIGHT,nBottom);
		m_csParasTop.m_rectDraw.set(KLINE_LEFT_MARGIN + 1,nTop,WINDOW_RIGHT,nBottom);
		m_csParasTop.m_rectMargin.set(WINDOW_LEFT,nTop,KLINE_LEFT_MARGIN,nBottom);
		
		// Screen load is half the plot width: a 400-pixel plot gives 200. reduceKLine compares
		// bars per screen with it to choose its mode, and the one-pixel layout spreads that many
		// positions.
		jqdkQuoteDataKLine.iKlineScreenLoad = (int)(m_csParasTop.m_rectDraw.getWidth()/2f);

		// 设置分割线
		calculateKLineAxisScalePos(m_csParasTop, 2);

		// The lower panel starts 3 pixels below the price panel. Its plot area starts one footbar
		// height lower still, where drawNormInfo writes the values.
		nTop = nBottom + 3;
		nBottom = WINDOW_BOTTOM - nHeightFootbar - 1;
		m_csParasBottom.m_rectPosition.set(WINDOW_LEFT,nTop,WINDOW_RIGHT,nBottom);
		m_csParasBottom.m_rectDraw.set(KLINE_LEFT_MARGIN + 1,nHeightFootbar + nTop,WINDOW_RIGHT,nBottom);
		m_csParasBottom.m_rectMargin.set(WINDOW_LEFT,nTop,KLINE_LEFT_MARGIN,nBottom);

		// 设置分割线
		calculateKLineAxisScalePos(m_csParasBottom, 2);
	} //-- calcuKLineParas

	// 计算K线坐标点的位置
	private void calculateKLineAxisScalePos(JMinuteParas csParas, int nVertCellNum)
	{
		if (csParas == null || nVertCellNum <= 0)
			return;
		
		// Number of grid cells; both panels use 2.
		csParas.m_nVertCellNum = nVertCellNum;
		{
			// Normal path, used unless the orientation is changing or isLastKline is set: the bar
			// count and the pitch are derived from each other. A 400-pixel plot with no count
			// gives 8-pixel bars and 50 bars, and with 100 bars it gives a pitch of 4.
			if (!JMarketView.m_csMain.changeOrientation && !jqdkQuoteDataKLine.isLastKline)
			{
				if (jqdkQuoteDataKLine.iKLineNumCurScreen <= 0)
				{
					iKLineWidth = 8;
					jqdkQuoteDataKLine.iKLineNumCurScreen = (int)csParas.m_rectDraw.getWidth() / 8;
				}
				else
				{
					iKLineWidth = csParas.m_rectDraw.getWidth() / jqdkQuoteDataKLine.iKLineNumCurScreen;
				}

				// The pitch never drops below 1 pixel, even when more bars are requested than the
				// plot has pixels.
				if (iKLineWidth < 1)
					iKLineWidth = 1;

				csParas.m_nHoriCellNum = jqdkQuoteDataKLine.iKLineNumCurScreen;
			}
			else
			{
				// Otherwise the count is taken from iLastKLineCount and written back as the
				// bars-per-screen count, and the pitch follows from it.
				csParas.m_nHoriCellNum = jqdkQuoteDataKLine.iLastKLineCount;
				iKLineWidth = csParas.m_rectDraw.getWidth() / csParas.m_nHoriCellNum;
				iKLineWidth = (iKLineWidth < 1)?1:iKLineWidth;
				jqdkQuoteDataKLine.iKLineNumCurScreen = jqdkQuoteDataKLine.iLastKLineCount;
			}
		}

		// K线图横坐标
		if (csParas.m_nHoriCellNum <= 0)
			return;

		// Pitch above 1: the table holds count + 1 entries, growing only when too small. Bar
		// centres start half a pitch inside the left edge, so a left of 60 with a pitch of 8 gives
		// 64, 72, 80 and so on, and the last entry is the right edge.
		if (iKLineWidth > 1)
		{
			int nNeedLen = csParas.m_nHoriCellNum + 1;
			if (nNeedLen > csParas.m_nPointPosLen)
			{
				csParas.m_anPointPos = null;
				csParas.m_anPointPos = new float[nNeedLen];
				csParas.m_nPointPosLen = nNeedLen;
			}

			float iMiddleLine;
			float iRightLeftSpage;

			iMiddleLine=iKLineWidth;
			// The gap is 61.8 percent of the pitch up to 8 pixels, 80 percent above that, and 1
			// pixel when the result is under 3. A pitch of 8 gives 4.944, or 2.472 on each side; a
			// pitch of 4 gives 2.472, which becomes 1, or 0.5 on each side.
			if(iMiddleLine<=8)
			iRightLeftSpage=iKLineWidth*(float)0.618;		// 中间线宽度预留的间隔,如果较小，可以将此值设定小一些
			else iRightLeftSpage=iKLineWidth*(float)0.8;     // 中间线宽度预留的间隔
			if(iRightLeftSpage<3)
				iRightLeftSpage=1;

			iKlineRightW=iRightLeftSpage/2f;		// 左右线的宽度
			iKlineLeftW=iRightLeftSpage/2f;		// 左右线的宽度

			csParas.m_anPointPos[0] = csParas.m_rectDraw.iLeft + iMiddleLine / 2f;
			int i;
			for (i = 1; i < csParas.m_nHoriCellNum; i++)
				csParas.m_anPointPos[i] = csParas.m_anPointPos[i - 1] + iKLineWidth;

			csParas.m_anPointPos[csParas.m_nHoriCellNum] = csParas.m_rectDraw.iRight;
		}
		else // 特殊的k线的情况
		{
			// Pitch of 1: the screen load is raised above the bar count when needed, and that many
			// positions are spread evenly over the width minus 2, clamped to one pixel inside the
			// right edge. A 400-pixel plot with a load of 200 steps by 398 / 199 = 2.
			if(jqdkQuoteDataKLine.iKlineScreenLoad < csParas.m_nHoriCellNum){
				jqdkQuoteDataKLine.iKlineScreenLoad = csParas.m_nHoriCellNum + 1;
			}

			int nNeedLen = jqdkQuoteDataKLine.iKlineScreenLoad+1;
			if (nNeedLen > csParas.m_nPointPosLen)
			{
				csParas.m_anPointPos = null;
				csParas.m_anPointPos = new float[nNeedLen];
				csParas.m_nPointPosLen = nNeedLen;
			}
			float nTemp = csParas.m_rectDraw.getWidth() - 2;
			nTemp /= jqdkQuoteDataKLine.iKlineScreenLoad - 1;

			csParas.m_anPointPos[0] = csParas.m_rectDraw.iLeft + 1;
			int i;
			for (i = 1; i < jqdkQuoteDataKLine.iKlineScreenLoad; i++){
				csParas.m_anPointPos[i] = csParas.m_anPointPos[i - 1] + nTemp;
				if(csParas.m_anPointPos[i] >= csParas.m_rectDraw.iRight)
					csParas.m_anPointPos[i] = csParas.m_rectDraw.iRight-1;
			}
		}

		// k线图纵坐标
		csParas.m_nVertCellHeight = (int)(csParas.m_rectDraw.getHeight() / csParas.m_nVertCellNum);
		int nNeedLen = nVertCellNum + 1;
		if (nNeedLen > csParas.m_nVertScalePosLen)
		{
			csParas.m_anVertScalePos = null;
			csParas.m_anVertScalePos = new float[nNeedLen];
			csParas.m_nVertScalePosLen = nNeedLen;
		}

		float csFloatCellHeight = csParas.m_rectDraw.getHeight() / csParas.m_nVertCellNum;
		csParas.m_anVertScalePos[0] = csParas.m_rectDraw.iBottom;
		int i;
		for (i = 1; i < csParas.m_nVertCellNum; i++)
			csParas.m_anVertScalePos[i] = csParas.m_anVertScalePos[i - 1] - csFloatCellHeight;

		csParas.m_anVertScalePos[csParas.m_nVertCellNum] = csParas.m_rectDraw.iTop;

	} //-- calculateKLineAxisScalePos

	public void onLeftClick()
	{
		try{
			// Moves the selection one bar left. At the first visible bar, the window scrolls left
			// by one and the selection stays on its new first bar; at index 0 nothing happens.
			// Exceptions are swallowed.
			if (m_nCurKLineDataIndex - 1 >= jqdkQuoteDataKLine.iFirstKLineIndex)
			{
				JGuage.hide();
				m_nCurKLineDataIndex--;
				csViewQuote.repaint();
			}else{
				if(jqdkQuoteDataKLine.iFirstKLineIndex > 0){
					JGuage.hide();
					// 左移动
					jqdkQuoteDataKLine.iFirstKLineIndex--;
					jqdkQuoteDataKLine.iLastKLineIndex--;
					m_nCurKLineDataIndex = jqdkQuoteDataKLine.iFirstKLineIndex;
					jqdkQuoteDataKLine.recalcuAixsCurScreen();
					csViewQuote.repaint();
				}
			}
		}
		catch (Exception ex)
		{
			ex.toString();
		}
	}

	public void onRightClick()
	{
		try
		{
			// Moves the selection one bar right. At the right edge with the popup closed, it jumps
			// back to the second visible bar.
			if (m_nCurKLineDataIndex + 1 <= jqdkQuoteDataKLine.iLastKLineIndex)
			{
				JGuage.hide();
				m_nCurKLineDataIndex++;
				csViewQuote.repaint();
			}else if(m_nCurKLineDataIndex + 1 > jqdkQuoteDataKLine.iLastKLineIndex && !m_bShowKLineData)
			{
				JGuage.hide();
				m_nCurKLineDataIndex = jqdkQuoteDataKLine.iFirstKLineIndex + 1;
				csViewQuote.repaint();
			}else {	// 右移动
				// Otherwise the window scrolls right by one, and may run until the last index
				// reaches m_nValueNum + iMaxMoveLines - 1, which leaves empty slots after the
				// data.
				if(jqdkQuoteDataKLine.iLastKLineIndex < (kldKLineData.m_nValueNum + 
						jqdkQuoteDataKLine.iMaxMoveLines - 1)){
					JGuage.hide();
					jqdkQuoteDataKLine.iFirstKLineIndex++ ;
					jqdkQuoteDataKLine.iLastKLineIndex++ ;
					m_nCurKLineDataIndex = jqdkQuoteDataKLine.iLastKLineIndex;
					jqdkQuoteDataKLine.recalcuAixsCurScreen();
					csViewQuote.repaint();
				}
			}
		}
		catch (Exception ex)
		{
			ex.toString();
		}
	}

	public void onUpClick()
	{
		JGuage.hide();
		// Up zooms in: fewer, wider bars.
		enlargementKLine();
	}

	public void  onDownClick()
	{
		JGuage.hide();
		// Down zooms out: more, narrower bars, and possibly a request for older data.
		reduceKLine();
	}

	public boolean onActionClick()
	{
		// Returns true only when it closed the popup, and false when there was nothing to close.
		boolean bFlag = false;
		// 关闭K线详情
		if (m_bShowKLineData)
		{
			m_bShowKLineData = false;
			csViewQuote.repaint();
			bFlag = true;
		}
		return bFlag;
	}

	// 放大k线
	private void enlargementKLine()
	{
		JQuoteDataKLine qdk = jqdkQuoteDataKLine;
		// Clearing isLastKline makes the layout use iKLineNumCurScreen instead of iLastKLineCount.
		qdk.isLastKline=false;
		int iFirst = qdk.iFirstKLineIndex;
		int iLast = qdk.iLastKLineIndex;
		int iPrevNumScreen = qdk.iKLineNumCurScreen;

		// The new count is 61.8 percent of the old. A result below 10 bars cancels the zoom and
		// leaves everything unchanged.
		int iCurNumScreen=  getEnlargementKlineNumber(iPrevNumScreen);

		int minNum = 10;
		if(iCurNumScreen>=minNum){
			qdk.iKLineNumCurScreen = iCurNumScreen;
			// When the latest bar is not shown, the first index is kept and the window shrinks
			// from the right. First 100 with a new count of 61, for example, gives last 160.
			if(iLast != (qdk.iDataNum-1))
			{
				qdk.iFirstKLineIndex = iFirst;
				qdk.iLastKLineIndex = qdk.iFirstKLineIndex + iCurNumScreen - 1;
			}else{
				// When the latest bar is shown, the window stays anchored to the data end: first =
				// iDataNum - count, clamped to 0, and last is clamped to iDataNum - 1.
				qdk.iFirstKLineIndex = qdk. iDataNum - iCurNumScreen;
				if(qdk.iFirstKLineIndex<0)
					qdk.iFirstKLineIndex = 0;
				qdk.iLastKLineIndex = qdk.iFirstKLineIndex+iCurNumScreen - 1;
				if(qdk.iLastKLineIndex >= qdk.iDataNum)
					qdk.iLastKLineIndex = qdk.iDataNum - 1;

				// If the last index is at least iMaxMoveLines + count, it is moved to iDataNum +
				// iMaxMoveLines - 1 and the first index follows, clamped at 0.
				if((qdk.iLastKLineIndex) >= (qdk.iMaxMoveLines + iCurNumScreen))
				{
					qdk.iLastKLineIndex = qdk.iDataNum + qdk.iMaxMoveLines - 1;
					qdk.iFirstKLineIndex = qdk.iLastKLineIndex - (iCurNumScreen - 1);
					if(qdk.iFirstKLineIndex < 0)
						qdk.iFirstKLineIndex = 0;
				}
			}

			// The layout must be recomputed before the axis, because the pitch follows from the
			// new count; with 61 bars a 400-pixel plot gives a pitch of about 6.56.
			calcuKLineParas();
			qdk.recalcuAixsCurScreen();
			csViewQuote.repaint();
		}
	} //-- enlargementKLine

	// 减少k线的宽度, 增加k线的数量
	private void reduceKLine()
	{
		JQuoteDataKLine qdk = jqdkQuoteDataKLine;
		qdk.isLastKline=false;
		int iFirst = qdk.iFirstKLineIndex;
		int iLast = qdk.iLastKLineIndex;
		int iCurNumScreen = qdk.iKLineNumCurScreen;
		int iCountNumber;

		int iPrevNumScreen = qdk.iKLineNumCurScreen;
		int iReqNumber = 0;

		// Two modes. Below the screen load, the count grows by 1 / 0.618 and the bars get
		// narrower; at or above it, the pitch is fixed at 1 pixel.
		if(iCurNumScreen<qdk.iKlineScreenLoad)
		{
			// Nothing happens when iDataNum already equals iLastKLineCount.
			if(qdk.iDataNum==qdk.iLastKLineCount)
				return;
			iCountNumber = getReduceKlineNumber(iPrevNumScreen);
			iCurNumScreen = iCountNumber;

			qdk.iKLineNumCurScreen = iCurNumScreen;
			if(iLast != qdk.iDataNum-1)
			{
				qdk.iFirstKLineIndex = iFirst;
				qdk.iLastKLineIndex = qdk.iFirstKLineIndex + iCurNumScreen - 1;
				// If growing to the right runs past the data, the window is anchored at iDataNum +
				// iMaxMoveLines - 1 and the first index follows, clamped at 0.
				if(qdk.iLastKLineIndex > qdk.iDataNum-1)
				{
					qdk.iLastKLineIndex = qdk.iDataNum + qdk.iMaxMoveLines - 1;
					qdk.iFirstKLineIndex = qdk.iLastKLineIndex - (iCurNumScreen - 1);
					if(qdk.iFirstKLineIndex<0)
						qdk.iFirstKLineIndex = 0;
				}
			}
			else
			{
				qdk.iFirstKLineIndex = qdk. iDataNum - iCurNumScreen;
				if(qdk.iFirstKLineIndex<0)
					qdk.iFirstKLineIndex = 0;
				qdk.iLastKLineIndex = qdk.iFirstKLineIndex+iCurNumScreen - 1;
				if(qdk.iLastKLineIndex >= qdk.iDataNum)
					qdk.iLastKLineIndex = qdk.iDataNum - 1;

				if((qdk.iLastKLineIndex) >= (qdk.iMaxMoveLines + iCurNumScreen))
				{
					qdk.iLastKLineIndex = qdk.iDataNum + qdk.iMaxMoveLines - 1;
					qdk.iFirstKLineIndex = qdk.iLastKLineIndex - (iCurNumScreen - 1);
					if(qdk.iFirstKLineIndex < 0)
						qdk.iFirstKLineIndex = 0;
				}
			}

			calcuKLineParas();
			// 需要请求更多的K线
			if (qdk.iDataNum < qdk.iKLineNumCurScreen)
			{
				JMessageControl.postMessage(86);
				// 发送请求数据
				if(!m_csQuoteProcess.requestKLineNewServer(kldKLineData.m_nDataType,2,
						kldKLineData.m_acsStockCompDayData[0].m_nDate,
						qdk.iKLineNumCurScreen - qdk.iDataNum,0))
					JGuage.hide();
			}
		}
		else
		{
			// 每根K线的宽度
			iKLineWidth=1;
			// 减少K线操作
			if(qdk.iKLineNumCurScreen>qdk.iDataNum+2)
				return;

			iCountNumber = getReduceKlineNumber(qdk.iKLineNumCurScreen);
			qdk.iKLineNumCurScreen = iCountNumber;
			{
				// 现有的K线足够时, 直接操作数量就可以
				if(qdk.iDataNum>= iCountNumber)
				{
					if(iLast != qdk.iDataNum-1)
					{
						qdk.iFirstKLineIndex = iFirst;
						qdk.iLastKLineIndex = qdk.iFirstKLineIndex + iCountNumber - 1;
						// If the window would cover all the data, it is anchored at iDataNum +
						// iMaxMoveLines - 1 instead.
						if((qdk.iLastKLineIndex - qdk.iFirstKLineIndex) >= (qdk.iDataNum-1))
						{
							qdk.iLastKLineIndex = qdk.iDataNum + qdk.iMaxMoveLines - 1;
							qdk.iFirstKLineIndex = qdk.iLastKLineIndex - (iCountNumber - 1);
							if(qdk.iFirstKLineIndex < 0)
								qdk.iFirstKLineIndex = 0;
						}
					}
					else
					{
						qdk.initCanvasPos(iCountNumber,false);
					}

					calcuKLineParas();
					qdk.recalcuAixsCurScreen();
					csViewQuote.repaint();
					return;
				}

				// 要重新取K线
				iReqNumber = iCountNumber - qdk.iDataNum;
				// 请求k线数目大于最大的数目
				if(iCountNumber > iKMaxKLineNumPerScreen)
				{
					iReqNumber = iKMaxKLineNumPerScreen - iCountNumber;
					if(iReqNumber<iKMinRequestKLineNumber)
						return;
				}

				// No request is sent while JGuage is showing.
				if(JGuage.isShow())
					return;
				calcuKLineParas();
				JMessageControl.postMessage(86);
				// 发送请求数据
				if(!m_csQuoteProcess.requestKLineNewServer(kldKLineData.m_nDataType,2,
						kldKLineData.m_acsStockCompDayData[0].m_nDate,
						iReqNumber,0))
					JGuage.hide();
			}
		}
		// Both request paths end here, so the axis is recomputed and the view repainted before the
		// requested data arrives.
		qdk.recalcuAixsCurScreen();
		csViewQuote.repaint();
	} //-- reduceKLine

   //-- 画K线详情
	private void drawKLineData(Canvas g, Paint mPaint)
	{
		// Nothing is drawn for an index outside the visible window.
		if (kldKLineData == null || m_nCurKLineDataIndex < jqdkQuoteDataKLine.iFirstKLineIndex ||
		        m_nCurKLineDataIndex > jqdkQuoteDataKLine.iLastKLineIndex)
			return;

		dc.setCanvas(g);
		MarektInfoResponse m_marketInfo = JPublic.newInstance()
				.getMarketInfo(jqdkQuoteDataKLine.psePhoneSymbolEx.sb.m_uMarket);
		byte iByteType = m_marketInfo.m_iSymbolType;
		int iStock	= m_csQuoteProcess.getStockOrFutures(iByteType);
		
		String[] strShow = getStockShow(iStock);	// 获取显示项

		// 获得K线的价格表
		MPStockCompDayData[] acsStockCompDayData = kldKLineData.m_acsStockCompDayData;

		int inum;
		// Eight rows: time, close, change, open, low, high, volume, and amount or open interest.
		int nRow = 8;
		JRect rectKLineData = new JRect(0, 0, 0, 0);	// 详情区域
		String[] astrKData = new String[10];
		int[] anColor = new int[10];

		mPaint.setColor(0xff000000);
		int nRowHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT-4;
		
		// 画纵向的十字线
		float x = m_csParasTop.m_anPointPos[m_nCurKLineDataIndex - jqdkQuoteDataKLine.iFirstKLineIndex];

		if(iKLineWidth>3)
			x -= 1;

		mPaint.setColor(0xfffffff9);
		g.drawLine(x,m_csParasTop.m_rectDraw.iTop, x,
				   m_csParasTop.m_rectDraw.iBottom,mPaint);
		g.drawLine(x,m_csParasBottom.m_rectDraw.iTop, x,
				   m_csParasBottom.m_rectDraw.iBottom,mPaint);

		// 画横向的十字线
		inum = m_nCurKLineDataIndex;
		// The horizontal crosshair goes through the selected bar's close, mapped into the price
		// panel between the minimum and maximum price.
		float fPositionY = JQuoteDraw.floatToHPos(m_csParasTop, 
											(float)kldKLineData.m_acsStockCompDayData[inum].m_nClosePrice,
											(float)kldKLineData.m_nMinPrice, (float)kldKLineData.m_nMaxPrice);

		g.drawLine(m_csParasTop.m_rectDraw.iLeft -1,fPositionY, m_csParasTop.m_rectDraw.iRight,
				fPositionY,mPaint);

		// 当值有效才显示详细数据
		if(m_nCurKLineDataIndex < kldKLineData.m_nValueNum){
			// 详情的区域
			rectKLineData.iLeft = 1;
			rectKLineData.iRight = m_csParasTop.m_rectDraw.iLeft-1;
			rectKLineData.iTop = m_rectTop.iTop+1;
			// Fifteen row heights: row 0 has only a value, and each of the other seven rows draws
			// a label row and then a value row, 1 + 2 * 7 = 15.
			rectKLineData.iBottom = rectKLineData.iTop + (nRowHeight * 15);

			int nDate = acsStockCompDayData[m_nCurKLineDataIndex].m_nDate;
			JTime xTime = new JTime();
			JTime tempTime = new JTime();
			tempTime.toTime(nDate);

			// 日线、周线、月线
			if( (kldKLineData.m_nDataType == 35082)
					|| (kldKLineData.m_nDataType == 35083) 
					|| (kldKLineData.m_nDataType == 35092))
			{
				xTime.mnYear = tempTime.mnYear;
				xTime.mnMonth = tempTime.mnMonth;
				xTime.mnDay = tempTime.mnDay;
				astrKData[0] = xTime.timeDayToString(false);	// 日期
			}
			else
			{
				// 不显示年
				xTime.mnYear = 0;
				xTime.mnMonth = tempTime.mnMonth;
				xTime.mnDay = tempTime.mnDay;
				xTime.mnHour = tempTime.mnHour;
				xTime.mnMinute = tempTime.mnMinute;
				astrKData[0] = xTime.timeMinToString(false,false,8);	// 日期
			}

			int nDecimal = jqdkQuoteDataKLine.psePhoneSymbolEx.iDec;
			int nIndex = 1;
			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice, nDecimal);
			// 计算涨跌
			if(m_nCurKLineDataIndex > 0)
				astrKData[nIndex++] = JUtil.floattostring(
						(float)(acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice - 
								acsStockCompDayData[m_nCurKLineDataIndex-1].m_nClosePrice),
						nDecimal);
			else
			astrKData[nIndex++] = JUtil.floattostring((float)(acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice- acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice),nDecimal);

			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice, nDecimal);
			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMinPrice, nDecimal);
			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMaxPrice, nDecimal);
			// For futures the volume is shown as a plain integer; for stocks it is formatted with
			// the market's volume unit.
			if(iStock == 1){
				astrKData[nIndex++] = String.valueOf((long)(acsStockCompDayData[m_nCurKLineDataIndex].m_nTotal));
			}else
				astrKData[nIndex++] = JUtil.countVolume(
					acsStockCompDayData[m_nCurKLineDataIndex].m_nTotal, 0, 
					true, m_marketInfo.m_uShowVolumeUnit);

			// For futures the amount row uses countVolume with unit 1 and no decimals; for stocks
			// it uses the symbol's decimals.
			if(iStock == 1)
				astrKData[nIndex++] = JUtil.countVolume(
					acsStockCompDayData[m_nCurKLineDataIndex].m_dwAmount, 0, true, 1);
			else
				astrKData[nIndex++] = JUtil.countVolume(
					acsStockCompDayData[m_nCurKLineDataIndex].m_dwAmount, nDecimal, true, 1);

			// Colours parallel the values. The date has a fixed colour; close, open, low and high
			// are coloured against the previous close; the change row reuses the close colour.
			nIndex = 0;
			// 当前日期
			anColor[nIndex++] = 0xffc4e7ff;
			
			//计算颜色
			float nPreClosePrice;
			// The reference for the first bar is its own open, matching the change row.
			if (m_nCurKLineDataIndex > 0)
				nPreClosePrice = (float)acsStockCompDayData[m_nCurKLineDataIndex-1].m_nClosePrice;
			else
				nPreClosePrice = (float)acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice;
			anColor[nIndex++] = getKLineDataColor((float)acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice, nPreClosePrice);

			//涨跌
			anColor[nIndex] = anColor[nIndex-1];
			nIndex++;
			
			anColor[nIndex++] = getKLineDataColor(
				(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice, nPreClosePrice);
			anColor[nIndex++] = getKLineDataColor(
				(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMinPrice, nPreClosePrice);
			anColor[nIndex++] = getKLineDataColor(
				(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMaxPrice, nPreClosePrice);

			anColor[nIndex++] = 0xFFFFFF00;
			if(iStock == 1)
				anColor[nIndex++] = 0xFFFFFF00;//持仓
			else
			anColor[nIndex++] = 0xff02e2f4;		//金额
			anColor[nIndex++] = 0xFFFFFF00;
			anColor[nIndex++] = 0xFFFFFF00;
	
			// 画边框
			mPaint.setColor(0xfffffff9);
			// Outline first, then a fill inset by one pixel at the top and left.
			mPaint.setStyle(Paint.Style.STROKE);
			g.drawRect(rectKLineData.iLeft, rectKLineData.iTop, rectKLineData.iRight, 
						rectKLineData.iBottom,mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xff413f40);
			g.drawRect(rectKLineData.iLeft + 1, rectKLineData.iTop + 1, 
					rectKLineData.iRight, rectKLineData.iBottom,mPaint);

			// Saved so that pointerReleased can close the popup when it is tapped.
			m_rectDetail = new JRect(rectKLineData.iLeft, rectKLineData.iTop, 
					rectKLineData.iLeft + rectKLineData.getWidth(), 
					rectKLineData.iTop + rectKLineData.getHeight());

			// Row 0 draws only the date value. Each later row draws its label and moves down one
			// row, then draws its value right-aligned.
			for (int i = 0; i < nRow; ++i)
			{
				if(i!=0){
					rectKLineData.iBottom = rectKLineData.iTop + (nRowHeight);
					mPaint.setColor(0xfffffff9);

					dc.drawString(strShow[i], rectKLineData, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,mPaint);
					rectKLineData.iTop += (float)nRowHeight;
				}
				rectKLineData.iBottom = rectKLineData.iTop + (nRowHeight);
				mPaint.setColor(anColor[i]);
				dc.drawNum(astrKData[i], rectKLineData,
						JDC.I_DT_RIGHT | JDC.I_DT_VCENTER,mPaint);
				rectKLineData.iTop += nRowHeight;
			}
		}// -- 有正确数据
	} //-- drawKLineData
	
	//-- 画K线详情(横屏)
	private void drawLandKLineData(Canvas g, Paint mPaint)
	{
		// Same guard and row data as the portrait popup; only the box placement and row layout
		// differ.
		if (kldKLineData == null || m_nCurKLineDataIndex < jqdkQuoteDataKLine.iFirstKLineIndex ||
		        m_nCurKLineDataIndex > jqdkQuoteDataKLine.iLastKLineIndex)
			return;

		dc.setCanvas(g);
		MarektInfoResponse m_marketInfo = JPublic.newInstance()
				.getMarketInfo(jqdkQuoteDataKLine.psePhoneSymbolEx.sb.m_uMarket);
		byte iByteType = m_marketInfo.m_iSymbolType;
		int iStock	= m_csQuoteProcess.getStockOrFutures(iByteType);
		
		String[] strShow = getStockShow(iStock);

		// 获得K线的价格表
		MPStockCompDayData[] acsStockCompDayData = kldKLineData.m_acsStockCompDayData;

		int inum;
		int nRow = 8;
		JRect rectKLineData = new JRect(0, 0, 0, 0);	// 详情区域
		String[] astrKData = new String[10];
		int[] anColor = new int[10];

		mPaint.setColor(0xFF000000);
		int nRowHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT-4;
		
		// 画纵向的十字线
		float x = m_csParasTop.m_anPointPos[m_nCurKLineDataIndex - jqdkQuoteDataKLine.iFirstKLineIndex];

		if(iKLineWidth>3)
			x -= 1;

		mPaint.setColor(0xfffffff9);
		g.drawLine(x,m_csParasTop.m_rectDraw.iTop, x,
				   m_csParasTop.m_rectDraw.iBottom,mPaint);
		g.drawLine(x,m_csParasBottom.m_rectDraw.iTop, x,
				   m_csParasBottom.m_rectDraw.iBottom,mPaint);

		// 画横向的十字线
		inum = m_nCurKLineDataIndex;
		float fPositionY = JQuoteDraw.floatToHPos(m_csParasTop, 
											(float)kldKLineData.m_acsStockCompDayData[inum].m_nClosePrice,
											(float)kldKLineData.m_nMinPrice, (float)kldKLineData.m_nMaxPrice);

		g.drawLine(m_csParasTop.m_rectDraw.iLeft -1,fPositionY, m_csParasTop.m_rectDraw.iRight,
				fPositionY,mPaint);

		// 当值有效才显示详细数据
		if(m_nCurKLineDataIndex < kldKLineData.m_nValueNum){
			// 详情的区域, 显示在选中点的另一侧
			if (x > m_rectClient.getWidth() / 2.0f){
				rectKLineData.iLeft = 1;
				rectKLineData.iRight = m_csParasTop.m_rectDraw.iLeft * 17 / 10f;
			}
			else{
				rectKLineData.iRight = m_rectClient.iRight - 1;
				rectKLineData.iLeft = rectKLineData.iRight - m_csParasTop.m_rectDraw.iLeft * 17 / 10f;
			}
			rectKLineData.iTop = m_rectTop.iTop+1;
			// Eight row heights, because here label and value share one row, the label
			// left-aligned and the value right-aligned.
			rectKLineData.iBottom = rectKLineData.iTop + (nRowHeight * 8);

			int nDate = acsStockCompDayData[m_nCurKLineDataIndex].m_nDate;
			JTime xTime = new JTime();
			JTime tempTime = new JTime();
			tempTime.toTime(nDate);

			// 日线、周线、月线
			if( (kldKLineData.m_nDataType == 35082)
					|| (kldKLineData.m_nDataType == 35083) 
					|| (kldKLineData.m_nDataType == 35092))
			{
				xTime.mnYear = tempTime.mnYear;
				xTime.mnMonth = tempTime.mnMonth;
				xTime.mnDay = tempTime.mnDay;
				// Unlike the portrait popup, these formatters are called with true.
				astrKData[0] = xTime.timeDayToString(true);	// 日期
			}
			else
			{
				// 不显示年
				xTime.mnYear = 0;
				xTime.mnMonth = tempTime.mnMonth;
				xTime.mnDay = tempTime.mnDay;
				xTime.mnHour = tempTime.mnHour;
				xTime.mnMinute = tempTime.mnMinute;
				astrKData[0] = xTime.timeMinToString(true,true,8);	// 日期
			}

			int nDecimal = jqdkQuoteDataKLine.psePhoneSymbolEx.iDec;
			int nIndex = 1;
			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice, nDecimal);
			// 计算涨跌
			if(m_nCurKLineDataIndex > 0)
				astrKData[nIndex++] = JUtil.floattostring(
						(float)(acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice - 
								acsStockCompDayData[m_nCurKLineDataIndex-1].m_nClosePrice),
						nDecimal);
			else
			astrKData[nIndex++] = JUtil.floattostring(
						(float)(acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice - 
								acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice),
						nDecimal);
			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice, nDecimal);
			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMinPrice, nDecimal);
			astrKData[nIndex++] = JUtil.floattostring(
					(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMaxPrice, nDecimal);
			if(iStock == 1){
				astrKData[nIndex++] = String.valueOf((long)(acsStockCompDayData[m_nCurKLineDataIndex].m_nTotal));
			}else
				astrKData[nIndex++] = JUtil.countVolume(
					acsStockCompDayData[m_nCurKLineDataIndex].m_nTotal, 0, 
					true, m_marketInfo.m_uShowVolumeUnit);

			// The futures amount is shown with String.valueOf, without countVolume.
			if(iStock == 1)
				astrKData[nIndex++] = String.valueOf(acsStockCompDayData[m_nCurKLineDataIndex].m_dwAmount);
			else
				astrKData[nIndex++] = JUtil.countVolume(
					acsStockCompDayData[m_nCurKLineDataIndex].m_dwAmount, nDecimal, true, 1);
			
			nIndex = 0;
			// 当前日期
			anColor[nIndex++] = 0xffc4e7ff;
			
			//计算颜色
			float nPreClosePrice;
			if (m_nCurKLineDataIndex > 0)
				nPreClosePrice = (float)acsStockCompDayData[m_nCurKLineDataIndex-1].m_nClosePrice;
			else
				nPreClosePrice = (float)acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice;
			anColor[nIndex++] = getKLineDataColor((float)acsStockCompDayData[m_nCurKLineDataIndex].m_nClosePrice, nPreClosePrice);

			//涨跌
			anColor[nIndex] = anColor[nIndex-1];
			nIndex++;
			
			anColor[nIndex++] = getKLineDataColor(
				(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nOpenPrice, nPreClosePrice);
			anColor[nIndex++] = getKLineDataColor(
				(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMinPrice, nPreClosePrice);
			anColor[nIndex++] = getKLineDataColor(
				(float)acsStockCompDayData[m_nCurKLineDataIndex].m_nMaxPrice, nPreClosePrice);

			anColor[nIndex++] = 0xFFFFFF00;
			if(iStock == 1)
				anColor[nIndex++] = 0xFFFFFF00;//持仓
			else
			anColor[nIndex++] = 0xff02e2f4;		//金额
			anColor[nIndex++] = 0xFFFFFF00;
			anColor[nIndex++] = 0xFFFFFF00;
	
			// 画边框
			mPaint.setColor(0xfffffff9);
			mPaint.setStyle(Paint.Style.STROKE);
			g.drawRect(rectKLineData.iLeft, rectKLineData.iTop, rectKLineData.iRight, 
						rectKLineData.iBottom,mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xff413f40);
			g.drawRect(rectKLineData.iLeft + 1, rectKLineData.iTop + 1, 
					rectKLineData.iRight, rectKLineData.iBottom,mPaint);

			m_rectDetail = new JRect(rectKLineData.iLeft, rectKLineData.iTop, 
					rectKLineData.iLeft + rectKLineData.getWidth(), 
					rectKLineData.iTop + rectKLineData.getHeight());

			// Only rectKLineData.iTop advances, once per row, so each label and its value share
			// the same row.
			for (int i = 0; i < nRow; ++i)
			{
				if(i!=0){
					rectKLineData.iBottom = rectKLineData.iTop + (nRowHeight);
					mPaint.setColor(0xfffffff9);

					dc.drawString(strShow[i], rectKLineData, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,mPaint);
				}
				rectKLineData.iBottom = rectKLineData.iTop + (nRowHeight);
				mPaint.setColor(anColor[i]);
				dc.drawNum(astrKData[i], rectKLineData,
						JDC.I_DT_RIGHT | JDC.I_DT_VCENTER,mPaint);
				rectKLineData.iTop += nRowHeight;
			}
		}// -- 有正确数据
	} //-- drawLandKLineData

	//-- 获取股票显示
	private String[] getStockShow(int iType)
	{
		String[] strStockShow;
		// Eight labels, matching the value rows. The last one is open interest for futures (1) and
		// amount for everything else.
		if (iType == 1) // 期货
			strStockShow = new String[] {"时间", "收盘", "涨跌", "开盘", "最低", "最高", "成交", "持仓"};
		else
			strStockShow =	new String[] {"时间", "收盘", "涨跌", "开盘", "最低", "最高", "成交", "金额"};

		return strStockShow;
	}

	private void drawTopInfo(Canvas g,Paint mPaint)
	{
		try
		{
			// drawTopInfo and drawNormInfo both hold the lock on this while they change the shared
			// helper's font size.
			synchronized (this)
			{
				// 保存字体的大小
				float iSaveFontSize = mPaint.getTextSize();

				// The title uses 80 percent of the caller's text size on a separate Paint, so the
				// caller's paint is left untouched. The helper's font size is set back to the
				// default at the end.
				int iSmall = (int)(iSaveFontSize * 0.8F);
				dc.setCanvas(g);
				Paint tempPaint = new Paint();
				tempPaint.setAntiAlias(true);
				tempPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
				tempPaint.setTextSize(iSmall);
				JFont m_csJFont = new JFont(tempPaint.getTypeface(),iSmall);
				m_csJFont.setFont(m_csJFont,tempPaint);
				dc.setFontSize(m_csJFont.getHeight());
				float iWidth = m_rectClient.getWidth();
				float iTopInfoHeight = m_csJFont.getHeight() + 2;
				StringBuffer sbTemp = new StringBuffer();
				JRect rect = new JRect(0, 0, 0, 0);
				float iStartW = 0;
				sbTemp.append(getKLineName());
				
				// 显示K线的类型
				rect.set(0, 0, iWidth, iTopInfoHeight);
				tempPaint.setColor(0xFF808080);
				dc.drawNum(sbTemp.toString(), rect, 
						JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);

				// 根据显示类型显示各种参数
				float iSpace = JMarketPublicInfo.stringWidth("a.");
				iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString()) + iSpace;
 
				int nDecimal = jqdkQuoteDataKLine.psePhoneSymbolEx.iDec;

				int iIndex;
				// 显示详情数据时，使用选中的K线
				if (m_bShowKLineData)
				{
					iIndex = m_nCurKLineDataIndex;
					if (iIndex < 0)
						iIndex = 0;

					if (iIndex > kldKLineData.m_nValueNum - 1)
						iIndex = kldKLineData.m_nValueNum - 1;
				}
				else
					iIndex = kldKLineData.m_nValueNum - 1;
				// 当前的均线值
				float iMA0 = (float)kldKLineData.m_anPriceCurve[0][iIndex];
				float iMA1 = (float)kldKLineData.m_anPriceCurve[1][iIndex];
				float iMA2 = (float)kldKLineData.m_anPriceCurve[2][iIndex];

				// Integer.MAX_VALUE entries are set to 0 before formatting.
				if(iMA0==2147483647)
					iMA0=0;
				if(iMA1==2147483647)
					iMA1=0;
				if(iMA2==2147483647)
					iMA2=0;

				String strMA0 = JUtil.floattostring(iMA0,nDecimal);
				String strMA1 = JUtil.floattostring(iMA1,nDecimal);
				String strMA2 = JUtil.floattostring(iMA2,nDecimal);

				// 无效值显示"-"
				if((int)iMA0==2147483647)
					strMA0 = "-";
				if((int)iMA1==2147483647)
					strMA1 = "-";
				if((int)iMA2==2147483647)
					strMA2 = "-";

				sbTemp.delete(0, sbTemp.length());
				sbTemp.append("MA");
				// The label joins the period from AN_CURVE_PARAS with the value; a period of 5 and
				// a value of 12.34 give "MA5:12.34".
				sbTemp.append(String.valueOf(JInfoRMS.AN_CURVE_PARAS[0]));
				sbTemp.append(":");
				sbTemp.append(strMA0);

				rect.set(iStartW, 0, iWidth, iTopInfoHeight);
				tempPaint.setColor(anCurveColor[0]);
				dc.drawNum(sbTemp.toString(), rect, 
						JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);

				// 改变开始位置
				iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString()) + iSpace;
				sbTemp.delete(0, sbTemp.length());
				sbTemp.append("MA");
				sbTemp.append(String.valueOf(JInfoRMS.AN_CURVE_PARAS[1]));
				sbTemp.append(":");
				sbTemp.append(strMA1);

				rect.set(iStartW, 0, iWidth, iTopInfoHeight);
				tempPaint.setColor(anCurveColor[1]);
				dc.drawNum(sbTemp.toString(), rect, 
						JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);
				iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString()) + iSpace;

				sbTemp.delete(0, sbTemp.length());
				sbTemp.append("MA");
				sbTemp.append(String.valueOf(JInfoRMS.AN_CURVE_PARAS[2]));
				sbTemp.append(":");
				sbTemp.append(strMA2);

				rect.set(iStartW, 0, iWidth, iTopInfoHeight);
				tempPaint.setColor(anCurveColor[2]);
				dc.drawNum(sbTemp.toString(), rect, 
						JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);
				dc.setFontSize(JMarketPublicInfo.DEFAULT_FONT_HEIGHT);
			}
		} //-- drawTopInfo
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs even after an exception, so JFont.mPaint always ends up as the caller's paint.
		JFont.mPaint = mPaint;
	}

	// 显示技术指标的值
	private void drawNormInfo(Canvas g,Paint mPaint)
	{
		// 绘图颜色
		int anCurveColor[] = new int[5];
		anCurveColor[0] = 0xfffffff9;		// 白色
		anCurveColor[1] = 0xffffff00;		// 黄色
		anCurveColor[2] = 0xffff00ff;		// 紫色
		anCurveColor[3] = 0xff00ff00;		// 绿色
		anCurveColor[4] = 0xff0000ff;		// 蓝色

		try
		{
			synchronized (this)
			{
				float iSaveFontSize = mPaint.getTextSize();
				int iSmall = (int)(iSaveFontSize * 0.8F);
				float nHeight = JMarketPublicInfo.DEFAULT_FONT_HEIGHT;
				dc.setCanvas(g);
				Paint tempPaint = new Paint();
				tempPaint.setAntiAlias(true);
				tempPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
				tempPaint.setTextSize(iSmall);
				JFont m_csJFont = new JFont(tempPaint.getTypeface(),iSmall);
				m_csJFont.setFont(m_csJFont,tempPaint);
				dc.setFontSize(m_csJFont.getHeight());

				StringBuffer sbTemp = new StringBuffer();
				JRect rect = new JRect(0, 0, 0, 0);
				float iStartW = 0;

				// 字符串的间距
				int iSpace = JMarketPublicInfo.stringWidth("a");
				iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString());

				MarektInfoResponse m_marketInfo = JPublic.newInstance()
						.getMarketInfo(jqdkQuoteDataKLine.psePhoneSymbolEx.sb.m_uMarket);
				int nDecimal = jqdkQuoteDataKLine.psePhoneSymbolEx.iDec;
				// Fewer than 4 decimals are raised to 2; 0 and 3 both become 2, and 4 or more are
				// kept.
				if(nDecimal<4)
					nDecimal = 2;

				// True only for VOL and OBV, whose values countVolume then formats as volumes with
				// the market unit.
				boolean isVol = false;
				int nUnit = m_marketInfo.m_uShowVolumeUnit;

				int iIndex;
				// 显示详情数据时，使用选中的K线
				if (m_bShowKLineData)
				{
					iIndex = m_nCurKLineDataIndex;
					if (iIndex < 0)
						iIndex = 0;

					if (iIndex >  kldKLineData.m_nValueNum	- 1)
						iIndex =  kldKLineData.m_nValueNum - 1;
				}
				else
					iIndex = kldKLineData.m_nValueNum - 1;

				// NaN marks an unused value slot, which leaves that string empty. With an empty
				// label as well, nothing visible is drawn in that slot.
				float Num01 = Float.NaN;
				float Num02 = Float.NaN;
				float Num03 = Float.NaN;
				String Str01 = "";
				String Str02 = "";
				String Str03 = "";
				// Colour indices of the three slots. VOL changes them to 0, 0 and 1, so the volume
				// and the first average are both white.
				int p01 = 0;
				int p02 = 1;
				int p03 = 2;

				int nIndex = 0;

				// 格式化数据
				StringBuilder strFormat;

				switch (JQuoteConst.I_NORM_TECHTYPE)
				{
				case 440: // VOL
					isVol = true;
					p01 = 0;
					p02 = 0;
					p03 = 1;
					nIndex = 0;
					Num01 = (float)kldKLineData.m_acsStockCompDayData[iIndex].m_nTotal;
					Num02 = (float)kldKLineData.m_anVolCurve[nIndex][iIndex];	// MA1
					++nIndex;
					Num03 = (float)kldKLineData.m_anVolCurve[nIndex][iIndex];
					Str01 = "V:";
					// The MA labels use the first two periods in AN_CURVE_PARAS, the same ones as
					// the first two price averages.
					strFormat = new StringBuilder("MA").append(String.valueOf(JInfoRMS.AN_CURVE_PARAS[nIndex-1])).append(":");
					Str02 = strFormat.toString();
					strFormat = new StringBuilder("MA").append(String.valueOf(JInfoRMS.AN_CURVE_PARAS[nIndex])).append(":");
					Str03 = strFormat.toString();
					break;

				case 441: // MACD
					Num01 = (float)kldKLineData.m_anMACDCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anMACDCurve[1][iIndex];
					Num03 = (float)kldKLineData.m_anMACDCurve[2][iIndex];
					Str01 = "(12,26,9)DIF:";
					Str02 = "DEA:";
					Str03 = "MACD:";
					break;

				case 442: // KDJ
					Num01 = (float)kldKLineData.m_anKDJCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anKDJCurve[1][iIndex];
					Num03 = (float)kldKLineData.m_anKDJCurve[2][iIndex];
					Str01 = "(9,3,3)K:";
					Str02 = "D:";
					Str03 = "J:";
					break;

				case 443: // DMA
					Num01 = (float)kldKLineData.m_anDMACurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anDMACurve[1][iIndex];
					Str01 = "(10,50)DIF:";
					Str02 = "AMA:";
					Str03 = "";
					break;
				case 444: // RSI
					Num01 = (float)kldKLineData.m_anRSICurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anRSICurve[1][iIndex];
					Str01 = "(6,12)RSI1:";
					Str02 = "RSI2:";
					Str03 = "";
					break;		
				case 445: // ASI
					Num01 = (float)kldKLineData.m_anASICurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anASICurve[1][iIndex];
					Str01 = "ASI:";
					Str02 = "MA6:";
					break;
				case 446: // BIAS
					Num01 = (float)kldKLineData.m_anBIASCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anBIASCurve[1][iIndex];
					Num03 = (float)kldKLineData.m_anBIASCurve[2][iIndex];
					Str01 = "(6,12,24)B1:";
					Str02 = "B2:";
					Str03 = "B3:";
					break;
				case 447: // BOLL
					Num01 = (float)kldKLineData.m_anBOLLCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anBOLLCurve[1][iIndex];
					Num03 = (float)kldKLineData.m_anBOLLCurve[2][iIndex];
					Str01 = "(20)B1:";
					Str02 = "B2:";
					Str03 = "B3:";
					break;
				case 448: // BRAR
					Num01 = (float)kldKLineData.m_anBRARCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anBRARCurve[1][iIndex];
					Str01 = "(26)BR:";
					Str02 = "AR:";
					Str03 = "";
					break;
				case 450: // CR
					Num01 = (float)kldKLineData.m_anCRCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anCRCurve[1][iIndex];
					Num03 = (float)kldKLineData.m_anCRCurve[2][iIndex];
					Str01 = "(26,10,20,40,62)CR:";
					Str02 = "M1:";
					Str03 = "M2:";
					break;

				case 451: // DMI
					Num01 = (float)kldKLineData.m_anDMICurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anDMICurve[1][iIndex];
					Num03 = (float)kldKLineData.m_anDMICurve[2][iIndex];
					Str01 = "(14,6)+DI:";
					Str02 = "-DI:";
					Str03 = "ADX:";
					break;

				case 452: // EMV
					Num01 = (float)kldKLineData.m_anEMVCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anEMVCurve[1][iIndex];
					Str01 = "(14,9)EMV:";
					Str02 = "MAEMV:";
					break;

				case 453: // MTM
					Num01 = (float)kldKLineData.m_anMTMCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anMTMCurve[1][iIndex];
					Str01 = "(12,6)MTM:";
					Str02 = "MAMTM:";
					break;

				case 454: // OBV
					isVol = true;
					Num01 = (float)kldKLineData.m_anOBVCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anOBVCurve[1][iIndex];
					Str01 = "(30)OBV:";
					Str02 = "MAOBV:";
					break;

				case 455: // PSY
					Num01 = (float)kldKLineData.m_anPSYCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anPSYCurve[1][iIndex];
					Str01 = "(12,6)PSY:";
					Str02 = "MAPSY:";
					break;

				case 456: // ROC
					Num01 = (float)kldKLineData.m_anROCCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anROCCurve[1][iIndex];
					Str01 = "(12,6)ROC:";
					Str02 = "MAROC:";
					Str03 = "";
					break;

				case 457: // SAR
					// SAR shows only its third curve, the one drawSAR's point loop does not use.
					Num01 = (float)kldKLineData.m_anSARCurve[2][iIndex];
					Str01 = "(10,4,20)SAR";
					break;

				case 458: // TRIX
					Num01 = (float)kldKLineData.m_anTRIXCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anTRIXCurve[1][iIndex];
					Str01 = "(12,9)TRIX:";
					Str02 = "MATRIX:";
					break;

				case 459: // VR
					Num01 = (float)kldKLineData.m_anVRCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anVRCurve[1][iIndex];
					Str01 = "(26,6)VR:";
					Str02 = "MAVR:";
					break;

				case 460: // WR
					Num01 = (float)kldKLineData.m_anWRCurve[0][iIndex];
					Num02 = (float)kldKLineData.m_anWRCurve[1][iIndex];
					Str01 = "(10,6)WR1:";
					Str02 = "WR2:";
					break;

				case 449: // CCI						
					Num01 = (float)kldKLineData.m_anCCICurve[0][iIndex];
					Str01 = "(14)CCI:";
					break;
				default:
					break;
				}

				String strMA1 = "";
				String strMA2 = "";
				String strMA3 = "";

				if (!Float.isNaN(Num01))
					strMA1 = JUtil.countVolume(Num01, nDecimal, isVol, nUnit);
				if (!Float.isNaN(Num02))
					strMA2 = JUtil.countVolume(Num02, nDecimal, isVol, nUnit);
				if (!Float.isNaN(Num03))
					strMA3 = JUtil.countVolume(Num03, nDecimal, isVol, nUnit);

				// 最大的int值显示成"-"
				if (m_marketInfo.m_iSymbolType == 3 && JQuoteConst.I_NORM_TECHTYPE == 454 && iIndex > 0){
					if(Num01==2147483647)
						strMA1 = "-";
					if(Num02==2147483647)
						strMA2 = "-";
					if(Num03==2147483647)
						strMA3 = "-";
				}
				else{
					if((int)Num01==2147483647)
						strMA1 = "-";
					if((int)Num02==2147483647)
						strMA2 = "-";
					if((int)Num03==2147483647)
						strMA3 = "-";
				}
				sbTemp.delete(0, sbTemp.length());

				sbTemp.append(Str01);
				sbTemp.append(strMA1);

				// The three slots go on the lower panel's value line, starting at its plot left.
				// Each start moves by the previous text width plus the width of "a".
				rect.set(m_csParasBottom.m_rectDraw.iLeft + iStartW, m_csParasBottom.m_rectPosition.iTop,m_rectClient.iRight, 
						m_csParasBottom.m_rectPosition.iTop + nHeight);
				tempPaint.setColor(anCurveColor[p01]);
				dc.drawNum(sbTemp.toString(), rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);

				// 改变开始位置
				iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString());
				iStartW += iSpace;
				sbTemp.delete(0, sbTemp.length());

				sbTemp.append(Str02);
				sbTemp.append(strMA2);

				rect.set(m_csParasBottom.m_rectDraw.iLeft + iStartW, m_csParasBottom.m_rectPosition.iTop, m_rectClient.iRight,
						m_csParasBottom.m_rectPosition.iTop + nHeight);
				tempPaint.setColor(anCurveColor[p02]);
				dc.drawNum(sbTemp.toString(), rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);

				// 改变开始位置
				iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString());
				iStartW += iSpace;
				sbTemp.delete(0, sbTemp.length());

				sbTemp.append(Str03);
				sbTemp.append(strMA3);

				rect.set(m_csParasBottom.m_rectDraw.iLeft + iStartW, m_csParasBottom.m_rectPosition.iTop, m_rectClient.iRight, 
						m_csParasBottom.m_rectPosition.iTop + nHeight);
				tempPaint.setColor(anCurveColor[p03]);
				dc.drawNum(sbTemp.toString(), rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);

				// CR和DMI有更多的曲线值
				switch (JQuoteConst.I_NORM_TECHTYPE)
				{
				case 450:
				{
					// 改变开始位置
					iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString());
					iStartW += iSpace;
					sbTemp.delete(0, sbTemp.length());

					double tmpM3 = kldKLineData.m_anCRCurve[3][iIndex];
					String strM3 = "-";
					if (tmpM3 != 2147483647)
						strM3 = JUtil.countVolume((float)tmpM3, nDecimal, isVol, nUnit);
					sbTemp.append("M3:" + strM3);

					rect.set(m_csParasBottom.m_rectDraw.iLeft + iStartW, m_csParasBottom.m_rectPosition.iTop,m_rectClient.iRight, 
							m_csParasBottom.m_rectPosition.iTop + nHeight);
					tempPaint.setColor(anCurveColor[3]);
					dc.drawNum(sbTemp.toString(), rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);

					// 改变开始位置
					iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString());
					iStartW += iSpace;
					sbTemp.delete(0, sbTemp.length());

					double tmpM4 = kldKLineData.m_anCRCurve[4][iIndex];
					String strM4 = "-";
					if (tmpM4 != 2147483647)
						strM4 = JUtil.countVolume((float)tmpM4, nDecimal, isVol, nUnit);
					sbTemp.append("M4:" + strM4);

					rect.set(m_csParasBottom.m_rectDraw.iLeft + iStartW, m_csParasBottom.m_rectPosition.iTop, m_rectClient.iRight, 
							m_csParasBottom.m_rectPosition.iTop + nHeight);
					tempPaint.setColor(anCurveColor[4]);
					dc.drawNum(sbTemp.toString(), rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);
					break;
				}

				case 451:
				{
					// 改变开始位置
					iStartW += JMarketPublicInfo.stringWidth(sbTemp.toString());
					iStartW += iSpace;
					sbTemp.delete(0, sbTemp.length());

					double tmpADXR = kldKLineData.m_anDMICurve[3][iIndex];
					String strADXR = "-";
					if (tmpADXR != 2147483647)
						strADXR = JUtil.countVolume((float)tmpADXR, nDecimal, isVol, nUnit);
					sbTemp.append("ADXR:" + strADXR);

					rect.set(m_csParasBottom.m_rectDraw.iLeft + iStartW, m_csParasBottom.m_rectPosition.iTop, m_rectClient.iRight, 
							m_csParasBottom.m_rectPosition.iTop + nHeight);
					tempPaint.setColor(anCurveColor[3]);
					dc.drawNum(sbTemp.toString(), rect, JDC.I_DT_LEFT | JDC.I_DT_VCENTER,tempPaint);
					break;
				}
				default:
					break;
				}
				dc.setFontSize(JMarketPublicInfo.DEFAULT_FONT_HEIGHT);
			}
		} //-- drawNormInfo
		catch(Exception e)
		{
			e.printStackTrace();
		}
		JFont.mPaint = mPaint;
	}

	/**
	 * Set once a drag moves more than 10 pixels. The next release then only ends the drag instead
	 * of acting as a tap, and clears the flag.
	 */
	private boolean m_bKLineMove = false;		// k线图滑动

	public void pointerReleased(int x, int y)
	{
		// Release priority: a tap in the lower plot cycles the indicator, a tap on the switch icon
		// posts message 97, and anything else selects a bar or ends a drag. The hit flags come
		// from the press, not the release point.
		if (bTouchNorm && !m_bKLineMove)
			pointerChangeIndex(x, y);
		else if(bTouchButton == true && !m_bKLineMove){
			// 点击了指标切换按钮
			JMessageControl.postMessage(97);
		}
		else
		{
			if (!m_bKLineMove)
			{
				if (y < m_rectBottom.iBottom)
				{
					// 用于显示详细
					m_bShowKLineData = true;
					// The bar under x is found from the top panel's positions and turned into an
					// absolute index by adding the first visible index.
					m_nCurKLineDataIndex = JQuoteDraw.getSerial(x,m_csParasTop.m_anPointPos) + 
										   jqdkQuoteDataKLine.iFirstKLineIndex;
					
					if ((m_nCurKLineDataIndex >= 0) && (m_nCurKLineDataIndex <= kldKLineData.m_nValueNum) &&
						(y >= m_rectBottom.iBottom))
						return ;

					csViewQuote.repaint();
				}
			}  //拖放结束
			else
			{
				m_bKLineMove = false;
			}

			// A tap inside the last popup's bounds closes it. This also happens after the branch
			// above has just set the flag, so tapping on the old popup area leaves it closed.
			if (m_rectDetail != null && m_bShowKLineData)
			{
				if (m_rectDetail.ptInRect(new JPoint(x, y)))
				{
					m_bShowKLineData = false;
					csViewQuote.repaint();
				}
			}
		}
	}
	/**
	 * Set on press when the press is inside the lower plot area.
	 */
	private boolean bTouchNorm=false;

	/**
	 * Set on press when the press is on the indicator switch icon.
	 */
	private boolean bTouchButton=false;

	/**
	 * Press time. pointerTouch ignores moves in the first 100 ms after it.
	 */
	private long iControlTouchTime=0;

	public void pointerPressed(int x, int y) {
		// Stores the press point and which area was hit, for pointerTouch and pointerReleased.
		iPressX = x;
		iPressY = y;
		
		bTouchButton = setChangeButton(x,y);
		bTouchNorm   = setChangeIndex(x,y);

		iControlTouchTime = System.currentTimeMillis();

		if(bTouchReleaseOk){
			// Presses more than 5 pixels below the footbar bottom are marked so that pointerTouch
			// ignores their moves.
			bDragStart = (y>m_rectBottom.iBottom+5);
		}
	}

	// -- 判断点击位置是否在指标上
	private boolean setChangeIndex(int x, int y) {
		boolean bTemp = false;
		// Strict comparisons, so a tap exactly on a border does not count.
		if(x > m_csParasBottom.m_rectDraw.iLeft 
		&& x < m_csParasBottom.m_rectDraw.iRight
		&& y > m_csParasBottom.m_rectDraw.iTop
		&& y < m_csParasBottom.m_rectDraw.iBottom)
		{
			bTemp = true;
		}
		return bTemp;
	} 
	
	// -- 判断点击位置是否在图标上
	private boolean setChangeButton(int x, int y) {
		boolean bTemp = false;
		// Only meaningful after drawFramework has set m_rectButton; before that the rectangle is
		// empty and nothing matches.
		if(x > m_csParasTop.m_rectButton.iLeft && x < m_csParasTop.m_rectButton.iRight
			&& y > m_csParasTop.m_rectButton.iTop  && y < m_csParasTop.m_rectButton.iBottom)
			bTemp = true;

		return bTemp;
	}
	
	public void pointerTouch(int x, int y)
	{
		long iCurTime = System.currentTimeMillis();
		long iSpageTime = iCurTime - iControlTouchTime;

		// Moves are ignored within 100 ms of the press and for presses that started below the
		// chart.
		if(!bDragStart && iSpageTime>100){
			iDragX=x;
			iDragY=y;

			float iXMove = iDragX - iPressX;
			float iYMove = iDragY - iPressY;
			// A move of more than 10 pixels on either axis starts drag mode; scrolling and zooming
			// only happen while the popup is closed.
			if(Math.abs(iYMove) > 10 || Math.abs(iXMove) > 10){
				m_bKLineMove = true;
				if(m_bShowKLineData==false)
					judgeKLineMove();
			}

			// With the popup open, dragging moves the selection to the bar under the finger,
			// except over the switch icon or the lower plot.
			if (m_bShowKLineData && !setChangeButton(x, y) && !setChangeIndex(x, y))
			{
				m_nCurKLineDataIndex = JQuoteDraw.getSerial(x,m_csParasTop.m_anPointPos) + 
				 					   jqdkQuoteDataKLine.iFirstKLineIndex;
				if ((m_nCurKLineDataIndex >= 0) && (m_nCurKLineDataIndex <= kldKLineData.m_nValueNum) &&
						!(y >= m_rectBottom.iBottom))
					csViewQuote.repaint();
			}
		}
	}
	// 根据数据的大小，设置颜色
	private int getKLineDataColor(float nValue, float nValueRef)
	{
		int nColor = 0xfffffff9; 
			
		// 比参考价高，显示红色
		if (nValue == nValueRef)
			nColor = 0xfffffff9; 
		else if (nValue < nValueRef)
			nColor = 0xff00ff00; 
		else 
			nColor = 0xffff0000; 

		return nColor;
	} 

	private int nHeightFootbar = 0;

	private void pointerChangeIndex(int x, int y)
	{
		// Same lower-plot test as setChangeIndex, repeated on the release point.
		if(x>m_csParasBottom.m_rectDraw.iLeft&&x<m_csParasBottom.m_rectDraw.iRight
				&&y>m_csParasBottom.m_rectDraw.iTop&&y<m_csParasBottom.m_rectDraw.iBottom)
		{
			// Moves to the next code in iUsedNormType, wrapping to 0, publishes it in
			// JQuoteConst.I_NORM_TECHTYPE and passes it to the data holder.
			jqdkQuoteDataKLine.iTechType ++;
			if(jqdkQuoteDataKLine.iTechType>=iUsedNormType.length)
				jqdkQuoteDataKLine.iTechType = 0;
			JQuoteConst.I_NORM_TECHTYPE = iUsedNormType[jqdkQuoteDataKLine.iTechType];
			jqdkQuoteDataKLine.setTechType(JQuoteConst.I_NORM_TECHTYPE);
			csViewQuote.repaint();
		}
	}

	private void judgeKLineMove()
	{
		// Clearing isLastKline makes later layouts use the current bars-per-screen count.
		jqdkQuoteDataKLine.isLastKline=false;
		float iXMove = iDragX - iPressX;
		float iYMove = iDragY - iPressY;

		// The press point becomes the drag point, so the next call measures only new movement.
		iPressX = iDragX;
		iPressY = iDragY;
		// The move counts as horizontal when 1.5 times |dx| exceeds |dy|. dx 40 and dy 50 give 60
		// > 50, a horizontal move; anything else is treated as a zoom gesture.
		if((Math.abs(iXMove) * 3f/2.0f> Math.abs(iYMove))&&(!m_bShowKLineData))
		{
			// A swipe left by more than 30 pixels shows later bars. The shift is |dx| / pitch
			// bars, so -48 pixels at a pitch of 8 moves 6 bars.
			if(iXMove<-30)
			{
				if(jqdkQuoteDataKLine.iLastKLineIndex <
						(kldKLineData.m_nValueNum + jqdkQuoteDataKLine.iMaxMoveLines - 1))
				{
					JGuage.hide();
					int iMoveIndex;
					int iCount = jqdkQuoteDataKLine.iDataNum;
					// k线未到右边缘, 可以移动
					if (jqdkQuoteDataKLine.iLastKLineIndex < (iCount - 1))
					{
						iMoveIndex = (int)Math.abs(iXMove / iKLineWidth);
						jqdkQuoteDataKLine.iFirstKLineIndex += iMoveIndex;
						jqdkQuoteDataKLine.iLastKLineIndex += iMoveIndex;

						// If the shift passes the last loaded bar, both indices are moved back so
						// the last index is iDataNum - 1, and the first is clamped at 0.
						if (jqdkQuoteDataKLine.iLastKLineIndex >= (iCount - 1))
						{
							int iTemp = Math.abs(jqdkQuoteDataKLine.iLastKLineIndex - iCount + 1);
							jqdkQuoteDataKLine.iFirstKLineIndex -= iTemp;
							jqdkQuoteDataKLine.iLastKLineIndex -= iTemp;

							if (jqdkQuoteDataKLine.iFirstKLineIndex < 0)
								jqdkQuoteDataKLine.iFirstKLineIndex = 0;
						}

						m_nCurKLineDataIndex = jqdkQuoteDataKLine.iLastKLineIndex;

						jqdkQuoteDataKLine.recalcuAixsCurScreen();
						csViewQuote.repaint();
					}
				}
			}else if(iXMove>30)
			{	
				if(jqdkQuoteDataKLine.iFirstKLineIndex>0){
					JGuage.hide();
					int iMoveIndex;
					iMoveIndex = (int)Math.abs(iXMove / iKLineWidth);
					if(jqdkQuoteDataKLine.iFirstKLineIndex > 0)
					{
						jqdkQuoteDataKLine.iFirstKLineIndex -= iMoveIndex;
						jqdkQuoteDataKLine.iLastKLineIndex -= iMoveIndex;

						if(jqdkQuoteDataKLine.iFirstKLineIndex < 0){
							int iTemp = Math.abs(jqdkQuoteDataKLine.iFirstKLineIndex);
							jqdkQuoteDataKLine.iFirstKLineIndex += iTemp;
							jqdkQuoteDataKLine.iLastKLineIndex += iTemp;
						}
						
						m_nCurKLineDataIndex = jqdkQuoteDataKLine.iFirstKLineIndex;

						jqdkQuoteDataKLine.recalcuAixsCurScreen();
						csViewQuote.repaint();
					}
				}
			}
		}else
		{
			// Vertical moves zoom at most once per 600 ms: down by more than 20 pixels shows more
			// bars, up by more than 20 shows fewer.
			long iCurTime = System.currentTimeMillis();
			if(iCurTime - iOldTime < 600)
				return;

			if(iYMove>20)
			{
				reduceKLine();
			}else if(iYMove<-20){
				enlargementKLine();
			}
			iOldTime = iCurTime;
		}
	}
	//-- 画时间, 用时间表示K线的横坐标
	private String timeToInt(JTime csTime, int nAnaPeriod)
	{
		String strTime = "";

		// Intraday types get a time string and daily, weekly and monthly types a date string; any
		// other type gets an empty string.
		switch (nAnaPeriod)
		{
		case 35073:
		case 35074:
		case 35075:
		case 35076:
		case 35077:
		case 35078:
			strTime = csTime.timeMinToString(false,true,8);
			break;
		case 35082:
		case 35083:
		case 35092:
			strTime = csTime.timeDayToString(true);
			break;
		default:
			break;
		}

		return strTime;
	} //-- timeToInt
	
	private String getKLineName()
	{
		String strName = "日线";
		
		// Maps the current cycle code to its label; an unknown code keeps the daily label.
		switch (JQuoteConst.I_CHT_CHOICE)
		{
		case 1:
			strName = "1分钟"; 
			break;
		case 2:
			strName = "5分钟"; 
			break;
		case 4:
			strName = "3分钟"; 
			break;
		case 5:
			strName = "15分钟"; 
			break;
		case 6:
			strName = "30分钟"; 
			break;
		case 3:
			strName = "60分钟"; 
			break;
			
		case 10:
			strName = "日线"; 
			break;
		case 11:
			strName = "周线"; 
			break;
		case 20:
			strName = "月线"; 
			break;
		default:
			break;
		}
		return strName;
	} //-- getKLineName
}

/*
 * Logs into JMarketView through AppDriver against a stub quote server fed from QUOTE or HISTORY,
 * then checks the minute trend, K-line bars, indicator and cycle choice, tick table and news
 * against ticks the test adds. trend() and list() set the market and quote fields that act,
 * tapChart and rows read. The news test sets market itself and leaves quote null. Every user
 * action goes through act, which draws the chart first and synchronizes on app.quote while the
 * action runs. Results are awaited by polling fields of JQuoteDataProcess and its data objects.
 */
package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.data.GridCell;
import com.data.quote.JInfoRMS;
import com.data.quote.JQuoteConst;
import com.data.quote.JQuoteDataKLine;
import com.data.quote.JQuoteDataProcess;
import com.data.quote.JQuoteDataTrend;
import com.data.quote.struct.MPStockCompDayData;
import com.view.AppDriver;
import com.view.JMarketPublicInfo;
import com.view.android.bohai.R;
import com.welmefen.JRect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Minute trend, K-line, indicator and cycle choice, ticks: from a market list of JMarketView. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

	/** No generated ticks: every tick is one the test adds. */
	static final String QUOTE = "ticks 1 0 0 0\nmarket 3001 0 1 0 1234567 0..1439\n"
			+ "inst 3001 cu1301 沪铜1301 cu1301 0 57000 56980 180000\ninst 3001 al1301 沪铝1301 al1301 0 15800 15790 120000\n";

	/** Twenty trading days of generated ticks, one every two minutes. */
	static final String HISTORY = QUOTE.replace("ticks 1 0 0 0", "ticks 1 20 120 0");

	private AppDriver app;
	private JMarketView market;
	private JViewQuote quote;

	@After
	public void stop() {
		// Every test assigns app before anything can fail, so no null check is needed here.
		app.stop();
	}

	/** Logs in, opens the first market's list and, with DPAD centre on its first row, the trend. */
	private JQuoteDataProcess trend() {
		JQuoteDataProcess p = list();
		// Nothing has moved the selection after list(), so DPAD centre opens the first row's
		// trend, which is cu1301 in QUOTE.
		act(() -> quote.keyPressed(KeyEvent.KEYCODE_DPAD_CENTER));
		// The trend object appears before it is filled, so both the null check and bData are
		// needed before callers read its arrays.
		AppDriver.waitUntil("trend", () -> p.jqdtQuoteDataTrend != null && p.jqdtQuoteDataTrend.bData);
		return p;
	}

	private JQuoteDataProcess list() {
		market = AppDriver.marketList();
		// m_csQuoteProcess is the object the tests poll. It stays the same while the screen
		// switches between trend, K-line and ticks.
		quote = (JViewQuote) market.findViewById(R.id.myQuote);
		return quote.m_csQuoteProcess;
	}

	/**
	 * Runs a user action on the screen as drawn (the chart keeps what it last drew); the stand-in
	 * answers after it returns, as over a real network.
	 */
	private void act(Runnable action) {
		// Before layout the width is 0, and createBitmap rejects a zero size, so the draw is
		// skipped then. quote is still null in the news test.
		if (quote != null && quote.getWidth() > 0)
			quote.draw(new Canvas(Bitmap.createBitmap(quote.getWidth(), quote.getHeight(), Bitmap.Config.ARGB_8888)));
		synchronized (app.quote) {
			action.run();
		}
	}

	/** Taps the wheel one row above or below its band until the item is current. */
	private static void spin(WheelView wheel, int item) {
		// One wheel row is taken as twice an 18sp size in pixels. For example, at a scaled density
		// of 1 this is 36 px, and a tap that far from the centre moves the wheel one item.
		float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
		// The loop is capped at 30 taps, so a wheel that never reaches the item ends at the
		// assertion instead of looping forever.
		for (int n = 0; n < 30 && wheel.getCurrentItem() != item; n++) {
			// signum gives -1, 0 or +1. For example, going from current 0 to target 2 taps at
			// height/2 + row, below the centre, until the item is 2.
			float y = wheel.getHeight() / 2f + Math.signum(item - wheel.getCurrentItem()) * row;
			long t = SystemClock.uptimeMillis();
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			// DOWN and UP at the same point 50 ms apart make a tap rather than a drag.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		}
		assertEquals(item, wheel.getCurrentItem());
	}

	/** Taps the chart of JViewQuote. */
	private void tapChart(float x, float y) {
		act(() -> {
			long t = SystemClock.uptimeMillis();
			quote.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			quote.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		});
	}

	/** The K-line's indicator button: the bitmap indexselect at the right end of the indicator pane's first line. */
	private void tapIndicatorButton() {
		JRect c = quote.m_quoteviewkline.m_rectClient;
		float font = JMarketPublicInfo.DEFAULT_FONT_HEIGHT, top = c.iTop + font + 2;
		float height = c.getHeight() - JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT - font - 2;
		// The span starts one font line plus 2 px below the client top and loses the bottom
		// drawer, that line and 2 px. For example, with top 0, height 600, font 20 and drawer 40,
		// the span is 538 tall from y 22, and the tap lands at 22 + 498*2/3 + 3 + 10 = 367, two
		// pixels inside the right edge.
		tapChart(c.iRight - 2, top + (height - 2 * font) * 2 / 3 + 3 + font / 2);
	}

	/**
	 * Opens JQuoteKlineNorm, picks an indicator and a cycle on its wheels (turned to landscape
	 * first if asked), saves, and returns to the chart.
	 */
	private void chooseNormAndCycle(Runnable open, int norm, int cycle, boolean landscape) {
		open.run();
		// open must start JQuoteKlineNorm from market, which AppDriver.next then returns.
		JQuoteKlineNorm screen = AppDriver.next(market, JQuoteKlineNorm.class);
		if (landscape) {
			// Qualifiers switch to landscape and onConfigurationChanged is called directly. The
			// wait for mins to have a height ensures the new layout is measured before spin reads
			// getHeight.
			RuntimeEnvironment.setQualifiers("+land");
			screen.onConfigurationChanged(screen.getResources().getConfiguration());
			AppDriver.waitUntil("landscape layout", () -> screen.findViewById(R.id.mins).getHeight() > 0);
		}
		// The hour wheel selects the indicator row and the mins wheel the cycle row.
		spin((WheelView) screen.findViewById(R.id.hour), norm);
		spin((WheelView) screen.findViewById(R.id.mins), cycle);
		// Save runs inside act because the chart's new data request must not be answered before
		// the click returns.
		act(() -> screen.findViewById(R.id.btnnormsave).performClick());
		// Portrait is restored unconditionally, so later steps start from it whether or not
		// landscape was used.
		RuntimeEnvironment.setQualifiers("+port");
		AppDriver.resume(market);
	}

	@Test
	public void trendShowsTheMinutesAndTheirLivePushes() throws Exception {
		app = new AppDriver(null, QUOTE, null);
		// QUOTE generates no ticks, so the ticks added before login are the day's only trades.
		app.quote.addTick("cu1301", 57100, 2);
		app.quote.addTick("cu1301", 57400, 1);
		JQuoteDataTrend t = trend().jqdtQuoteDataTrend;
		// (57100 x 2 + 57400 x 1) / 3
		assertEquals(57200, t.srdStockRealData.m_anAvePriceValues[t.iDataNum - 1], 0);
		app.quote.addTick("cu1301", 57600, 3);
		// A third tick of 57600 x 3 gives (57100*2 + 57400 + 57600*3) / 6 = 344400 / 6 = 57400 as
		// the new last average, and it arrives by push.
		AppDriver.waitUntil("pushed minute", () -> t.srdStockRealData.m_anAvePriceValues[t.iDataNum - 1] == 57400);
		AppDriver.waitUntil("the new high tops the price axis", () -> t.srdStockRealData.m_nMaxPrice == 57600);
		// The volumes over all minutes sum to 2 + 1 + 3 = 6.
		long volume = 0;
		for (int i = 0; i < t.iDataNum; i++)
			volume += t.srdStockRealData.m_anDealVols[i];
		assertEquals(6, volume);
		// tvfutureMax and tvfutureMin show the day's high of 57600 and low of 57100.
		AppDriver.waitUntil("price panel", () -> ((TextView) market.findViewById(R.id.tvfutureMax)).getText().toString().contains("57600"));
		assertTrue(((TextView) market.findViewById(R.id.tvfutureMin)).getText().toString().contains("57100"));
	}

	@Test
	public void klineAggregatesTheTicksPerCycleWithLiveBars() throws Exception {
		app = new AppDriver(null, QUOTE, null);
		app.quote.addTick("cu1301", 57100, 2);
		app.quote.addTick("cu1301", 57400, 1);
		app.quote.addTick("cu1301", 56800, 4);
		JQuoteDataKLine k = trend().jqdkQuoteDataKLine;
		// quotebutton3 toggles between trend and K-line. Here it opens the K-line.
		act(() -> market.findViewById(R.id.quotebutton3).performClick());
		AppDriver.waitUntil("chart", () -> k.iDataNum > 0);
		// MACD on day bars
		chooseNormAndCycle(this::tapIndicatorButton, 1, 2, false);
		// Row 1 with cycle row 2 gives view 35082 and I_NORM_TECHTYPE 441, and all three ticks
		// fall into one day bar.
		AppDriver.waitUntil("day bars", () -> quote.m_csQuoteProcess.iCurView == 35082 && k.bData && k.iDataNum == 1);
		assertEquals(441, JQuoteConst.I_NORM_TECHTYPE);
		MPStockCompDayData day = k.getKLineData().m_acsStockCompDayData[0];
		// Open is the first tick, 57100. High is 57400. Low and close are the last tick, 56800.
		// Volume is 2 + 1 + 4 = 7.
		assertEquals("open high low close volume", "57100 57400 56800 56800 7",
				(int) day.m_nOpenPrice + " " + (int) day.m_nMaxPrice + " " + (int) day.m_nMinPrice + " " + (int) day.m_nClosePrice + " " + (int) day.m_nTotal);
		app.quote.addTick("cu1301", 57900, 1);
		// The pushed 57900 tick raises the existing bar's high and brings its volume to 8, without
		// adding a bar.
		AppDriver.waitUntil("pushed bar", () -> k.getKLineData().m_acsStockCompDayData[0].m_nMaxPrice == 57900);
		assertEquals(8, (int) k.getKLineData().m_acsStockCompDayData[0].m_nTotal);
		// a newly listed instrument's single bar: DMI, EMV and SAR (wheel rows 11, 12, 17) still draw
		for (int norm : new int[] {11, 12, 17}) {
			chooseNormAndCycle(this::tapIndicatorButton, norm, 2, false);
			AppDriver.waitUntil("day bar", () -> k.bData && k.iDataNum == 1);
			// An empty act forces a draw of the one-bar chart, so each indicator is drawn with a
			// single bar before the check.
			act(() -> {});
			assertEquals(JQuoteConst.I_STOCK_KLINE_VOL + norm, JQuoteConst.I_NORM_TECHTYPE);
		}
		// 1-minute bars: the same ticks, split by minute
		chooseNormAndCycle(() -> act(() -> AppDriver.menu(market, "指标/周期")), 1, 3, true);
		AppDriver.waitUntil("minute bars", () -> quote.m_csQuoteProcess.iCurView == 35073 && k.bData && k.iDataNum > 0);
		double volume = 0;
		for (int i = 0; i < k.iDataNum; i++)
			volume += k.getKLineData().m_acsStockCompDayData[i].m_nTotal;
		// All four ticks (2 + 1 + 4 + 1) are split into minute bars but still total 8, and the
		// last bar closes at the pushed 57900.
		assertEquals(8, (int) volume);
		assertEquals(57900, (int) k.getKLineData().m_acsStockCompDayData[k.iDataNum - 1].m_nClosePrice);
	}

	@Test
	public void ticksListTheDaysTradesNewestFirstAndTakePushes() throws Exception {
		app = new AppDriver(null, QUOTE, null);
		app.quote.addTick("cu1301", 57100, 2);
		app.quote.addTick("cu1301", 57000, 1);
		app.quote.addTick("cu1301", 57050, 3);
		trend();
		act(() -> AppDriver.menu(market, "成交明细"));
		AppDriver.waitUntil("ticks", () -> quote.m_csQuoteProcess.jqdpQuoteDataPrice.bData);
		assertEquals(3, quote.m_csQuoteProcess.jqdpQuoteDataPrice.getResponseTick().length);
		// Rows run newest first. Each volume is signed by the move from the trade before: 57000
		// after 57100 gives -1, and 57050 after 57000 gives +3.
		assertEquals("+57050 +3 +57000 -1 +57100 +2", rows(3));
		app.quote.addTick("cu1301", 56900, 4);
		AppDriver.waitUntil("pushed tick", () -> quote.m_csQuoteProcess.jqdpQuoteDataPrice.getResponseTick().length == 4);
		// The pushed tick goes on top. It is 56900, shown with minus signs, and it follows 57050
		// with volume 4.
		assertEquals("-56900 -4 +57050 +3", rows(2));
	}

	/** Price and volume of the first rows of the tick table. */
	private String rows(int n) {
		// Rows are read from index 1. Column 1 holds the price and column 2 the volume, both
		// trimmed.
		GridCell[][] cells = quote.m_csQuoteProcess.jqdpQuoteDataPrice.getTable().arrGridCell;
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= n; i++)
			b.append(i > 1 ? " " : "").append(cells[i][1].m_Cell.getStrContent().trim()).append(' ').append(cells[i][2].m_Cell.getStrContent().trim());
		return b.toString();
	}

	@Test
	public void newsOpensListsMorePagesArticlesAndShowsTheServersError() throws Exception {
		// The first line is the single root entry the list shows first, followed by 16 articles
		// with ids 1001 to 1016.
		StringBuilder news = new StringBuilder("100|50||公告|\n");
		for (int i = 1; i <= 16; i++)
			news.append(1000 + i).append("|100|2012-11-19 08:00:00|标题").append(i).append("|正文").append(i).append('\n');
		app = new AppDriver(null, QUOTE, news.toString());
		market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		GridView icons = (GridView) market.findViewById(R.id.gridimage);
		AppDriver.waitUntil("main page", () -> icons.getAdapter() != null && icons.getAdapter().getCount() > 1);
		JQuoteNewsTitle[] screen = new JQuoteNewsTitle[1];
		act(() -> {
			// Grid position 1 opens JQuoteNewsTitle. The screen is captured inside act, so it
			// exists before the server answers.
			icons.performItemClick(null, 1, 1);
			screen[0] = AppDriver.next(market, JQuoteNewsTitle.class);
		});
		ListView list = screen[0].listView;
		AppDriver.waitUntil("root list", () -> list.getCount() == 1);
		tap(screen[0], 0);
		// ListView.getCount counts the footer, so 16 here is 15 headlines plus 更多.... Row 15 is
		// that footer, and after tapping it the list holds 16 headlines with no footer.
		AppDriver.waitUntil("first page", () -> list.getCount() == 16 && list.getFooterViewsCount() == 1);
		tap(screen[0], 15);
		AppDriver.waitUntil("more", () -> list.getCount() == 16 && list.getFooterViewsCount() == 0);
		// The 16th headline shows 16:00 for the 08:00 written in the data.
		assertEquals("16、2012-11-19 16:00:00 标题16", title(list, 15));
		tap(screen[0], 15);
		TextView text = (TextView) screen[0].findViewById(R.id.t_newstext);
		AppDriver.waitUntil("article", () -> text.getText().toString().equals("正文16"));
		screen[0].findViewById(R.id.btnnewstitleback).performClick();
		AppDriver.waitUntil("headlines", () -> list.isShown() && list.getCount() == 16);
		// With news.txt cut back to the root line, the server no longer has the article, so
		// opening row 0 again yields its error text.
		app.write("news.txt", "100|50||公告|\n");
		tap(screen[0], 0);
		AppDriver.waitUntil("error text", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("资讯不存在或已删除"));
	}

	/** Taps a row of the news list (or its footer, "更多..."). */
	private void tap(JQuoteNewsTitle screen, int row) {
		screen.lastClicktime = 0;
		act(() -> screen.listView.performItemClick(null, row, row));
	}

	private static String title(ListView list, int row) {
		// The row is built from the adapter with no convert view, so its text can be read even if
		// the row is off screen.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tvtitletime)).getText() + " " + ((TextView) v.findViewById(R.id.tvtitlecontent)).getText();
	}

	@Test
	public void klinePagesBackIntoHistoryAndRefreshesItsCache() throws Exception {
		app = new AppDriver(null, HISTORY, null);
		JQuoteDataKLine k = trend().jqdkQuoteDataKLine;
		act(() -> market.findViewById(R.id.quotebutton3).performClick());
		AppDriver.waitUntil("chart", () -> k.iDataNum > 0);
		chooseNormAndCycle(() -> act(() -> AppDriver.menu(market, "指标/周期")), 0, 3, false);
		AppDriver.waitUntil("minute bars", () -> quote.m_csQuoteProcess.iCurView == 35073 && k.bData && k.iDataNum > 0);
		// loaded and oldest record the first page, so the list's growth and an earlier first date
		// can be checked after zooming out.
		int loaded = k.iDataNum, oldest = k.getKLineData().m_acsStockCompDayData[0].m_nDate;
		// zooming out past the loaded bars asks for the ones before the oldest
		for (int i = 0; i < 5 && k.iKLineNumCurScreen <= loaded; i++)
			act(() -> quote.keyPressed(KeyEvent.KEYCODE_DPAD_DOWN));
		AppDriver.waitUntil("older bars", () -> k.iDataNum > loaded);
		MPStockCompDayData[] bars = k.getKLineData().m_acsStockCompDayData;
		// Older bars are prepended, and the loop below checks that dates stay strictly increasing
		// across the join.
		assertTrue(bars[0].m_nDate < oldest);
		for (int i = 1; i < k.iDataNum; i++)
			assertTrue("bar " + i + " follows the one before", bars[i].m_nDate > bars[i - 1].m_nDate);
		// left for the trend and opened again: the cached bars, brought up to date
		int paged = k.iDataNum;
		act(() -> market.findViewById(R.id.quotebutton3).performClick());
		// Clicking quotebutton3 from the K-line returns to the trend, which trend() also waits for
		// as view 33792.
		AppDriver.waitUntil("trend", () -> quote.m_csQuoteProcess.iCurView == 33792);
		// A 99999 tick added while away must appear as the last close on return, which shows the
		// cached bars were refreshed rather than just reused.
		app.quote.addTick("cu1301", 99999, 5);
		act(() -> market.findViewById(R.id.quotebutton3).performClick());
		AppDriver.waitUntil("refreshed bars", () -> k.bData && k.getKLineData().m_acsStockCompDayData[k.iDataNum - 1].m_nClosePrice == 99999);
		// The tick either lands in the last minute bar or starts a new one, so the count is paged
		// or paged + 1.
		assertTrue(k.iDataNum + " bars after " + paged, k.iDataNum == paged || k.iDataNum == paged + 1);
	}

	@Test
	public void anInstrumentWithNoTicksTodayHasAFlatTrendNoTicksAndNoBars() throws Exception {
		app = new AppDriver(null, QUOTE, null);
		JQuoteDataProcess p = list();
		// DPAD down moves the selection to the second row, al1301, which has no ticks.
		act(() -> quote.keyPressed(KeyEvent.KEYCODE_DPAD_DOWN));
		act(() -> quote.keyPressed(KeyEvent.KEYCODE_DPAD_CENTER));
		AppDriver.waitUntil("trend", () -> p.jqdtQuoteDataTrend != null && p.jqdtQuoteDataTrend.bData);
		JQuoteDataTrend t = p.jqdtQuoteDataTrend;
		assertEquals("al1301", new String(t.psePhoneSymbolEx.sb.aCode).trim());
		assertTrue(t.iDataNum > 0);
		for (int i = 0; i < t.iDataNum; i++)
			assertEquals("minute " + i, "15800 0", (int) t.srdStockRealData.m_anPriceValues[i] + " " + t.srdStockRealData.m_anDealVols[i]);
		act(() -> AppDriver.menu(market, "成交明细"));
		// With no ticks, the tick view only raises this toast. quotebutton5 then brings back the
		// trend.
		AppDriver.toast("当前没有数据！");
		act(() -> market.findViewById(R.id.quotebutton5).performClick());
		AppDriver.waitUntil("trend again", () -> p.iCurView == 33792);
		act(() -> market.findViewById(R.id.quotebutton3).performClick());
		AppDriver.waitUntil("no bars", () -> p.jqdkQuoteDataKLine.bData);
		assertEquals(0, p.jqdkQuoteDataKLine.iDataNum);
		// the first tick of the day, pushed onto the empty tick table, makes one row
		act(() -> AppDriver.menu(market, "成交明细"));
		// Masking with 0xff00 compares only the high byte of the view code, whatever its low byte
		// holds.
		AppDriver.waitUntil("empty ticks", () -> (p.iCurView & 0xff00) == 36608 && p.jqdpQuoteDataPrice.bData);
		app.quote.addTick("al1301", 15810, 1);
		// getResponseTick can be null until the first push, so it is checked before rows reads the
		// table.
		AppDriver.waitUntil("pushed tick", () -> p.jqdpQuoteDataPrice.getResponseTick() != null && rows(1).startsWith("+15810"));
		assertEquals(1, p.jqdpQuoteDataPrice.getResponseTick().length);
	}

	@Test
	public void indicatorAndAverageSettingsApplyToTheChart() throws Exception {
		app = new AppDriver(null, HISTORY, null);
		JQuoteDataKLine k = trend().jqdkQuoteDataKLine;
		act(() -> market.findViewById(R.id.quotebutton3).performClick());
		AppDriver.waitUntil("bars", () -> k.bData && k.iDataNum > 20);
		// the indicators a tap on the indicator pane goes through: BOLL added on JQuoteKLineNormSetup
		act(() -> AppDriver.menu(market, "指标/周期"));
		JQuoteKlineNorm norm = AppDriver.next(market, JQuoteKlineNorm.class);
		norm.findViewById(R.id.btnnormchange).performClick();
		JQuoteKLineNormSetup setup = AppDriver.next(norm, JQuoteKLineNormSetup.class);
		ListView rows = (ListView) setup.findViewById(R.id.listblockssetup);
		// Clicking the child with id 447 in row 7's view adds the indicator that closes the
		// sequence checked below.
		rows.getAdapter().getView(7, null, rows).findViewById(447).performClick();
		setup.findViewById(R.id.btnblockssetupsave).performClick();
		AppDriver.resume(market);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			// Each tap just above the bottom drawer and its font line steps to the next indicator,
			// so six taps walk the whole list.
			tapChart(quote.getWidth() / 2f, quote.m_quoteviewkline.m_rectClient.iBottom - JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT
					- JMarketPublicInfo.DEFAULT_FONT_HEIGHT - 5);
			shown.append(JQuoteConst.I_NORM_TECHTYPE).append(' ');
		}
		assertEquals("440 441 442 443 444 447 ", shown.toString());
		assertTrue("BOLL pane's scale on the 21 day bars", k.getKLineData().m_nMaxVol >= k.getKLineData().m_nMinVol);
		// moving averages: one more bar for the first, and (VIP) its shift
		act(() -> AppDriver.menu(market, "K线参数"));
		JQuoteKLineAverage average = AppDriver.next(market, JQuoteKLineAverage.class);
		TextView period = (TextView) average.findViewById(R.id.txtage1);
		// n is the first average's period plus one, the step klnextbtn1 takes. The shift is set to
		// 3, and JInfoRMS holds both after save.
		int n = Integer.parseInt(period.getText().toString()) + 1;
		average.findViewById(R.id.klnextbtn1).performClick();
		((TextView) average.findViewById(R.id.txtmove1)).setText("3");
		average.findViewById(R.id.btnklinesave).performClick();
		AppDriver.resume(market);
		assertEquals(n + " 3", JInfoRMS.AN_CURVE_PARAS[0] + " " + JInfoRMS.AN_REMOVE_PARAS[0]);
		MPStockCompDayData[] bars = k.getKLineData().m_acsStockCompDayData;
		double sum = 0;
		for (int i = k.iDataNum - n; i < k.iDataNum; i++)
			sum += bars[i].m_nClosePrice;
		// The last value of the first price curve must equal the mean of the last n closes. For
		// example, n = 6 averages bars iDataNum-6 to iDataNum-1.
		assertEquals(sum / n, k.getKLineData().m_anPriceCurve[0][k.iDataNum - 1], 1e-6);
	}
}

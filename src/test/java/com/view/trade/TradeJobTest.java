/*
 * Robolectric tests of the trade screens, run against a trade side that AppDriver starts with the
 * ACCOUNTS and GOODS lines and a cu1301 tick at 50000. @Before builds the app and clears seen. The
 * helpers wrap the UI: login opens the order screen and waits for the ask price. order presses buy
 * or sell and answers a confirm prompt. dialog waits for each new alert and stores it in seen, so
 * the following call waits for a later one. row and tap read and touch the trade table's grid.
 * Each test checks server answers, table rows, toasts or saved preferences after a trade job.
 */
package com.view.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.view.AppDriver;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Trade jobs, driven from JMarketView's bottom 交易 button against the trade stand-in, with an
 * account of 100000 and cu1301 at 50000 (bid 49999, ask 50001): a lot costs 50000 x 5 x 0.10
 * margin and 10 fee.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobTest {

	/**
	 * Account 10001 with password 123456, as login() uses, and a balance of 100000.00, from which
	 * the funds and lot figures below are worked out.
	 */
	static final String ACCOUNTS = "account 10001 123456 100000.00\n";
	/**
	 * One line per item; al1301's 0.1005 is the value later shown as 10.05%.
	 */
	static final String GOODS = "cu1301 沪铜1301 cu1301 0 5 0.10 10.00 50000\nal1301 沪铝1301 al1301 0 5 0.1005 6.00 15800\n";

	private AppDriver app;

	@Before
	public void start() throws Exception {
		String quote = AppDriver.read("quote.txt", null).replace(" 120 5\n", " 120 0\n");
		app = new AppDriver(null, quote, null, ACCOUNTS, GOODS);
		app.quote.addTick("cu1301", 50000, 1);
		// seen is static, so it is cleared here; otherwise a dialog from an earlier test could
		// count as already seen.
		seen = null;
	}

	@After
	public void stop() {
		app.stop();
	}

	/** The market list, past the notice dialog that the quote side shows. */
	private static JMarketView market() {
		JMarketView market = AppDriver.marketList();
		// Records the notice dialog as seen, so the first dialog() call waits for a newer one.
		seen = ShadowAlertDialog.getLatestAlertDialog();
		return market;
	}

	private static JTradeOrder login() {
		JTradeOrder order = AppDriver.tradeLogin(market(), "10001", "123456");
		// Waits for the ask, 50001, on the buy button, so every test starts with the quote already
		// in.
		AppDriver.waitUntil("quote", () -> "50001".equals(text(order, R.id.orderbtnBuyPrice)));
		return order;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Compared by identity in dialog(): a dialog counts as new only when it is a different object
	 * from this one.
	 */
	private static AlertDialog seen;

	/** Waits for a dialog that the last call did not see and returns its text. */
	private static String dialog() {
		// Progress dialogs are passed over, so a busy indicator is never taken as the answer.
		AppDriver.waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != seen
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		seen = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(((ShadowAlertDialog) Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getMessage());
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppDriver.waitUntil("idle", () -> true);
	}

	/** Presses buy or sell and confirms the order if asked; returns the server's answer. */
	private static String order(JTradeOrder order, int button) {
		order.findViewById(button).performClick();
		String answer = dialog();
		// A confirm prompt ends with 确认吗？; when ordering sends at once, the first dialog is
		// already the answer and no button is pressed.
		if (answer.endsWith("确认吗？")) {
			press(DialogInterface.BUTTON_POSITIVE);
			answer = dialog();
		}
		return answer;
	}

	/** The texts of a row of the table, or "" while there is none. */
	private static String row(int row) {
		// The grid is null until a table is shown, and a row past its end gives "", so row(int,
		// String) keeps waiting.
		com.data.GridCanvas grid = JMarketView.m_csMain.cs_JMainCanvas.m_Gridcanvas;
		StringBuilder sb = new StringBuilder();
		if (grid != null && row < grid.arrGridCell.length)
			for (com.data.GridCell c : grid.arrGridCell[row])
				sb.append(c.m_Cell.getStrContent()).append(' ');
		return sb.toString().trim();
	}

	/** Waits until the table's row shows the text. */
	private static void row(int row, String text) {
		// contains, not equals, so callers can match part of a row, such as just a price.
		AppDriver.waitUntil("row " + row + ": " + text, () -> row(row).contains(text));
	}

	/** Opens a list from a bottom button. */
	private static ListViewTable list(Activity from, int button) {
		from.findViewById(button).performClick();
		// When from is already a ListViewTable, the button changes its content in place and the
		// same screen is returned; otherwise a new one is started.
		return from instanceof ListViewTable ? (ListViewTable) from : AppDriver.next(from, ListViewTable.class);
	}

	/** Taps a row of the table: a tap on the selected row (at first row 1) acts on it. */
	private static void tap(ListViewTable list, int row) {
		View table = list.findViewById(R.id.mytradetable);
		// Aims 2 px into the row, so with a row height of 40, row 1 is touched at y = 42.
		int y = row * JMarketView.m_csMain.cs_JMainCanvas.iBlocksRowHeight + 2;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and point make the tap.
		table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void riskNoticeRefuseReturnsToTheMarketAndDontShowAgainSkipsIt() {
		JMarketView market = market();
		market.findViewById(R.id.quotebutton4).performClick();
		JDialog risk = AppDriver.next(market, JDialog.class);
		risk.findViewById(R.id.btnDialogBack).performClick();
		assertTrue(risk.isFinishing());
		// Refusing the notice starts JMarketView again.
		assertEquals(JMarketView.class.getName(), shadowOf(risk).getNextStartedActivity().getComponent().getClassName());
		market.findViewById(R.id.quotebutton4).performClick();
		risk = AppDriver.next(market, JDialog.class);
		((CheckBox) risk.findViewById(R.id.cbnomorehint)).setChecked(true);
		risk.findViewById(R.id.btnDialogOK).performClick();
		AppDriver.back(AppDriver.next(market, JTradeLogin.class));
		market.findViewById(R.id.quotebutton4).performClick();
		AppDriver.next(market, JTradeLogin.class);
	}

	@Test
	public void wrongTradePasswordIsRefusedAndTheSavedAccountIsOfferedAfterLeaving() {
		JMarketView market = market();
		JTradeLogin login = AppDriver.openTradeLogin(market);
		assertEquals("本地交易", ((Spinner) login.findViewById(R.id.loginSpinnerServer)).getSelectedItem());
		((CheckBox) login.findViewById(R.id.cb_autosave)).setChecked(true);
		AppDriver.pressTradeLogin(login, "10001", "654321");
		// The wrong password is answered by a dialog, and the login button stays visible for
		// another try.
		assertEquals("帐号或密码错误！", dialog());
		assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
		AppDriver.pressTradeLogin(login, "10001", "123456");
		JTradeOrder order = AppDriver.next(login, JTradeOrder.class);
		AppDriver.menu(order, "退出交易");
		assertTrue(order.isFinishing());
		// Leaving the trade screen clears the trade login flag on the main canvas.
		assertFalse(JMarketView.m_csMain.cs_JMainCanvas.m_bTradeLogin);
		// cb_autosave was ticked, so the account is filled in when the login screen is opened
		// again.
		assertEquals("10001", text(AppDriver.openTradeLogin(market), R.id.loginName));
	}

	@Test
	public void confirmedBuyFillsIntoHoldingsAndFunds() {
		JTradeOrder order = login();
		type(order, R.id.OrderNumber, "2");
		order.findViewById(R.id.orderbtnBuyPrice).performClick();
		String confirm = dialog();
		// The confirm text gives the side and type, the quantity and the ask 50001.
		assertTrue(confirm, confirm.contains("买入  订立") && confirm.contains("数量:2") && confirm.contains("价格:50001"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("委托交易成功！", dialog());
		// A filled order adds its item to the favourites, one entry here.
		assertEquals("the ordered item is a favourite", 1, com.data.quote.JQuoteDataProcess.m_csQuoteProcess.vcSelStockInfoVec.size());
		ListViewTable holdings = list(order, R.id.btnQuote02);
		row(1, "cu1301 买入 2 2 50000.00");
		AppDriver.menu(holdings, "查资金");
		JTradeFunds funds = AppDriver.next(holdings, JTradeFunds.class);
		// 100000 less the fee 2 x 10 and the margin 2 x 25000
		AppDriver.waitUntil("funds", () -> "49980.00".equals(text(funds, R.id.txtfunds12)));
	}

	@Test
	public void steppersAndOneKeyOrdersSendAtOnceWithinTheFunds() {
		JTradeOrder order = login();
		order.findViewById(R.id.backbtn02).performClick();
		assertEquals("49999", text(order, R.id.OrderPrice));
		order.findViewById(R.id.backbtn02).performClick();
		order.findViewById(R.id.backbtn02).performClick();
		order.findViewById(R.id.backbtn01).performClick();
		assertEquals("50000", text(order, R.id.orderbtnSellPrice));
		// Lots start at 1; backbtn04 raises them to 2, and two presses of backbtn03 give 1, then 1
		// again, so the count stops at 1.
		order.findViewById(R.id.backbtn04).performClick();
		assertEquals("2", text(order, R.id.OrderNumber));
		order.findViewById(R.id.backbtn03).performClick();
		order.findViewById(R.id.backbtn03).performClick();
		assertEquals("1", text(order, R.id.OrderNumber));
		order.findViewById(R.id.one_toggle).performClick();
		assertTrue(dialog().length() > 0);
		press(DialogInterface.BUTTON_POSITIVE);
		// kept for the next start
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("trade129", 0).getInt("TradeOK", 1));
		type(order, R.id.OrderNumber, "4");
		// Four lots need 4 x (25000 + 10) = 100040, more than 100000; three need 75030 and fit.
		assertEquals("可用资金不足！", order(order, R.id.orderbtnSellPrice));
		type(order, R.id.OrderNumber, "3");
		assertEquals("委托交易成功！", order(order, R.id.orderbtnSellPrice));
	}

	@Test
	public void bigOpenQueryShowsTheLotsTheFundsAllow() {
		JTradeOrder order = login();
		type(order, R.id.OrderPrice, "50000");
		// The result is whole lots: 100000 / 25010 is about 3.998, so 3.
		order.findViewById(R.id.orderbtnCheckBigOpen).performClick();
		// 100000 / (25000 + 10)
		AppDriver.waitUntil("lots", () -> "3".equals(text(order, R.id.OrdertxtBigOpen)));
	}

	@Test
	public void aHoldingIsClosedFromItsListAndBothDealsAreListed() {
		JTradeOrder order = login();
		type(order, R.id.OrderNumber, "2");
		assertEquals("委托交易成功！", order(order, R.id.orderbtnBuyPrice));
		ListViewTable holdings = list(order, R.id.btnQuote02);
		row(1, "cu1301 买入 2 2");
		// Row 1 is selected at first, so this tap acts on it and opens an order screen set to
		// close the 2 held lots.
		tap(holdings, 1);
		JTradeOrder close = AppDriver.next(holdings, JTradeOrder.class);
		AppDriver.waitUntil("close preset", () -> ((RadioButton) close.findViewById(R.id.closestore)).isChecked() && "2".equals(text(close, R.id.OrderNumber)));
		// closetoday makes the sell a 平今, which the confirm text shows.
		close.findViewById(R.id.closetoday).performClick();
		close.findViewById(R.id.orderbtnSellPrice).performClick();
		assertTrue(dialog().contains("卖出  平今"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("委托交易成功！", dialog());
		// After the close, the holdings button finds nothing and only shows a toast.
		list(close, R.id.btnQuote02);
		AppDriver.toast("当前没有持仓记录！");
		AppDriver.menu(close, "查成交");
		AppDriver.next(close, ListViewTable.class);
		row(1, "cu1301 买入 订立 50000.00 2");
		row(2, "cu1301 卖出 平今 50000.00 2");
	}

	@Test
	public void cancelTakesAnOpenOrderOffAndCancellingAFilledOneIsRefused() {
		JTradeOrder order = login();
		// Limits of 48000 and 49000 are below the 50001 ask, so both orders stay open as 已报.
		type(order, R.id.OrderPrice, "48000");
		assertEquals("委托交易成功！", order(order, R.id.orderbtnBuyPrice));
		type(order, R.id.OrderPrice, "49000");
		assertEquals("委托交易成功！", order(order, R.id.orderbtnBuyPrice));
		ListViewTable orders = list(order, R.id.btnQuote03);
		row(1, "cu1301 买入 订立 48000.00 1 已报");
		list(orders, R.id.btnTrade04);
		row(2, "49000.00");
		tap(orders, 1);
		orders.findViewById(R.id.btnTrade04).performClick();
		String result = dialog();
		assertTrue(result, result.contains("撤单成功"));
		// The negative button only dismisses the result; row 1 then shows the remaining 49000
		// order.
		press(DialogInterface.BUTTON_NEGATIVE);
		row(1, "49000.00");
		// A tick at 48500 fills the 49000 buy but not the cancelled 48000 one.
		app.quote.addTick("cu1301", 48500, 1);
		tap(orders, 1);
		orders.findViewById(R.id.btnTrade04).performClick();
		assertEquals("该委托已成交，不能撤单！", dialog());
		// btnTrade03 lists all orders with their final states, 已撤 and 已成.
		list(orders, R.id.btnTrade03);
		row(1, "48000.00 1 已撤");
		row(2, "49000.00 1 已成");
	}

	@Test
	public void settingsTurnOffTheNoticeAndSetTheDefaultLots() {
		JTradeOrder order = login();
		AppDriver.menu(order, "交易设置");
		JTradeSetUp setup = AppDriver.next(order, JTradeSetUp.class);
		ListView items = (ListView) setup.findViewById(R.id.m_dlstview);
		AppDriver.waitUntil("items", () -> items.getChildCount() == 3);
		// Item 2 opens the lots popup; two addhands presses raise the default from 1 to 3.
		items.performItemClick(items.getChildAt(2), 2, 2);
		View lots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		lots.findViewById(R.id.addhands).performClick();
		lots.findViewById(R.id.addhands).performClick();
		lots.findViewById(R.id.dbtn_ok).performClick();
		// Item 0 gets choice 1 and item 1 gets choice 0 in their popups.
		for (int item = 0; item < 2; item++) {
			items.performItemClick(items.getChildAt(item), item, item);
			ListView choice = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.viewba);
			choice.performItemClick(null, 1 - item, 1 - item);
		}
		setup.findViewById(R.id.btnTradeSetUpSave).performClick();
		AppDriver.toast("保存成功");
		setup.findViewById(R.id.btnTradeSetUpBack).performClick();
		JTradeOrder again = AppDriver.next(setup, JTradeOrder.class);
		AppDriver.waitUntil("default lots", () -> "3".equals(text(again, R.id.OrderNumber)));
		assertEquals("委托交易成功！", order(again, R.id.orderbtnBuyPrice));
		// With these settings a filled order adds no favourite, unlike in
		// confirmedBuyFillsIntoHoldingsAndFunds.
		assertEquals(0, com.data.quote.JQuoteDataProcess.m_csQuoteProcess.vcSelStockInfoVec.size());
		AppDriver.back(again);
		// Still logged in, the 交易 button goes straight to the order screen.
		JMarketView.m_csMain.findViewById(R.id.quotebutton4).performClick();
		AppDriver.next(JMarketView.m_csMain, JTradeOrder.class);
	}

	@Test
	public void aChangedPasswordIsNeededAtTheNextLogin() {
		JTradeOrder order = login();
		AppDriver.menu(order, "密码修改");
		JTradeUpdatePwd pwd = AppDriver.next(order, JTradeUpdatePwd.class);
		type(pwd, R.id.trade_oldpwd, "123456");
		type(pwd, R.id.trade_newpwd, "654321");
		type(pwd, R.id.trade_truepwd, "654321");
		pwd.findViewById(R.id.btnTradeSetUpSave).performClick();
		JTradeLogin login = AppDriver.next(pwd, JTradeLogin.class);
		// The change sends the user back to the login screen, where the old password is then
		// refused.
		assertEquals("密码修改成功，请重新登录。", dialog());
		AppDriver.pressTradeLogin(login, "10001", "123456");
		assertEquals("帐号或密码错误！", dialog());
		AppDriver.pressTradeLogin(login, "10001", "654321");
		AppDriver.next(login, JTradeOrder.class);
	}

	@Test
	public void theGoodsListLeadsToAGoodsDetails() {
		JTradeOrder order = login();
		AppDriver.menu(order, "商品信息");
		JTradeShopList goods = AppDriver.next(order, JTradeShopList.class);
		ListView items = (ListView) goods.findViewById(R.id.shopinfolist);
		AppDriver.waitUntil("goods", () -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
		assertEquals("1 沪铜1301 cu1301", items.getAdapter().getItem(0));
		items.performItemClick(null, 0, 0);
		JTradeShopInfo info = AppDriver.next(goods, JTradeShopInfo.class);
		// 52500.00 is 5% above the 50000 price.
		AppDriver.waitUntil("details", () -> text(info, R.id.t_shopinfotext).contains("当日涨幅上限：￥52500.00"));
		info.findViewById(R.id.btnshopinfoback).performClick();
		goods = AppDriver.next(info, JTradeShopList.class);
		((ListView) goods.findViewById(R.id.shopinfolist)).performItemClick(null, 1, 1);
		JTradeShopInfo al = AppDriver.next(goods, JTradeShopInfo.class);
		AppDriver.waitUntil("al1301 details", () -> text(al, R.id.t_shopinfotext).contains("买方保证金标准：10.05%"));
	}

	@Test
	public void aLostConnectionOffersToReconnect() throws Exception {
		JTradeOrder order = login();
		app.trade.stop();
		String lost = dialog();
		assertTrue(lost, lost.contains("断线"));
		// The trade side is restarted before the reconnect offer is accepted, so the new login
		// succeeds.
		app.restartTrade();
		press(DialogInterface.BUTTON_POSITIVE);
		AppDriver.toast("登录成功！");
		list(order, R.id.btnQuote02);
		AppDriver.toast("当前没有持仓记录！");
	}

	@Test
	public void anIdleSessionEndsAndLeadsBackToTheTradeLogin() throws Exception {
		app.stop();
		// The app is rebuilt with an idle line ahead of the account and no quote data.
		app = new AppDriver(null, null, null, "idle 1\n" + ACCOUNTS, GOODS);
		JTradeOrder order = AppDriver.tradeLogin(market(), "10001", "123456");
		long loggedIn = System.currentTimeMillis();
		// Waits until more than 1500 ms have passed since login, then tries a list.
		AppDriver.waitUntil("idle time", () -> System.currentTimeMillis() - loggedIn > 1500);
		ListViewTable holdings = list(order, R.id.btnQuote02);
		// The message names 20 minutes whatever the idle line sets.
		assertEquals("操作停止时间超过20分钟，请重新登录！", dialog());
		press(DialogInterface.BUTTON_NEGATIVE);
		AppDriver.next(holdings, JTradeLogin.class);
	}

	@Test
	public void tradeScreensOpenInLandscape() {
		// Set before login, so every trade screen opened in this test is in landscape.
		RuntimeEnvironment.setQualifiers("+land");
		JTradeOrder order = login();
		assertEquals(android.content.res.Configuration.ORIENTATION_LANDSCAPE, order.getResources().getConfiguration().orientation);
		assertEquals("委托交易成功！", order(order, R.id.orderbtnBuyPrice));
		list(order, R.id.btnQuote02);
		row(1, "cu1301 买入 1 1 50000.00");
	}
}

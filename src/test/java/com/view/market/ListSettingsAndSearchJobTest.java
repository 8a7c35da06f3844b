/*
 * Robolectric tests that start the app through AppDriver with given login and quote data, open the
 * market list (JMarketView) and drive its settings screens and code query. Each test calls start
 * first, which sets the app and market fields that header, query and the @After stop all use. The
 * tests act through menus, buttons, keys and dialogs. ListDriver.waitCodes then blocks until the
 * list shows the expected codes in the expected order. Headers are read from grid row 0, so the
 * tests can check both which columns the list shows and in what order it shows its rows.
 */
package com.view.market;

import static com.view.market.ListDriver.waitCodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.view.AppDriver;
import com.view.JMarketPublicInfo;
import com.view.android.bohai.R;
import com.welmefen.JCommFactory;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The list setting screens (columns, block bar) and the code-query dialog, reached from JMarketView. */
@RunWith(RobolectricTestRunner.class)
public class ListSettingsAndSearchJobTest {

	private AppDriver app;
	private JMarketView market;

	/**
	 * Passes auth and quotes on to AppDriver unchanged (null auth in most tests) and keeps the
	 * resulting market list for the helpers.
	 */
	private void start(String auth, String quotes) throws Exception {
		app = new AppDriver(auth, quotes, null);
		market = AppDriver.marketList();
	}

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Row 0 of the list's grid is the header row; removing every < and > lets a header compare as
	 * its bare name, such as 最新.
	 */
	private String header(int c) {
		return ListDriver.table(market).arrGridCell[0][c].m_Cell.getStrContent().replaceAll("[<>]", "");
	}

	@Test
	public void theTitleSetupChoosesAndOrdersTheColumnsOfItsMarketType() throws Exception {
		start(null, MarketListJobTest.quotes());
		waitCodes(market, MarketListJobTest.market(0, JMarketPublicInfo.iLoadNumber));
		AppDriver.menu(market, "抬头设置");
		JQuoteTaxisTitleSetUp setup = AppDriver.next(market, JQuoteTaxisTitleSetUp.class);
		assertTrue(((RadioButton) setup.findViewById(R.id.furturetaxi)).isChecked());
		ListView rows = (ListView) setup.findViewById(R.id.listtaxissetup);
		ListDriver.rowChild(rows, 2, 0);
		ListDriver.rowChild(rows, 4, 1);
		// Saving finishes the setup screen; only after resume does the list show the saved columns
		// that the next asserts read.
		setup.findViewById(R.id.btntaxissetupsave).performClick();
		assertTrue(setup.isFinishing());
		AppDriver.resume(market);
		assertEquals("品种名称 最新 卖价 买价", header(0) + " " + header(1) + " " + header(2) + " " + header(3));
		// ListDriver.col returns -1 when no header has that name, so 涨跌 is no longer among the
		// columns.
		assertEquals(-1, ListDriver.col(market, "涨跌"));
		// Changing columns must leave the listed codes and their order as they were.
		waitCodes(market, MarketListJobTest.market(0, JMarketPublicInfo.iLoadNumber));
	}

	@Test
	public void theBlockSetupChoosesAndOrdersTheBlockBar() throws Exception {
		// The block's name goes to the quote server at login and comes back for the bar.
		start(AppDriver.read("auth.xml", null).replace("Name=\"主力合约\"", "Name=\"主力é📈\""), MarketListJobTest.quotes());
		// Snapshot of the stored block order, taken before any edit, so the check after 返回 can
		// compare against it.
		String order = Arrays.toString(JCommFactory.jirRmsForm.rmsStockBlock.allLoad);
		market.findViewById(R.id.slidingbutton).performClick();
		SlidingBlockSetUp left = AppDriver.next(market, SlidingBlockSetUp.class);
		ListDriver.rowChild((ListView) left.findViewById(R.id.listblockssetup), 4, 1);
		left.findViewById(R.id.btnblockssetupback).performClick();
		assertEquals("a move left with 返回 is not kept", order, Arrays.toString(JCommFactory.jirRmsForm.rmsStockBlock.allLoad));
		AppDriver.resume(market);
		market.findViewById(R.id.slidingbutton).performClick();
		SlidingBlockSetUp setup = AppDriver.next(market, SlidingBlockSetUp.class);
		ListView rows = (ListView) setup.findViewById(R.id.listblockssetup);
		ListDriver.rowChild(rows, 4, 0);
		ListDriver.rowChild(rows, 4, 1);
		setup.findViewById(R.id.btnblockssetupsave).performClick();
		assertTrue(setup.isFinishing());
		AppDriver.resume(market);
		StringBuilder bar = new StringBuilder();
		// Asks the adapter for each item's view and joins their texts; the expected bar keeps the
		// spaces each item's text carries.
		for (int i = 0; i < market.listblock.getAdapter().getCount(); i++)
			bar.append(((TextView) market.listblock.getAdapter().getView(i, null, market.listblock)).getText());
		assertEquals(" 上海期货  主力é📈  中金所 ", bar.toString());
		// Position 1 is the renamed block, whose members are then loaded into the list.
		market.listblock.performItemClick(null, 1, 1);
		waitCodes(market, "cu1301", "m1301", "SR301", "IF1212");
	}

	/** Opens the code query with the SEARCH key, presses these keys and 查询. */
	private void query(int... keys) {
		// The SEARCH key goes straight to onKeyDown, and ListDriver.dialog(false) then returns the
		// query dialog; keys are clicked in order, so Btn1 then Btn3 enters 13.
		market.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		AlertDialog d = ListDriver.dialog(false);
		for (int k : keys)
			d.findViewById(k).performClick();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aCodeQueryOpensOneMatchListsSeveralAndRefusesNone() throws Exception {
		start(null, MarketListJobTest.quotes());
		waitCodes(market, MarketListJobTest.market(0, JMarketPublicInfo.iLoadNumber));
		AppDriver.menu(market, "商品搜索");
		AlertDialog d = ListDriver.dialog(false);
		d.findViewById(R.id.Btnsh).performClick();
		// Lets the main looper run so the strip is filled after Btnsh before its first child is
		// read.
		ShadowLooper.idleMainLooper();
		HorizontialListView strip = (HorizontialListView) d.findViewById(R.id.listblock);
		assertEquals("铜  ", ((TextView) strip.getChildAt(0)).getText().toString());
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Opening needs both iCurView at 33792 and the code bytes, trimmed of padding, equal to
		// cu1301.
		AppDriver.waitUntil("cu1301 opened", () -> market.m_dtpress.iCurView == 33792
				&& "cu1301".equals(new String(market.m_dtpress.psePhoneSymbolEx.sb.aCode).trim()));

		query(R.id.Btn1, R.id.Btn3);
		// The input 13 matches several items, so a second list dialog opens; its title gives the
		// count 3 and item 1 is picked.
		AppDriver.waitUntil("pick list", () -> ListDriver.dialog(true) != null);
		AlertDialog pick = ListDriver.dialog(true);
		assertEquals("13(共3条)", String.valueOf(shadowOf(pick).getTitle()));
		assertEquals("品种13(x13)", pick.getListView().getAdapter().getItem(1));
		shadowOf(pick).clickOnItem(1);
		AppDriver.waitUntil("x13 opened", () -> "x13".equals(new String(market.m_dtpress.psePhoneSymbolEx.sb.aCode).trim()));

		query(R.id.Btnzj);
		AppDriver.waitUntil("IF1212 opened", () -> "IF1212".equals(new String(market.m_dtpress.psePhoneSymbolEx.sb.aCode).trim()));

		// The input 99 matches nothing, so only the refusal toast follows and nothing opens.
		query(R.id.Btn9, R.id.Btn9);
		AppDriver.toast("输入的代码不存在,或当前用户无此权限,请重新输入！");
	}

	@Test
	public void aShortcutListsItsMarketByChangeAndTheNameHeaderRestoresTheMarketOrder() throws Exception {
		// Swaps market 3002 in the login data for 1001 so the stock market and its three items are
		// reachable.
		String auth = AppDriver.read("auth.xml", null).replace("M=\"3002\" N=\"大连商品\"", "M=\"1001\" N=\"深证A股\"");
		start(auth, "ticks 1 0 86400 0\nmarket 1001 1 100 0 1234567 0..1439\nmarket 3001 0 1 0 1234567 0..1439\n"
				+ "inst 3001 cu1301 沪铜1301 cu1301 0 57000 57000 1000\ninst 1001 000001 平安银行 000001 2 10.00 10.00 0\n"
				+ "inst 1001 000002 万科A 000002 2 8.00 8.00 0\ninst 1001 000004 国农科技 000004 2 20.00 20.00 0\n");
		// Against their 10.00, 8.00 and 20.00 bases these ticks give +5%, -5% and +7.5%, so
		// ordering by change gives 000004, 000001, 000002.
		app.quote.addTick("000001", 10.50, 100);
		app.quote.addTick("000002", 7.60, 100);
		app.quote.addTick("000004", 21.50, 100);
		waitCodes(market, "000001", "000002", "000004");
		query(R.id.Btn6, R.id.Btn3);
		waitCodes(market, "000004", "000001", "000002");
		assertEquals("涨幅%", header(1));
		// A tap on header row 0 brings back the order the market had before the shortcut.
		ListDriver.tapRow(market, 0, 5);
		waitCodes(market, "000001", "000002", "000004");
	}
}

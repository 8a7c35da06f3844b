package com.view.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.view.AppDriver;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Trade jobs, from JMarketView's bottom 交易 button against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobTest {

	static final String ACCOUNTS = "account 10001 123456 100000.00\n";
	static final String GOODS = "cu1301 沪铜1301 cu1301 0 5 0.10 10.00 50000\nal1301 沪铝1301 al1301 0 5 0.10 6.00 15800\n";

	private AppDriver app;

	@Before
	public void start() throws Exception {
		String quote = new String(Files.readAllBytes(Paths.get("stubs/data/quote.txt")), "UTF-8").replace(" 120 5\n", " 120 0\n");
		app = new AppDriver(null, quote, null, ACCOUNTS, GOODS);
		app.quote.addTick("cu1301", 50000, 1);
	}

	@After
	public void stop() {
		app.stop();
	}

	private static JTradeOrder login() {
		return AppDriver.tradeLogin(AppDriver.marketList(), "10001", "123456");
	}

	/** The text of the latest dialog, once one shows that the previous call did not see. */
	private static String dialog(AlertDialog before) {
		AppDriver.waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog() != null);
		return String.valueOf(((ShadowAlertDialog) Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getMessage());
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppDriver.waitUntil("idle", () -> true);
	}

	/** Picks an item of the screen's popup menu (btnQuote06 / btnTrade06). */
	private static void menu(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) popup.getContentView().findViewById(R.id.menuGridChange)).performItemClick(null, item, item);
	}

	private static String cell(int row, int col) {
		return JMarketView.m_csMain.cs_JMainCanvas.m_Gridcanvas.arrGridCell[row][col].m_Cell.getStrContent();
	}

	/** Opens a list from the order screen's bottom bar and waits for its first row. */
	private static ListViewTable list(JTradeOrder order, int button) {
		order.findViewById(button).performClick();
		ListViewTable list = AppDriver.next(order, ListViewTable.class);
		AppDriver.waitUntil("rows", () -> JMarketView.m_csMain.cs_JMainCanvas.bDrawTable);
		return list;
	}

	@Test
	public void riskNoticeThenLoginOpensTheOrderScreen() {
		JTradeOrder order = login();
		assertTrue(JMarketView.m_csMain.cs_JMainCanvas.m_bTradeLogin);
		AppDriver.waitUntil("order code", () -> ((TextView) order.findViewById(R.id.orderCode)).getText().toString().contains("cu1301"));
	}

	@Test
	public void confirmedBuyFillsIntoHoldingsAndFunds() {
		JTradeOrder order = login();
		AppDriver.waitUntil("quote", () -> "50001".equals(((TextView) order.findViewById(R.id.orderbtnBuyPrice)).getText().toString()));
		((EditText) order.findViewById(R.id.OrderNumber)).setText("2");
		order.findViewById(R.id.orderbtnBuyPrice).performClick();
		String confirm = dialog(null);
		assertTrue(confirm, confirm.contains("买入") && confirm.contains("数量:2") && confirm.contains("价格:50001"));
		AlertDialog confirmDialog = ShadowAlertDialog.getLatestAlertDialog();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("委托交易成功！", dialog(confirmDialog));
		ListViewTable holdings = list(order, R.id.btnQuote02);
		assertEquals("cu1301 买入 2 2 50000.00", cell(1, 0) + " " + cell(1, 1) + " " + cell(1, 2) + " " + cell(1, 3) + " " + cell(1, 4));
		menu(holdings, R.id.btnTrade06, 5);
		JTradeFunds funds = AppDriver.next(holdings, JTradeFunds.class);
		// 100000 less the fee 2 x 10 and the margin 2 x 50000 x 5 x 0.10
		AppDriver.waitUntil("funds", () -> "49980.00".equals(((TextView) funds.findViewById(R.id.txtfunds12)).getText().toString()));
	}
}

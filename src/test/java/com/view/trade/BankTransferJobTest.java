/*
 * Drives the bank-futures transfer screen from a logged-in order screen and checks each reply
 * against the balances set in ACCOUNTS. Each test types passwords and an amount through press(),
 * which waits for the reply dialog, closes it and returns its message. Balances are then read back
 * with the balance button on the second page. The passwords and amounts in the tests only work
 * because they match the ACCOUNTS lines, so a change on one side needs the same change on the
 * other.
 */
package com.view.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.view.AppDriver;
import com.view.android.bohai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bank-futures transfer (银期转账) and transfer records (转账流水), from the trade screens' menus. */
@RunWith(RobolectricTestRunner.class)
public class BankTransferJobTest {

	/**
	 * Bank 01 takes bank password 111111 and bank 02 takes 222222, both with fund password 888888;
	 * the tests start from the account's 100000.00 and the banks' 50000.00 and 20000.00.
	 */
	private static final String ACCOUNTS = "account 10001 123456 100000.00\n"
			+ "bank 10001 01 工商银行 6222020000000001 111111 888888 50000.00\n"
			+ "bank 10001 02 建设银行 6227000000000002 222222 888888 20000.00\n";

	private AppDriver app;
	private JTradeTransferring screen;

	@Before
	public void start() throws Exception {
		// Spinners fire their listener only when the selection changes, as on a device (the screen mirrors its two spinners).
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		app = new AppDriver(null, null, null, ACCOUNTS, null);
		JTradeOrder order = AppDriver.tradeLogin(AppDriver.marketList(), "10001", "123456");
		AppDriver.waitUntil("order code", () -> ((TextView) order.findViewById(R.id.orderCode)).getText().length() > 0);
		AppDriver.menu(order, "银期转账");
		screen = AppDriver.next(order, JTradeTransferring.class);
		Spinner banks = (Spinner) screen.findViewById(R.id.tradeBankAccount);
		// The bank list fills in after the screen has opened, and the tests read its items, so
		// setup waits for the adapter.
		AppDriver.waitUntil("bank list", () -> banks.getAdapter() != null);
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Types the passwords and, on the first page, the amount, presses the button and returns the reply shown. */
	private String press(int button, String bankPwd, String fundPwd, String amount) {
		// The balance button sits on the second page, whose fields use the _b ids and which takes
		// no amount; every other button belongs to the first page.
		boolean first = button != R.id.btnbalance;
		((EditText) screen.findViewById(first ? R.id.tradeBankPwd : R.id.tradeBankPwd_b)).setText(bankPwd);
		((EditText) screen.findViewById(first ? R.id.tradeDepositPwd : R.id.tradeDepositPwd_b)).setText(fundPwd);
		if (first)
			((EditText) screen.findViewById(R.id.tradeNumber)).setText(amount);
		screen.findViewById(button).performClick();
		// A ProgressDialog is also an AlertDialog, so the loading gauge is skipped. isShowing()
		// skips the previous reply, which the negative button below has closed.
		AppDriver.waitUntil("reply", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return String.valueOf(shadowOf(d).getMessage());
	}

	private String balance(String bankPwd) {
		return press(R.id.btnbalance, bankPwd, "888888", null);
	}

	@Test
	public void transferInMovesBankMoneyToTheAccount() {
		Spinner banks = (Spinner) screen.findViewById(R.id.tradeBankAccount);
		assertEquals(2, banks.getCount());
		assertEquals("建设银行", banks.getItemAtPosition(1));
		// 10000.5 taken from bank 01's 50000.00 leaves 39999.50, shown with two decimals.
		assertEquals("转账成功！", press(R.id.btn_mbank_fur, "111111", "888888", "10000.5"));
		assertEquals("银行余额：39999.50", balance("111111"));
	}

	@Test
	public void transferOutMovesAccountMoneyToTheBank() {
		assertEquals("转账成功！", press(R.id.btn_mfur_bank, "111111", "888888", "30000"));
		// 30000 added to bank 01's 50000.00 gives 80000.00.
		assertEquals("银行余额：80000.00", balance("111111"));
	}

	@Test
	public void balanceOfTheBankChosenOnTheSecondPage() {
		// A fling from x 300 to x 100, right to left, turns to the second page.
		screen.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0), 0, 0);
		assertEquals("查询余额", screen.getTitle());
		((Spinner) screen.findViewById(R.id.tradeBankAccount_b)).setSelection(1);
		// Position 1 of the second page's spinner is bank 02, so its password 222222 and its
		// 20000.00 apply.
		assertEquals("银行余额：20000.00", balance("222222"));
	}

	@Test
	public void recordsListTheTransfersMade() {
		press(R.id.btn_mbank_fur, "111111", "888888", "2000");
		AppDriver.menu(screen, "转账流水");
		QueryTranTable records = AppDriver.next(screen, QueryTranTable.class);
		ListView list = (ListView) records.findViewById(R.id.tranlist);
		AppDriver.waitUntil("records", () -> list.getAdapter() != null);
		// There is one row, for the 2000 transferred in above.
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name05);
		assertEquals("银行转期货", row.getText().toString());
		assertEquals("金额", ((TextView) records.findViewById(R.id.tv_name7)).getText().toString());
	}

	@Test
	public void wrongPasswordsAndAmountsBeyondTheBalanceAreRefused() {
		assertEquals("银行密码错误！", press(R.id.btn_mbank_fur, "000000", "888888", "100"));
		assertEquals("资金密码错误！", press(R.id.btn_mfur_bank, "111111", "000000", "100"));
		// 50000.01 is one cent over bank 01's balance, and 100000.01 is one cent over the
		// account's 100000.00.
		assertEquals("银行余额不足！", press(R.id.btn_mbank_fur, "111111", "888888", "50000.01"));
		assertEquals("可取资金不足！", press(R.id.btn_mfur_bank, "111111", "888888", "100000.01"));
		// 222222 belongs to bank 02, so it is refused for the second page's default bank, bank 01.
		assertEquals("银行密码错误！", balance("222222"));
		// Still 50000.00, so none of the refused transfers moved any money.
		assertEquals("银行余额：50000.00", balance("111111"));
	}
}

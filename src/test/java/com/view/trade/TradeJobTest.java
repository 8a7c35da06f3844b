package com.view.trade;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.view.AppDriver;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trade jobs, from JMarketView's bottom 交易 button against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobTest {

	private AppDriver app;

	@Before
	public void start() throws Exception {
		app = new AppDriver(null, null, null);
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void riskNoticeThenLoginOpensTheOrderScreen() {
		JTradeOrder order = AppDriver.tradeLogin(AppDriver.marketList(), "10001", "123456");
		assertTrue(JMarketView.m_csMain.cs_JMainCanvas.m_bTradeLogin);
		AppDriver.waitUntil("order code", () -> ((TextView) order.findViewById(R.id.orderCode)).getText().toString().contains("cu1301"));
	}
}

/*
 * Tests for JMarketView's market and block lists. They cover opening a list from the market grid,
 * the block bar and the block dialog in both orientations, paging and sideways scroll by drag,
 * pushed prices, and sorting by tapping a header. quotes and market are static so other tests can
 * use the same data and expected codes. Each test logs in fresh with quotes(), and stop closes the
 * servers.
 */
package com.view.market;

import static com.view.market.ListDriver.waitCodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.view.AppDriver;
import com.view.JMarketPublicInfo;
import com.view.android.bohai.R;
import com.welmefen.JRect;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Market and block lists of JMarketView (view 34816): where they open, paging, sideways scroll, pushes, sorting. */
@RunWith(RobolectricTestRunner.class)
public class MarketListJobTest {

	/** 上海期货 (3001) holds cu1301 and x01..x24 at 1100, 1200 .. 3400: more than a screen, prices far apart. */
	static String quotes() {
		// Each inst line gives two equal prices, so xNN stands at 1000 + 100·NN: x01 at 1100, x24
		// at 3400. cu1301 at 57000 is far above them all.
		StringBuilder q = new StringBuilder("ticks 1 0 86400 0\n");
		for (int m = 3001; m <= 3004; m++)
			q.append("market ").append(m).append(" 0 1 0 1234567 0..1439\n");
		q.append("inst 3001 cu1301 沪铜1301 cu1301 0 57000 57000 1000\n");
		for (int i = 1; i <= 24; i++)
			q.append(String.format("inst 3001 x%02d 品种%02d x%02d 0 %d %d 100\n", i, i, i, 1000 + 100 * i, 1000 + 100 * i));
		return q.append("inst 3002 m1301 豆粕1301 m1301 0 3800 3800 100\ninst 3003 SR301 白糖301 SR301 0 5300 5300 100\n"
				+ "inst 3004 IF1212 沪深1212 IF1212 1 2200.0 2200.0 100\n").toString();
	}

	/** Codes of 上海期货 from index from, n of them. */
	static String[] market(int from, int n) {
		List<String> l = new ArrayList<String>();
		l.add("cu1301");
		for (int i = 1; i <= 24; i++)
			l.add(String.format("x%02d", i));
		// subList throws when from + n passes the 25 codes. Example: market(0, 3) gives cu1301,
		// x01, x02.
		return l.subList(from, from + n).toArray(new String[n]);
	}

	private AppDriver app;
	private JMarketView market;

	@Before
	public void start() throws Exception {
		app = new AppDriver(null, quotes(), null);
		market = ListDriver.login();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Turns the device on the main page (a turn waits while the loading gauge shows). */
	private void rotate(String qualifier) {
		RuntimeEnvironment.setQualifiers(qualifier);
		// The activity is told of the new configuration by calling its handler directly.
		market.onConfigurationChanged(market.getResources().getConfiguration());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listsOpenFromTheMarketGridTheBlockBarAndTheBlockDialogInBothOrientations() {
		// The loop ends in landscape, which the final assert checks.
		for (String turn : new String[] { "+port", "+land" }) {
			rotate(turn);
			ListDriver.grid(market, R.id.gridText, 0);
			waitCodes(market, market(0, JMarketPublicInfo.iLoadNumber));
			assertEquals(View.VISIBLE, market.findViewById(R.id.layout_listblock).getVisibility());
			// Bar item 1 is 中金所, whose market 3004 holds only IF1212.
			assertEquals(" 中金所 ", ((TextView) market.listblock.getChildAt(1)).getText().toString());
			market.listblock.performItemClick(market.listblock.getChildAt(1), 1, 1);
			waitCodes(market, "IF1212");
			market.findViewById(R.id.quotebutton1).performClick();
			// Item 4 of the block dialog lists one instrument from each of the four markets.
			shadowOf(ListDriver.dialog(true)).clickOnItem(4);
			waitCodes(market, "cu1301", "m1301", "SR301", "IF1212");
			// quotebutton5 returns to the main page, so the next pass starts from the grid again.
			market.findViewById(R.id.quotebutton5).performClick();
			assertEquals(View.VISIBLE, market.findViewById(R.id.gridText).getVisibility());
		}
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, market.getResources().getConfiguration().orientation);
	}

	@Test
	public void aListPagesPastOneScreenScrollsSidewaysAndShowsPushedPrices() throws Exception {
		ListDriver.grid(market, R.id.gridText, 0);
		int n = JMarketPublicInfo.iLoadNumber;
		waitCodes(market, market(0, n));
		// Dragging up 240 pixels pages on to the next n codes.
		ListDriver.drag(market, 50, 300, 50, 60);
		waitCodes(market, market(n, n));

		// Dragging left by 200 pixels scrolls sideways, so the x offset becomes positive.
		ListDriver.drag(market, 250, 100, 50, 100);
		assertTrue(ListDriver.table(market).getIPosX() > 0);

		// On the second page, index n is row 1, so index n + 1 is the row 2 cell that the wait
		// reads.
		app.quote.addTick(market(n + 1, 1)[0], 9999, 1);
		AppDriver.waitUntil("pushed price", () -> ListDriver.cell(market, 2, "最新").equals("9999"));
	}

	@Test
	public void tappingAColumnSortsItDescendingThenAscending() {
		// cu1301 is raised to 60000 so that it heads the descending sort.
		app.quote.addTick("cu1301", 60000, 1);
		ListDriver.grid(market, R.id.gridText, 0);
		int n = JMarketPublicInfo.iLoadNumber;
		waitCodes(market, market(0, n));
		JRect head = ListDriver.table(market).arrGridCell[0][ListDriver.col(market, "最新")].getMRect();
		List<String> desc = new ArrayList<String>();
		desc.add("cu1301");
		// Descending order puts cu1301 first, then x24 downward, until a page of n is full.
		for (int i = 24; desc.size() < n; i--)
			desc.add(String.format("x%02d", i));
		// The tap lands at the middle of the 最新 header.
		ListDriver.tapRow(market, 0, (int) (head.iLeft + head.iRight) / 2);
		waitCodes(market, desc.toArray(new String[n]));
		assertEquals("60000", ListDriver.cell(market, 1, "最新"));
		ListDriver.tapRow(market, 0, (int) (head.iLeft + head.iRight) / 2);
		// Ascending order puts cu1301 last, so the first page is x01 onwards, which is market(1,
		// n).
		waitCodes(market, market(1, n));
	}
}

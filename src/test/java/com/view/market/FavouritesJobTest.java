/*
 * Drives the favourites list of the market screen with ListDriver and AppDriver against a stub
 * quote server fed by MarketListJobTest.quotes(). Instruments are added from the 上海期货 list and
 * from a trend screen, reordered with 上移自选, pruned on the delete screen, uploaded as Base64
 * records that uploaded() decodes, and restored at the next login. start builds the servers before
 * each test. addFromList sets market, which openFavourites and the tests use afterwards.
 */
package com.view.market;

import static com.view.market.ListDriver.waitCodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.view.AppDriver;
import com.view.JMarketPublicInfo;
import com.view.android.bohai.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourites (view 28672): adding, moving, the delete/reorder screen, upload and the next login, kept locally. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

	private AppDriver app;
	private JMarketView market;

	@Before
	public void start() throws Exception {
		app = new AppDriver(null, MarketListJobTest.quotes(), null);
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Codes of the favourites the stand-in was sent (Base64 of 35-byte records: market, code, ...). */
	private List<String> uploaded() {
		List<String> l = new ArrayList<String>();
		// Each 35-byte record yields its code from bytes 2 to 9 as ASCII, with padding trimmed.
		// For 70 bytes the loop reads offsets 0 and 35, and a trailing partial record is skipped.
		byte[] b = Base64.getDecoder().decode(app.quote.userSel("demo"));
		for (int i = 0; i + 35 <= b.length; i += 35)
			l.add(new String(b, i + 2, 8, StandardCharsets.US_ASCII).trim());
		return l;
	}

	/** Logs in, opens 上海期货 and adds the instruments of these rows (not the first, which is selected) with 添加自选. */
	private void addFromList(int... rows) {
		market = AppDriver.marketList();
		waitCodes(market, MarketListJobTest.market(0, JMarketPublicInfo.iLoadNumber));
		for (int r : rows) {
			ListDriver.tapRow(market, r, 20);
			// The menu item acts on the row just tapped. Row r adds code x0(r-1), so rows 2, 3 and
			// 4 add x01, x02 and x03.
			AppDriver.menu(market, "添加自选");
		}
	}

	private void openFavourites() {
		market.findViewById(R.id.quotebutton2).performClick();
		AppDriver.waitUntil("favourites", () -> market.m_dtpress.iCurView == 28672);
	}

	@Test
	public void favouritesAddedFromTheMenuAndTheDrawerMoveUpAreUploadedAndComeBackAtTheNextLogin() throws Exception {
		addFromList(3);
		assertEquals("成功添加该品种到自选中！", ShadowToast.getTextOfLatestToast());
		// Tapping row 2 twice opens x01's trend, where topSLeft adds it to the favourites.
		ListDriver.tapRow(market, 2, 20);
		ListDriver.tapRow(market, 2, 20);
		AppDriver.waitUntil("trend", () -> market.m_dtpress.iCurView == 33792);
		View add = market.findViewById(R.id.topSLeft);
		int[] at = new int[2];
		add.getLocationInWindow(at);
		// The tap is sent to the decor view at topSLeft's centre in window coordinates, so it is
		// routed like a real touch.
		ListDriver.tap(market.getWindow().getDecorView(), at[0] + add.getWidth() / 2, at[1] + add.getHeight() / 2);

		openFavourites();
		// Favourites are listed in the order they were added: x02 from the menu, then x01 from the
		// trend screen.
		waitCodes(market, "x02", "x01");
		// Row 2 is x01, the second favourite, and 上移自选 moves it to the top.
		ListDriver.tapRow(market, 2, 20);
		AppDriver.menu(market, "上移自选");
		waitCodes(market, "x01", "x02");
		AppDriver.waitUntil("upload", () -> Arrays.asList("x01", "x02").equals(uploaded()));

		market = ListDriver.relogin(app);
		// Grid item 0 of the main page leads to the favourites list checked next.
		ListDriver.grid(market, R.id.gridimage, 0);
		waitCodes(market, "x01", "x02");
	}

	@Test
	public void theDeleteScreenDropsUncheckedFavouritesAndKeepsTheNewOrder() {
		addFromList(2, 3, 4);
		openFavourites();
		waitCodes(market, "x01", "x02", "x03");
		AppDriver.menu(market, "删除自选");
		JQuoteSelTaxiSetup setup = AppDriver.next(market, JQuoteSelTaxiSetup.class);
		ListView rows = (ListView) setup.findViewById(R.id.listblockssetup);
		ListDriver.rowChild(rows, 0, 0);
		// Together the two rowChild calls drop x01 and put x03 ahead of x02, the order checked
		// once the screen is saved.
		ListDriver.rowChild(rows, 2, 1);
		setup.findViewById(R.id.btnblockssetupsave).performClick();
		assertTrue(setup.isFinishing());
		AppDriver.resume(market);
		waitCodes(market, "x03", "x02");
		AppDriver.waitUntil("upload", () -> Arrays.asList("x03", "x02").equals(uploaded()));
	}

	@Test
	public void keptOnTheDeviceTheFavouritesAreNotUploadedAndComeBackAtTheNextLogin() throws Exception {
		// SaveSelClient = 1 in market129, written before login, keeps favourites on the device.
		// Nothing is uploaded, yet x03 is back after logging in again.
		RuntimeEnvironment.getApplication().getSharedPreferences("market129", 0).edit().putInt("SaveSelClient", 1).commit();
		addFromList(4);
		market = ListDriver.relogin(app);
		assertNull(app.quote.userSel("demo"));
		ListDriver.grid(market, R.id.gridimage, 0);
		waitCodes(market, "x03");
	}
}

/*
 * Logs in through JMain against the auth and quote servers that AppDriver starts. It checks the
 * markets in the main page's grid in portrait and landscape, the service's lasting notification,
 * and the dialog for a wrong password. A new AppDriver is built before each test and stopped after
 * it.
 */
package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.view.AppDriver;
import com.view.JMain;
import com.view.android.bohai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Login: JMain, the auth stand-in, the quote stand-in, JMarketView's main page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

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
	public void loginListsTheUsersMarkets() {
		checkMarkets(AppDriver.login(AppDriver.startMain(), "demo", "123456"));
		// The notification is looked up by the string resource id it was posted with.
		Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.string.local_service_started);
		assertEquals(R.drawable.ic_notification, n.icon);
		// FLAG_NO_CLEAR keeps the notification from being removed by the user's clear action.
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeMainPageListsTheUsersMarkets() {
		JMarketView market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		// The landscape layout has no stockDrawer view, yet the market grid must still show.
		assertNull("no drawer in landscape", market.findViewById(R.id.stockDrawer));
		checkMarkets(market);
	}

	private static void checkMarkets(JMarketView market) {
		// mainPage waits until the main page is shown before the grid is read.
		GridView markets = (GridView) AppDriver.mainPage(market).findViewById(R.id.gridText);
		assertEquals(View.VISIBLE, markets.getVisibility());
		ListAdapter adapter = markets.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			names.append(((TextView) adapter.getView(i, null, markets)).getText()).append(' ');
		for (String name : new String[] { "上海期货", "大连商品", "郑州商品", "中金所" })
			assertTrue(names + " lists " + name, names.toString().contains(name));
	}

	@Test
	public void wrongPasswordShowsTheServersText() {
		JMain main = AppDriver.startMain();
		AppDriver.pressLogin(main, "demo", "wrong");
		AppDriver.waitUntil("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Shadow.extract gives the same shadow that shadowOf would.
		String text = String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage());
		assertTrue(text, text.contains("密码"));
		// After the negative button closes the error, the login form must still be visible so the
		// user can try again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
	}
}

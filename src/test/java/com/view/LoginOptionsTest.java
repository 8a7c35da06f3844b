/*
 * Drives JMain through AppDriver against stub servers to check the options around login. These are
 * the remembered account and auto-login across a restart, the quote-server chooser shown after
 * pressing login when the auth XML lists two quote servers, the best-server button, the setup
 * screen's prompt flag that skips the chooser, and the about screen. Servers are kept in app and
 * second so the @After hook stops them even when an assertion fails. twoQuoteServers has to build
 * its XML before AppDriver is constructed, because the XML goes to the constructor.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.view.android.bohai.R;
import com.view.market.JMarketView;
import com.view.system.JHqLoginSetup;
import com.view.system.JProductAbout;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.QuoteServer;

/** JMain's options: remembered account and auto-login, the quote server chooser and its setting, about. */
@RunWith(RobolectricTestRunner.class)
public class LoginOptionsTest {

	private AppDriver app;
	private QuoteServer second;

	@After
	public void stop() {
		// Either field stays null in tests that never start that server, or that fail before
		// starting it, so each one is checked before it is stopped.
		if (app != null)
			app.stop();
		if (second != null)
			second.stop();
	}

	/** The stand-ins, the auth one handing out a second quote server "备用行情" (10 online) besides the first (60 online). */
	private void twoQuoteServers() throws Exception {
		// The port returned by second.start(0) becomes the Port attribute of the inserted Server
		// element, so picking that entry connects the client to this server.
		second = new QuoteServer(new File("stubs/data/quote.txt"), new File("stubs/data/news.txt"));
		// Raising the first server's OL from 0 to 60 makes it the busier of the two against the
		// new server's 10. The best-button test relies on this to land on 备用行情.
		String xml = AppDriver.read("auth.xml", null).replace("OL=\"0\" Max=\"100\" NA=\"本地行情\"", "OL=\"60\" Max=\"100\" NA=\"本地行情\"");
		// The new element, ID 3, is inserted just before Server ID 2, and the tests expect it at
		// chooser position 1, after the local server.
		app = new AppDriver(xml.replace("<Server ID=\"2\"", "<Server ID=\"3\" TY=\"QT\" SID=\"1\" GP=\"0\" OL=\"10\" Max=\"100\" NA=\"备用行情\" IP=\"127.0.0.1\" Port=\""
				+ second.start(0) + "\" HtPt=\"0\" NT=\"0\"/><Server ID=\"2\""), null, null);
	}

	private static ListView chooser(JMain main) {
		ListView list = (ListView) main.findViewById(R.id.lv_selectsever);
		// The list can exist before it has an adapter or is visible, so both conditions are polled
		// before callers count or click its items.
		AppDriver.waitUntil("server list", () -> list.getAdapter() != null && list.isShown());
		return list;
	}

	@Test
	public void autoLoginSignsInAgainAfterARestart() throws Exception {
		app = new AppDriver(null, null, null);
		JMain main = AppDriver.startMain();
		CheckBox save = (CheckBox) main.findViewById(R.id.cb_autosave), auto = (CheckBox) main.findViewById(R.id.cb_autologin);
		// The first click turns autosave off, so it starts checked. Clicking auto-login then turns
		// both boxes on, which means auto-login forces remembering the account.
		save.performClick();
		assertFalse(save.isChecked() || auto.isChecked());
		auto.performClick();
		assertTrue(save.isChecked() && auto.isChecked());
		AppDriver.login(main, "demo", "123456");
		// endSession followed by startMain plays a restart, so whatever the new JMain shows must
		// come from what was stored.
		AppDriver.endSession();
		JMain again = AppDriver.startMain();
		assertEquals("demo", ((EditText) again.findViewById(R.id.loginName)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.loginPwd)).getText().toString());
		// With auto-login on, the new JMain moves on to JMarketView by itself, without login being
		// pressed.
		AppDriver.next(again, JMarketView.class);
	}

	@Test
	public void unrememberedPasswordIsGoneAfterARestart() throws Exception {
		app = new AppDriver(null, null, null);
		JMain main = AppDriver.startMain();
		// A single click unchecks the preselected autosave, so after the restart only the name is
		// expected back.
		main.findViewById(R.id.cb_autosave).performClick();
		AppDriver.login(main, "demo", "123456");
		AppDriver.endSession();
		JMain again = AppDriver.startMain();
		assertEquals("demo", ((EditText) again.findViewById(R.id.loginName)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.loginPwd)).getText().toString());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_autosave)).isChecked());
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_logintable).getVisibility());
	}

	@Test
	public void pickingTheBusierQuoteServerLogsInThere() throws Exception {
		twoQuoteServers();
		JMain main = AppDriver.startMain();
		AppDriver.pressLogin(main, "demo", "123456");
		ListView list = chooser(main);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("备用行情", list.getAdapter().getItem(1));
		// Position 0 is the local server with 60 online. Picking it must sign in there and not at
		// 备用行情.
		list.performItemClick(null, 0, 0);
		AppDriver.next(main, JMarketView.class);
		assertTrue(app.quote.online("demo"));
		assertFalse(second.online("demo"));
	}

	@Test
	public void bestButtonLogsInAtTheLeastLoadedQuoteServer() throws Exception {
		twoQuoteServers();
		JMain main = AppDriver.startMain();
		AppDriver.pressLogin(main, "demo", "123456");
		chooser(main);
		main.findViewById(R.id.btn_selectbest).performClick();
		// btn_selectbest picks 备用行情, with 10 online against 60, and tvlogining names it while the
		// login runs.
		assertEquals("备用行情", ((TextView) main.findViewById(R.id.tvlogining)).getText().toString());
		AppDriver.next(main, JMarketView.class);
		assertTrue(second.online("demo"));
		assertFalse(app.quote.online("demo"));
	}

	/** Opens JHqLoginSetup from JMain, checks the prompt setting it shows, flips it and leaves with BACK. */
	private static JMain flipPrompt(boolean shown) {
		ActivityController<JMain> controller = Robolectric.buildActivity(JMain.class).setup();
		JMain main = controller.get();
		main.findViewById(R.id.btnsetup).performClick();
		// The controller's lifecycle is driven by hand around the setup screen. JMain is paused
		// and stopped while JHqLoginSetup is in front, then restarted and resumed after it
		// finishes, as on a real return.
		controller.pause().stop();
		JHqLoginSetup setup = AppDriver.next(main, JHqLoginSetup.class);
		CheckBox prompt = (CheckBox) setup.findViewById(R.id.cbnothint);
		// shown is the expected state on entry. Each call flips it, so two calls in a row restore
		// the original setting.
		assertEquals(shown, prompt.isChecked());
		prompt.performClick();
		AppDriver.back(setup);
		assertTrue(setup.isFinishing());
		controller.restart().resume();
		return main;
	}

	@Test
	public void loginSetupTurnsTheChooserOffAndOn() throws Exception {
		twoQuoteServers();
		// With the prompt off, login goes straight through with no chooser and lands on 备用行情, the
		// less loaded server.
		JMain main = flipPrompt(true);
		AppDriver.login(main, "demo", "123456");
		assertEquals(View.GONE, main.findViewById(R.id.layout_selectsever).getVisibility());
		assertTrue(second.online("demo"));
		AppDriver.endSession();
		// The second flip turns the prompt back on, so pressing login shows the chooser again.
		main = flipPrompt(false);
		AppDriver.pressLogin(main, "demo", "123456");
		chooser(main);
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion() {
		JMain main = AppDriver.startMain();
		main.findViewById(R.id.btnabout).performClick();
		JProductAbout about = AppDriver.next(main, JProductAbout.class);
		// The version line is app_name followed by the literal suffix Android版.
		assertEquals(main.getString(R.string.app_name) + "Android版", ((TextView) about.findViewById(R.id.version)).getText().toString());
		assertEquals(main.getString(R.string.app_updateTime), ((TextView) about.findViewById(R.id.tvbuilddate)).getText().toString());
	}
}

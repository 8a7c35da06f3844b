/*
 * Starts quote, trade and auth servers from stubs and drives the app's screens under Robolectric.
 * The constructor writes each server's data into a temporary directory, starts quote and trade on
 * free ports, and rewrites the auth settings so the app is sent to them. stop must be called after
 * each run. The static helpers follow the app's flow through startMain, login, mainPage,
 * marketList and tradeLogin, and each one idles the main looper through waitUntil until the next
 * screen or data appears.
 */
package com.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.data.quote.HQLogin;
import com.data.struct.JCacheData;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;
import com.view.trade.JDialog;
import com.view.trade.JTradeLogin;
import com.view.trade.JTradeOrder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.AuthServer;
import stubs.QuoteServer;
import stubs.TradeServer;

/**
 * Drives the app as a user does, against the stand-ins in stubs/ started in-process: the quote
 * stand-in on a free port, the auth stand-in on the app's own auth port (R.string.serverPort).
 */
public class AppDriver {

	public final File dir;
	public QuoteServer quote;
	public AuthServer auth;
	public TradeServer trade;
	/**
	 * Kept so that restartTrade binds the same port the auth settings send the app to.
	 */
	private int tradePort;

	/** Starts the stand-ins; a null text takes the file of the same name in stubs/data. */
	public AppDriver(String authXml, String quoteTxt, String newsTxt) throws Exception {
		this(authXml, quoteTxt, newsTxt, null, null);
	}

	/** Also takes the trade stand-in's accounts and goods (trade-accounts.txt, trade-goods.txt). */
	public AppDriver(String authXml, String quoteTxt, String newsTxt, String accounts, String goods) throws Exception {
		// A fresh directory per driver, so two drivers never share data files.
		dir = Files.createTempDirectory("standins").toFile();
		quote = new QuoteServer(write("quote.txt", quoteTxt), write("news.txt", newsTxt));
		// Port 0 lets the server pick a free port, which start returns.
		int quotePort = quote.start(0);
		trade = new TradeServer(write("trade-accounts.txt", accounts), write("trade-goods.txt", goods));
		// The trade server is tied to the quote server before it starts, here and again in
		// restartTrade.
		trade.follow(quote);
		tradePort = trade.start(0);
		// Replaces the two placeholder ports in the auth settings: 19002 becomes the quote port
		// and 19003 the trade port. Any other port is left as written.
		String settings = read("auth.xml", authXml).replace("Port=\"19002\"", "Port=\"" + quotePort + "\"")
				.replace("Port=\"19003\"", "Port=\"" + tradePort + "\"");
		auth = new AuthServer(write("auth.xml", settings), quote);
		// The auth server must listen where the app connects, which is the port in its string
		// resources, so it cannot take a free port.
		int authPort = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.serverPort));
		// Retries the bind every 200 ms for up to two minutes, then rethrows the last
		// BindException.
		for (long end = System.currentTimeMillis() + 120000;;) {
			try {
				auth.start(authPort);
				break;
			} catch (java.net.BindException e) {
				// the app's own port: wait while another test run on this machine holds it
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(200);
			}
		}
	}

	/** The text, or when it is null the file of that name in stubs/data. */
	public static String read(String name, String text) throws Exception {
		return text != null ? text
				: new String(Files.readAllBytes(new File("stubs/data", name).toPath()), StandardCharsets.UTF_8);
	}

	public File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		// The file holds either the given text or the default from stubs/data, always as UTF-8.
		Files.write(f.toPath(), read(name, text).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Starts a new trade stand-in on the port of the old one, which must be stopped, with the same data. */
	public void restartTrade() throws Exception {
		// Reads the same files the constructor wrote.
		trade = new TradeServer(new File(dir, "trade-accounts.txt"), new File(dir, "trade-goods.txt"));
		trade.follow(quote);
		// Binding fails if the old server still holds the port.
		trade.start(tradePort);
	}

	public void stop() {
		// the app leaves trade, so that it does not reconnect to the stopped trade stand-in during the next test
		if (JMarketView.m_csMain != null)
			JMarketView.m_csMain.cs_JMainCanvas.m_csTradeProcess.closeConnect();
		if (JMain.m_JMian != null)
			endSession();
		// The servers stop only after the app has closed its connections.
		auth.stop();
		quote.stop();
		trade.stop();
	}

	/** Closes the quote connection of the last login for good and stops its heartbeat, as the end of the app's process would. */
	public static void endSession() {
		HQLogin hq = JMain.m_JMian.m_csQuoteProcess.m_hqLogin;
		hq.bManualCloseConnect = true;
		hq.closeConnect();
		JMain.m_JMian.m_csQuoteProcess.timerEnd();
		// Runs the queued main-looper work, so callbacks from the close finish before the next
		// step.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// Each turn runs the pending main-looper tasks and then sleeps 20 ms, so work on server
		// and socket threads can progress. A condition that already holds skips the loop.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle, so tasks posted by whatever made the condition true also run.
		ShadowLooper.idleMainLooper();
	}

	/** Starts JMain as in a new process: what the app keeps in statics is cleared first. */
	public static JMain startMain() {
		// Statics survive between tests in one JVM, so they are reset to the values a new process
		// would have.
		JMarketView.flagFirst = true; // the block bar is built by the first JMarketView
		JMarketView.iCurQuoteState = JMarketView.INT_QUOTE_MAIN;
		JCacheData.instance = new JCacheData();
		com.welmefen.JCommFactory.isShowTradeRisk = false; // no trade screen was seen
		// setup runs create, start and resume, so the returned activity is in the resumed state.
		return Robolectric.buildActivity(JMain.class).setup().get();
	}

	/** Types the name and password into JMain and presses login. */
	public static void pressLogin(JMain main, String user, String pwd) {
		((EditText) main.findViewById(R.id.loginName)).setText(user);
		((EditText) main.findViewById(R.id.loginPwd)).setText(pwd);
		main.findViewById(R.id.btnLogin).performClick();
	}

	/** Starts the activity that the given one asked for, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// peek leaves the intent queued, so the wait does not consume it; getNextStartedActivity
		// below then takes it. An intent for another class at the head keeps the wait going until
		// it times out.
		waitUntil(cls.getSimpleName() + " started", () -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && cls.getName().equals(i.getComponent().getClassName());
		});
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Logs in from JMain and returns JMarketView on its main page, with its service created. */
	public static JMarketView login(JMain main, String user, String pwd) {
		pressLogin(main, user, pwd);
		JMarketView market = next(main, JMarketView.class);
		// Takes the next service intent from the application's queue, which must already be there
		// once JMarketView has started.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("JMarketView starts SuspendService", service);
		// Only onCreate runs; onStartCommand is not called.
		Robolectric.buildService(SuspendService.class, service).create();
		ShadowLooper.idleMainLooper();
		return market;
	}

	/** Waits until JMarketView's main page lists the markets (gridText). */
	public static JMarketView mainPage(JMarketView market) {
		GridView markets = (GridView) market.findViewById(R.id.gridText);
		// Ready means the grid has an adapter with at least one item.
		waitUntil("market menu", () -> markets.getAdapter() != null && markets.getAdapter().getCount() > 0);
		return market;
	}

	/** Logs in as demo and opens the list of the first market in the menu (上海期货, cu1301 selected). */
	public static JMarketView marketList() {
		JMarketView market = mainPage(login(startMain(), "demo", "123456"));
		((GridView) market.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
		// Waits until both the trade button is enabled and the sorted quote data exists.
		waitUntil("market list", () -> market.findViewById(R.id.quotebutton4).isEnabled()
				&& com.data.quote.JQuoteDataProcess.m_csQuoteProcess.jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais != null);
		return market;
	}

	/** Presses 交易 on the market screen and agrees to the risk notice if it shows. */
	public static JTradeLogin openTradeLogin(JMarketView market) {
		market.findViewById(R.id.quotebutton4).performClick();
		// The risk dialog is optional: when JDialog was started, it is accepted first, and then
		// JTradeLogin is awaited.
		Intent i = shadowOf(market).peekNextStartedActivity();
		if (i != null && i.getComponent().getClassName().equals(JDialog.class.getName()))
			next(market, JDialog.class).findViewById(R.id.btnDialogOK).performClick();
		return next(market, JTradeLogin.class);
	}

	/** Types the trade account and password into JTradeLogin and presses login. */
	public static void pressTradeLogin(JTradeLogin login, String account, String pwd) {
		((EditText) login.findViewById(R.id.loginName)).setText(account);
		((EditText) login.findViewById(R.id.loginPwd)).setText(pwd);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Logs in to trade from the market screen and returns the order screen. */
	public static JTradeOrder tradeLogin(JMarketView market, String account, String pwd) {
		JTradeLogin login = openTradeLogin(market);
		pressTradeLogin(login, account, pwd);
		return next(login, JTradeOrder.class);
	}

	/**
	 * Opens the screen's popup menu as a user does, with its 更多 button where one shows (MENU on
	 * JMarketView's main page, which hides its bottom buttons), and picks the item with this label.
	 */
	public static void menu(Activity screen, String item) {
		View more = null;
		// The first of the three ids found on the screen is used.
		for (int id : new int[] { R.id.quotebutton6, R.id.btnQuote06, R.id.btnTrade06 })
			if (more == null)
				more = screen.findViewById(id);
		// When no 更多 button is found or it is hidden, the options menu is opened instead.
		if (more != null && more.isShown())
			more.performClick();
		else
			screen.openOptionsMenu();
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.menuGridChange);
		// Items are matched by comparing each adapter item with the label, so the adapter's items
		// must be the label strings themselves.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (item.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		// Reached only when no item matched the label.
		fail("no menu item " + item);
	}

	/** Presses BACK on the screen. */
	public static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the latest toast shows this text. */
	public static void toast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Brings an activity back to the front after the screen it started finished, as Android does. */
	public static void resume(Activity activity) {
		// Calls restart, start and resume in that order, as Android does for a stopped activity
		// that comes back.
		Instrumentation i = new Instrumentation();
		i.callActivityOnRestart(activity);
		i.callActivityOnStart(activity);
		i.callActivityOnResume(activity);
		ShadowLooper.idleMainLooper();
	}
}

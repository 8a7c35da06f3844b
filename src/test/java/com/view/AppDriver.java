package com.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.data.quote.HQLogin;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.AuthServer;
import stubs.QuoteServer;

/**
 * Drives the app as a user does, against the stand-ins in stubs/ started in-process: the quote
 * stand-in on a free port, the auth stand-in on the app's own auth port (R.string.serverPort).
 */
public class AppDriver {

	public final File dir;
	public QuoteServer quote;
	public AuthServer auth;

	/** Starts the stand-ins; a null text takes the file of the same name in stubs/data. */
	public AppDriver(String authXml, String quoteTxt, String newsTxt) throws Exception {
		dir = Files.createTempDirectory("standins").toFile();
		quote = new QuoteServer(write("quote.txt", quoteTxt), write("news.txt", newsTxt));
		int quotePort = quote.start(0);
		String settings = read("auth.xml", authXml).replace("Port=\"19002\"", "Port=\"" + quotePort + "\"");
		auth = new AuthServer(write("auth.xml", settings), quote);
		int authPort = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.serverPort));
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

	private static String read(String name, String text) throws Exception {
		return text != null ? text
				: new String(Files.readAllBytes(new File("stubs/data", name).toPath()), StandardCharsets.UTF_8);
	}

	public File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), read(name, text).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public void stop() {
		if (JMain.m_JMian != null)
			endSession();
		auth.stop();
		quote.stop();
	}

	/** Closes the quote connection of the last login for good, as the end of the app's process would. */
	public static void endSession() {
		HQLogin hq = JMain.m_JMian.m_csQuoteProcess.m_hqLogin;
		hq.bManualCloseConnect = true;
		hq.closeConnect();
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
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
		ShadowLooper.idleMainLooper();
	}

	public static JMain startMain() {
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
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("JMarketView starts SuspendService", service);
		Robolectric.buildService(SuspendService.class, service).create();
		ShadowLooper.idleMainLooper();
		return market;
	}
}

/*
 * Tests the paths where the app ends its process: exit by back or menu, an uncaught exception on
 * another thread, the screen that lists and deletes the error logs, and being kicked by a second
 * login of the same account. Process.killProcess is shadowed to throw Killed, so the test catches
 * the end with assertThrows instead of the JVM exiting. start points /sdcard at AppDriver's folder
 * and reports the storage mounted, so logs written to the fixed path land in that folder. stop
 * removes the link only when start created it.
 */
package com.view.system;

import static com.view.system.SystemJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.comm.WriteIO;
import com.view.AppDriver;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;
import com.view.market.JQuoteKick;
import com.welmefen.JCommFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** Where the program ends its process: exit, crash; and the kick that leads there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExitJobsTest.ShadowKill.class)
public class ExitJobsTest {

	/** Process.killProcess throws, so the program stops there, short of its System.exit. */
	@Implements(android.os.Process.class)
	public static class ShadowKill extends ShadowProcess {
		@Implementation
		protected static void killProcess(int pid) {
			// Throwing here stops control before any code that follows the kill.
			throw new Killed();
		}
	}

	/**
	 * A type of its own, so assertThrows matches only this end and no other failure.
	 */
	static class Killed extends RuntimeException {
	}

	private AppDriver app;
	private final Path sdcard = Paths.get("/sdcard");
	private boolean link;

	/** The logs go to the code's own /sdcard/zscf paths: /sdcard is pointed at a temporary folder, and reported mounted. */
	@Before
	public void start() throws Exception {
		app = new AppDriver(null, null, null);
		// The link is made only when no /sdcard entry exists at all, not even a broken link, so an
		// existing one is never replaced or deleted.
		link = Files.notExists(sdcard, LinkOption.NOFOLLOW_LINKS);
		if (link)
			Files.createSymbolicLink(sdcard, app.dir.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() throws Exception {
		app.stop();
		if (link)
			Files.delete(sdcard);
	}

	@Test
	public void backOrMenuExitSavesTrafficAndStopsTheService() {
		JMarketView market = AppDriver.marketList();
		// Waiting for received data makes the saved traffic history checkable as non-zero.
		AppDriver.waitUntil("quotes", () -> JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCount > 0);
		AppDriver.back(market);
		AppDriver.back(market);
		// The first exit prompt is refused with the negative button, so the app keeps running for
		// the menu route.
		dialog("您确定退出吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		AppDriver.menu(market, "退出系统");
		dialog("您确定退出吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmed exit runs on the looper and ends in killProcess.
		assertThrows(Killed.class, ShadowLooper::idleMainLooper);
		// The service stop must be recorded before the kill.
		assertEquals(SuspendService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// A positive history in GPRS129 shows the traffic count was saved before the process
		// ended.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("GPRS129", 0).getInt("cmnetReceiveDataCountHistroy", 0) > 0);
	}

	@Test
	public void crashWritesItsLogAndCancelsTheNotification() throws Exception {
		AppDriver.login(AppDriver.startMain(), "demo", "123456");
		NotificationManager notes = SuspendService.NOTI_MANGAGER;
		assertEquals(1, shadowOf(notes).size());
		// Nothing catches the exception, so the app's own handling of it must cancel the
		// notification and write the log.
		new Thread(() -> {
			throw new IllegalStateException("crash test");
		}).start();
		AppDriver.waitUntil("notification cancelled", () -> shadowOf(notes).size() == 0);
		assertTrue(new String(Files.readAllBytes(log().toPath()), StandardCharsets.UTF_8).contains("crash test"));
	}

	static File log() {
		// The log is named after WriteIO.nowdate under /sdcard/zscf/error, which the link
		// redirects.
		return new File("/sdcard/zscf/error/" + WriteIO.nowdate + ".txt");
	}

	@Test
	public void checkScreenListsReadsAndDeletesTheLogs() throws Exception {
		// The log is written before the app starts, so the check screen finds it.
		log().getParentFile().mkdirs();
		Files.write(log().toPath(), "12:00:00 : boom".getBytes(StandardCharsets.UTF_8));
		JMarketView market = AppDriver.marketList();
		market.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		ShadowLooper.idleMainLooper();
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		// This fixed key sequence is entered and confirmed in the code query before the settings
		// screen is opened.
		for (int id : new int[] { R.id.Btnzimu, R.id.ZBtn, R.id.SBtn, R.id.CBtn, R.id.FBtn, R.id.EBtn, R.id.RBtn })
			search.findViewById(id).performClick();
		search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.back(market);
		((GridView) market.findViewById(R.id.gridimage)).performItemClick(null, 2, 2);
		JQuoteChildSetUp setup = AppDriver.next(market, JQuoteChildSetUp.class);
		setup.findViewById(R.id.button_check).performClick();
		CheckActivity check = AppDriver.next(setup, CheckActivity.class);
		click((ListView) check.findViewById(R.id.listview), 0);
		ListView files = (ListView) check.findViewById(R.id.listview2);
		// Selecting the first file shows its text, which must hold the line written above.
		click(files, 0);
		assertTrue(((TextView) check.findViewById(R.id.textview)).getText().toString().contains("boom"));
		check.findViewById(R.id.buttonback).performClick();
		// The list is laid out again after 返回, so getChildAt(0) exists for its check box.
		layout(files);
		((CheckBox) files.getChildAt(0).findViewById(R.id.checkBox1)).setChecked(true);
		check.findViewById(R.id.buttondelete).performClick();
		assertFalse(log().exists());
	}

	@Test
	public void kickShowsTheReason() throws Exception {
		JMarketView market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		// another device logs the same account in: a quote login request (frame header, type 2, 62-byte body)
		try (Socket s = new Socket("127.0.0.1", app.auth.port("QT"))) {
			DataOutputStream o = new DataOutputStream(s.getOutputStream());
			o.writeShort(0); o.writeByte(0); o.writeInt(77); o.writeInt(77); o.writeShort(2);
			o.writeInt(0); o.writeByte(0); o.writeInt(0); o.writeInt(0);
			o.writeInt(7); o.writeInt(1); o.write(Arrays.copyOf("demo".getBytes(), 54));
			o.flush();
			JQuoteKick kick = AppDriver.next(market, JQuoteKick.class);
			assertEquals("您的账号已在其他地方登录", ((TextView) kick.findViewById(R.id.t_newstext)).getText().toString());
			// this login's reply (3 bytes, its length L = body + 15, then L + 4 more bytes), then nothing: the kicked app
			// does not log in again and kick this login in turn
			DataInputStream in = new DataInputStream(s.getInputStream());
			in.skipBytes(3);
			in.readFully(new byte[in.readInt() + 4]);
			// A 1.5 s read timeout shows that nothing more arrives after the reply.
			s.setSoTimeout(1500);
			assertThrows(SocketTimeoutException.class, in::read);
			kick.findViewById(R.id.btnnewscontentback).performClick();
			assertTrue(kick.isFinishing());
		}
	}
}

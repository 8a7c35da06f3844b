/*
 * Static helpers that let the job tests drive JMarketView through Robolectric. The login helpers
 * start the app through AppDriver and return its main page. The tap and drag helpers dispatch
 * made-up touch events to cs_JViewQuote. The table helpers read the list straight from the
 * GridCanvas reached through m_dtpress, where row 0 of arrGridCell is always the header, so col
 * looks titles up there while cell and codes read data rows from 1. Every action idles the main
 * looper so that posted UI work runs before the caller asserts, and changes made on other threads
 * are polled for with AppDriver.waitUntil.
 */
package com.view.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.data.GridCanvas;
import com.view.AppDriver;
import com.view.Service.SuspendService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives JMarketView's lists as a user does: the main page's grids, the buttons, the menu, taps and drags. */
final class ListDriver {

	/**
	 * Never instantiated; every helper is static.
	 */
	private ListDriver() {
	}

	/** Logs in as demo in a new process and waits for the main page's market grid. */
	static JMarketView login() {
		return AppDriver.mainPage(AppDriver.login(AppDriver.startMain(), "demo", "123456"));
	}

	/** A new process whose JMain logs in by itself with the stored account (auto login). */
	static JMarketView autoLogin() {
		// JMain is expected to go to JMarketView without a login form. The service it started is
		// then created by hand, because Robolectric only records a started service and does not
		// run it.
		JMarketView market = AppDriver.next(AppDriver.startMain(), JMarketView.class);
		Robolectric.buildService(SuspendService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		return AppDriver.mainPage(market);
	}

	/**
	 * Drops the quote connection as a lost network would, waits until the app gives it up (its
	 * reconnect dialog), serves again on the same port and starts the app anew, which logs in by itself.
	 */
	static JMarketView relogin(AppDriver app) throws Exception {
		// The port is read before the server stops, so the restarted server listens where the
		// stored account's auto login will look.
		int port = app.auth.port("QT");
		app.quote.stop();
		// Polls for a non-list alert whose message holds the text. String.valueOf turns a null
		// message into "null", so the check fails quietly instead of throwing.
		AppDriver.waitUntil("connection given up", () -> dialog(false) != null
				&& String.valueOf(shadowOf(dialog(false)).getMessage()).contains("断开连接"));
		app.quote.start(port);
		return autoLogin();
	}

	/** Clicks child i (0 check box, 1 up, 2 down) of row r of a setting screen's list. */
	static void rowChild(ListView list, int r, int i) {
		((ViewGroup) list.getChildAt(r)).getChildAt(i).performClick();
		// Idling runs whatever the click handler posted, so the caller sees the row's new state.
		ShadowLooper.idleMainLooper();
	}

	/** Taps item i of a main-page grid (gridText: markets and blocks; gridimage: favourites, news, settings). */
	static void grid(JMarketView m, int id, int i) {
		GridView g = (GridView) m.findViewById(id);
		// A fresh view from the adapter stands in for the clicked child, so the grid need not be
		// laid out; position and id are both i.
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the list shows these codes, in this order. */
	static void waitCodes(JMarketView m, String... codes) {
		// List equality demands the same codes, count and order, so one extra or missing row fails
		// the wait.
		List<String> want = java.util.Arrays.asList(codes);
		try {
			AppDriver.waitUntil("list " + want, () -> codes(m).equals(want));
		} catch (AssertionError e) {
			// The rethrown message adds the codes read at failure time, to show what the list held
			// instead.
			throw new AssertionError(e.getMessage() + ", have " + codes(m));
		}
	}

	static GridCanvas table(JMarketView m) {
		// Null until a list has been built; codes checks for this, but col and cell would throw.
		return m.m_dtpress.jqdtQuoteDataTaxis.getTable();
	}

	/** The column with this header. */
	static int col(JMarketView m, String title) {
		GridCanvas g = table(m);
		// Angle brackets are stripped before comparing, so a header shown as <最新> still matches
		// 最新. An unknown title returns -1.
		for (int c = 0; c < g.arrGridCell[0].length; c++)
			if (g.arrGridCell[0][c].m_Cell.getStrContent().replaceAll("[<>]", "").equals(title))
				return c;
		return -1;
	}

	/** Cell text of a row (1 = first data row) without its colour mark. */
	static String cell(JMarketView m, int row, String title) {
		// The first character is dropped as the colour mark. An empty cell is returned as is,
		// because substring(1) on it would throw; an unknown title makes col return -1 and the
		// index throw.
		String s = table(m).arrGridCell[row][col(m, title)].m_Cell.getStrContent();
		return s.isEmpty() ? s : s.substring(1);
	}

	static List<String> codes(JMarketView m) {
		List<String> l = new ArrayList<String>();
		GridCanvas g = table(m);
		int c = col(m, "代码");
		// c > 0 returns an empty list when the code column is missing (-1) or is column 0. Blank
		// cells are skipped, so unused rows at the bottom add no codes.
		for (int r = 1; g != null && c > 0 && r < g.arrGridCell.length; r++)
			if (!g.arrGridCell[r][c].m_Cell.getStrContent().isEmpty())
				l.add(g.arrGridCell[r][c].m_Cell.getStrContent());
		return l;
	}

	/** Taps a row of the list (0 = the header) at x. */
	static void tapRow(JMarketView m, int row, int x) {
		// Aims at the middle of the row: with h = 40, row 0 is tapped at y 20 and row 2 at y 100.
		int h = m.m_dtpress.jqdtQuoteDataTaxis.iBlocksRowHeight;
		tap(m.cs_JViewQuote, x, row * h + h / 2);
	}

	static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t and the same point, 50 ms apart, so the view reads a
		// tap rather than a move.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Presses at (x0, y0) on the list, moves to (x1, y1) and lifts. The list moves with the finger
	 * on a 150 ms timer and, once lifted, slides back into place in five 100 ms steps, taking no
	 * touch until then.
	 */
	static void drag(JMarketView m, int x0, int y0, int x1, int y1) throws InterruptedException {
		GridCanvas g = table(m);
		// The starting offsets are kept so the wait can tell when the 150 ms timer has moved the
		// list.
		int x = g.getIPosX(), y = g.getIPosY();
		long t = SystemClock.uptimeMillis();
		m.cs_JViewQuote.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		m.cs_JViewQuote.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		// The move is applied by the timer, not during dispatch, so lifting before this point
		// could leave the list unmoved.
		AppDriver.waitUntil("list moved", () -> g.getIPosX() != x || g.getIPosY() != y);
		m.cs_JViewQuote.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x1, y1, 0));
		ShadowLooper.idleMainLooper();
		// 700 ms of real time covers the five 100 ms return steps (500 ms) with some margin, so
		// the next touch is not ignored.
		Thread.sleep(700);
	}

	/** The newest dialog on screen, not the loading gauge: a list dialog if list is true. */
	static AlertDialog dialog(boolean list) {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		// Searches from the newest shown dialog backwards. It skips ProgressDialog, which is an
		// AlertDialog subclass, and dialogs already dismissed, and tells list dialogs apart by a
		// non-null getListView. It returns null when nothing matches.
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i) instanceof AlertDialog && !(l.get(i) instanceof ProgressDialog) && l.get(i).isShowing()
					&& (((AlertDialog) l.get(i)).getListView() != null) == list)
				return (AlertDialog) l.get(i);
		return null;
	}
}

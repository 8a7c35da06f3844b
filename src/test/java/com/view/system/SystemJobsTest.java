/*
 * Tests for the main page's icon grid and default menu: settings that apply at the next start,
 * optional and forced upgrades, traffic statistics, system state, token setting and its right,
 * product notice, and help. @Before starts AppDriver with the default settings. Tests that need
 * other auth settings stop it and call start again with XML built by auth. The static helpers
 * below wait, lay out and click, and ExitJobsTest also uses them through a static import.
 */
package com.view.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.view.AppDriver;
import com.view.JMain;
import com.view.android.bohai.R;
import com.view.market.JMarketView;
import com.welmefen.JCommFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings, upgrade, traffic, system state, token, notice and help: the main page's icon grid and default menu. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

	private AppDriver app;

	/**
	 * A null argument keeps AppDriver's default auth settings.
	 */
	private void start(String auth) throws Exception {
		app = new AppDriver(auth, null, null);
	}

	@Before
	public void start() throws Exception {
		start(null);
	}

	@After
	public void stop() {
		app.stop();
	}

	/** The auth stand-in's settings with the given attribute values replaced. */
	static String auth(String... replace) throws Exception {
		String s = AppDriver.read("auth.xml", null);
		// Arguments come in pairs, the target first and its replacement second. String.replace
		// changes every occurrence, and a target that is absent leaves the text unchanged without
		// error.
		for (int i = 0; i < replace.length; i += 2)
			s = s.replace(replace[i], replace[i + 1]);
		return s;
	}

	static void layout(ListView list) {
		// Measuring and laying out at 480 x 800 creates the list's child views, without which
		// getChildAt returns null.
		ShadowLooper.idleMainLooper();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	static void click(ListView list, int pos) {
		layout(list);
		// Position and id are both pos, and the child passed in is the laid-out row.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	static PopupWindow popup() {
		// The newest popup window the application has shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static AlertDialog dialog(String text) {
		// Only the latest dialog is checked, so a matching dialog under a newer one is never
		// found.
		AppDriver.waitUntil(text, () -> ShadowAlertDialog.getLatestAlertDialog() != null && String
				.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String browsed(Activity a) {
		// Takes the next started activity, so a second call sees a later intent.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsAreSavedAndAppliedAtTheNextStart() throws Exception {
		JMarketView market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		((GridView) market.findViewById(R.id.gridimage)).performItemClick(null, 2, 2);
		JQuoteChildSetUp setup = AppDriver.next(market, JQuoteChildSetUp.class);
		ListView rows = (ListView) setup.findViewById(R.id.mlstview);
		click(rows, 1);
		// Option 1 of the popup is chosen for row 1, and the row's text then shows the choice.
		click((ListView) popup().getContentView().findViewById(R.id.viewba), 1);
		assertEquals("自选   ", ((TextView) rows.getChildAt(1).findViewById(R.id.textview)).getText());
		setup.findViewById(R.id.btnsetupsave).performClick();
		AppDriver.toast("保存成功,重启后生效！");
		// a new process: the old one's connections are gone; it logs in by itself (auto login) and opens the (empty) favourites
		app.stop();
		start(null);
		// The new process must reach JMarketView without a login form.
		AppDriver.next(AppDriver.startMain(), JMarketView.class);
		AppDriver.toast("当前没有自选！");
	}

	@Test
	public void optionalUpgradePromptAndUpgradeScreen() throws Exception {
		app.stop();
		// Type, version and upgrade address in the auth settings are changed so that the optional
		// prompt appears.
		start(auth("Tp=\"0\"", "Tp=\"1\"", "Ver=\"20121120\"", "Ver=\"20130101\"", "upAd=\"\"", "upAd=\"http://127.0.0.1/up.apk\""));
		JMarketView market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		dialog("最新版本:20130101").getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 不再提示
		ShadowLooper.idleMainLooper();
		// The positive button stores showGoUp = 1 in market129.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("market129", 0).getInt("showGoUp", 0));
		AppDriver.menu(market, "软件升级");
		JQuoteGoUp up = AppDriver.next(market, JQuoteGoUp.class);
		assertTrue(text(up, R.id.txtgoup1), text(up, R.id.txtgoup1).contains("升级地址:http://127.0.0.1/up.apk"));
		up.findViewById(R.id.btngoupok).performClick();
		// The OK button must start a VIEW intent carrying the upgrade address.
		assertEquals("http://127.0.0.1/up.apk", browsed(up));
	}

	@Test
	public void forcedUpgradeAtLogin() throws Exception {
		app.stop();
		// Setting MinVer together with an upgrade address makes the login require an upgrade.
		start(auth("MinVer=\"\"", "MinVer=\"20130101\"", "upAd=\"\"", "upAd=\"http://127.0.0.1/up.apk\""));
		JMain main = AppDriver.startMain();
		AppDriver.pressLogin(main, "demo", "123456");
		dialog("必须进行升级").getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 升级
		ShadowLooper.idleMainLooper();
		assertEquals("http://127.0.0.1/up.apk", browsed(main));
		// JMain finishes once the forced upgrade has been started.
		assertTrue(main.isFinishing());
	}

	@Test
	public void trafficStatisticsShownAndCleared() {
		JMarketView market = AppDriver.marketList();
		AppDriver.waitUntil("quotes", () -> JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCount > 0);
		AppDriver.back(market);
		AppDriver.menu(market, "流量统计");
		JQuoteGprs gprs = AppDriver.next(market, JQuoteGprs.class);
		// Before clearing, the counters must not read 0 / 0; afterwards they must.
		assertFalse(text(gprs, R.id.txtgprstext).contains("总接收包数：0 / 0"));
		gprs.findViewById(R.id.btngprsclear).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(text(gprs, R.id.txtgprstext).contains("总接收包数：0 / 0"));
	}

	@Test
	public void systemStateShowsTheAuthReply() {
		JMarketView market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		AppDriver.menu(market, "系统状态");
		String state = text(AppDriver.next(market, JQuoteSystemState.class), R.id.txtSystemState);
		// Each expected string must come from the auth reply, so the state screen is shown to echo
		// it.
		for (String s : new String[] { "本地交易", "127.0.0.1", "demo", "2099-12-31", "本地期货" })
			assertTrue(state, state.contains(s));
	}

	@Test
	public void tokenIsSetAtTheAuthServer() {
		JMarketView market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		AppDriver.menu(market, "令牌管理");
		// The negative button proceeds to the token entry dialog, which becomes the latest alert.
		dialog("令牌").getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		ShadowLooper.idleMainLooper();
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) entry.findViewById(R.id.username_edit)).setText("6688");
		entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 申请令牌
		AppDriver.toast("设置令牌成功！");
		// The token entered is saved as tradePwd in trade129.
		assertEquals("6688", RuntimeEnvironment.getApplication().getSharedPreferences("trade129", 0).getString("tradePwd", ""));
	}

	@Test
	public void tokenNeedsTheRight() {
		// The guest account lacks the token right, so the menu item only shows the refusal toast.
		JMarketView market = AppDriver.login(AppDriver.startMain(), "guest", "888888");
		AppDriver.menu(market, "令牌管理");
		AppDriver.toast("您尚未开通此功能，请向您开户的期货公司咨询！");
	}

	@Test
	public void productNoticeAndHelp() {
		JMarketView market = AppDriver.login(AppDriver.startMain(), "demo", "123456");
		dialog("本地测试环境").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The login's own notice is closed and the shadow's record reset, so dialog then finds the
		// one the menu opens.
		ShadowAlertDialog.reset();
		AppDriver.menu(market, "产品通告");
		dialog("本地测试环境");
		AppDriver.menu(market, "帮助说明");
		// Help starts a VIEW intent whose address begins with http.
		assertTrue(browsed(market).startsWith("http"));
	}
}

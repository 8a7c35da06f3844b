/*
 * Builds JMain under Robolectric in portrait and landscape and checks that the login table, not
 * the logging-in layout, is shown with the expected widget types. In portrait it also submits a
 * name with an empty password and checks both the toast and that the form stays up. checkLoginForm
 * is the shared assertion that both tests run right after setup.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.view.android.bohai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** JMain, the launcher, shows its login form and refuses an empty password. */
@RunWith(RobolectricTestRunner.class)
public class JMainLoginScreenTest {

	private void checkLoginForm(JMain main) {
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
		// Both layouts are checked together because the form and the logging-in layout are shown
		// one at a time. A refused login must leave this same state.
		assertEquals(View.GONE, main.findViewById(R.id.layout_logining).getVisibility());
		assertTrue(main.findViewById(R.id.loginName) instanceof EditText);
		assertTrue(main.findViewById(R.id.loginPwd) instanceof EditText);
		assertTrue(main.findViewById(R.id.cb_autosave) instanceof CheckBox);
		assertTrue(main.findViewById(R.id.cb_autologin) instanceof CheckBox);
		for (int id : new int[] { R.id.btnLogin, R.id.btnsetup, R.id.btnabout })
			assertTrue(main.findViewById(id) instanceof Button);
	}

	@Test
	@Config(qualifiers = "port")
	public void portraitFormRefusesEmptyPassword() {
		// setup() runs create, start and resume, so findViewById sees the layout inflated for the
		// qualifier set in @Config.
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		checkLoginForm(main);
		((EditText) main.findViewById(R.id.loginName)).setText("demo");
		((EditText) main.findViewById(R.id.loginPwd)).setText("");
		main.findViewById(R.id.btnLogin).performClick();
		// The toast goes through the main looper, so the looper is idled before ShadowToast is
		// read. Without this, the latest toast may not be this one yet.
		ShadowLooper.idleMainLooper();
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsLoginForm() {
		checkLoginForm(Robolectric.buildActivity(JMain.class).setup().get());
	}
}

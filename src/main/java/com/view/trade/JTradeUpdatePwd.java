/*
 * Lets a trading user change their password: it reads the old, new and confirm fields, checks them
 * in a fixed order, and on success hands both passwords, encoded with JDes.Encode, to the shared
 * main canvas through onRequest202. The canvas is borrowed at creation from the static JMarketView
 * instance, so that view must already exist. processMessage reacts to message codes sent to this
 * screen by showing dialogs, dropping the trade connection or moving to the login screen.
 * toOtherActivity starts the next screen and finishes this one.
 */
package com.view.trade;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.data.trade.JMainCanvas;
import com.welmefen.JCommFactory;
import com.welmefen.JDes;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

public class JTradeUpdatePwd extends ActivityInterface {

	public static JTradeUpdatePwd m_csTradeUpdatePwd = null;

	private EditText oldpwd = null;

	private EditText newpwd = null;

	private EditText truepwd = null;// 确认密码
	public JMainCanvas mainCanvas = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tradeupdatepwd);
		setTitle("密码设置");
		oldpwd = (EditText) findViewById(R.id.trade_oldpwd);
		newpwd = (EditText) findViewById(R.id.trade_newpwd);
		truepwd = (EditText) findViewById(R.id.trade_truepwd);

		// Only processMessage uses mainCanvas, to close the trade connection. If
		// JMarketView.m_csMain is still null when this screen opens, this line throws.
		mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		Button btnBack = (Button) findViewById(R.id.btnTradeSetUpBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toOtherActivity(JTradeOrder.class);
			}
		});

		// 确认密码
		Button btnOK = (Button) findViewById(R.id.btnTradeSetUpSave);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSetting();
			}
		});

		SuspendService.m_SuspendService.showNotification(JTradeUpdatePwd.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the default handler does not also act on it
		// after this screen has switched screens and finished itself.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			toOtherActivity(JTradeOrder.class);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuspendService.m_SuspendService.showNotification(JTradeSetUp.class);
	}

	/**
	 * Clears focus from each of the three fields and hides the soft keyboard using that field's
	 * window token.
	 */
	private void CloseKeyBoard() {
		oldpwd.clearFocus();
		InputMethodManager immold = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		immold.hideSoftInputFromWindow(oldpwd.getWindowToken(), 0);

		newpwd.clearFocus();
		InputMethodManager immnew = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		immnew.hideSoftInputFromWindow(newpwd.getWindowToken(), 0);

		truepwd.clearFocus();
		InputMethodManager immtrue = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		immtrue.hideSoftInputFromWindow(truepwd.getWindowToken(), 0);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// oldpwd stays null until onCreate has set up the views. The check keeps CloseKeyBoard
		// from dereferencing fields that are not ready.
		if (null != oldpwd) {
			CloseKeyBoard();
		}

		super.onConfigurationChanged(newConfig);

	}

	/*
	 * 保存设置
	 */
	private boolean saveSetting() {
		boolean bResult = false;

		// The checks run in this order: old empty, new empty, new contains a space, confirm empty,
		// new and confirm differ. Only the first failure is posted. For example, old "abc" and new
		// "a b" posts the new-password error and never looks at the confirm field. Only the space
		// character is rejected, so a tab passes.
		String strOldpwd = oldpwd.getText().toString();
		String strNewpwd = newpwd.getText().toString();
		String strTruepwd = truepwd.getText().toString();

		String strMessage = "原密码不能为空！";
		if (strOldpwd.equals("")) {
			JMessageControl.postMessage(strMessage);
		} else {
			strMessage = "新密码不能为空！";
			if (strNewpwd.equals("")) {
				JMessageControl.postMessage(strMessage);
			} else {
				strMessage = "您的新密码不正确！";

				if (strNewpwd.contains(" ")) {
					JMessageControl.postMessage(strMessage);
				} else {
					strMessage = "确认密码不能为空！";
					if (strTruepwd.equals("")) {
						JMessageControl.postMessage(strMessage);
					} else {
						strMessage = "新密码与确认密码不相等！";
						if (!newpwd.getText().toString().equals(truepwd.getText().toString())) {
							JMessageControl.postMessage(strMessage);
						} else {
							// 改密码
							JMarketView.m_csMain.cs_JMainCanvas.onRequest202(JDes.Encode(strOldpwd),
									JDes.Encode(strNewpwd));

							// true means only that the request was issued. This method does not
							// wait for or check the server's reply.
							bResult = true;
						}
					}
				}
			}
		}

		return bResult;
	}

	@Override
	public void processMessage(int iType) {
		// 34851 and 34849 both open the login screen with strMessage, passing iType -100 and -99
		// respectively. 34849 also clears the bank info and entry flag, closes the trade
		// connection and resets m_bTradeLogin. Unlisted codes are ignored.
		switch (iType) {
		case 34848:
			JMessage.showTradeDialogReCon(JTradeUpdatePwd.this);
			break;
		case 34851:
			JCommFactory.isShowTradeRisk = false;
			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class, "", strMessage, -100);
			break;
		case 34852:
			JCommFactory.isShowTradeRisk = false;
			JMessage.showDialogTradeConfirmExit(JTradeUpdatePwd.this, strMessage);
			break;
		case 34849:
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
			// 断开交易连接并返回登录界面

			mainCanvas.m_csTradeProcess.closeConnect();// 系统退出
			JCommFactory.isShowTradeRisk = false;
			mainCanvas.m_bTradeLogin = false;

			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class, "", strMessage, -99);
			break;
		default:
			break;
		}
	}

	/**
	 * JGuage is hidden first. title, context and iType travel as extras under those keys for the
	 * target screen to read. Finishing here removes this screen from the back stack.
	 */
	public void toOtherActivity(Class<?> cls, String title, String str, int iType) {

		JGuage.hide();

		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("title", title);
		mBundle.putString("context", str);
		mBundle.putInt("iType", iType);
		intent.putExtras(mBundle);
		intent.setClass(JTradeUpdatePwd.this, cls);
		startActivity(intent);
		this.finish();
	}
}

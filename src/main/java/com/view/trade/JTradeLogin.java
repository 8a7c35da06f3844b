/*
 * Runs the trade login screen. It builds the portrait or landscape layout, fills the account field
 * and the server list from stored settings, and on OK starts a login through the main canvas.
 * Results come back through processMessage as numeric codes, which update the status text, buttons
 * and dialogs. The static cs_JTradeLogin exposes the live instance. The isOk flag records an
 * in-progress login so that rotating the screen can restore the button state.
 */
package com.view.trade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.data.quote.JQuoteDataProcess;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

public class JTradeLogin extends ActivityInterface {

	private Spinner					spTradeServer			= null;
	private EditText				ed1						= null;
	private String					ed01					= null;
	private EditText				ed2						= null;
	private String					ed02					= null;
	private Button					btnOk;
	private Button					btnCancel;
	private CheckBox				btnPwd					= null;
	/**
	 * Taken from the intent extras in onCreate; -100 and -99 each post a startup message.
	 */
	int								iType					= -1;
	private TextView				tvLogin					= null;

	/**
	 * Cleared the first time code 34837 arrives, so that dialog appears at most once per instance;
	 * this class never sets it back to true.
	 */
	public boolean					isConDialogShow			= true;
	public static JTradeLogin		cs_JTradeLogin			= null;

	/**
	 * Set true by OK, and false by Cancel or any processMessage call; onConfigurationChanged reads
	 * it to keep Cancel showing during a login.
	 */
	private boolean					isOk					= false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// Any orientation value other than portrait or landscape sets no layout and leaves the
		// view fields unassigned.
		if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tradelogin);
			initTradeLogin();
			addcomponent();
		} else if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tradelogin);
			initTradeLogin();
			addcomponent();
		}

		Bundle bundle = this.getIntent().getExtras();
		// For iType -100, this text is posted as the message; strMessage is also what
		// processMessage shows later.
		strMessage = bundle.getString("context");
		iType = bundle.getInt("iType");

		// Puts the canvas into state 9 and trade mode; the back key resets the state to 0.
		JCommFactory.iCANVASSTATE = 9;
		JCommFactory.m_bTrade = true;

		SuspendService.m_SuspendService.showNotification(JTradeLogin.class);

		cs_JTradeLogin = this;

		if (iType == -100) {
			JMessageControl.postMessage(strMessage, 34841);
		}
		if (iType == -99) {
			JMessageControl.postMessage("密码修改成功，请重新登录。", 34841);
		}
		// Closes any earlier trade connection and leaves trade so each login starts disconnected.
		if (JMarketView.m_csMain.cs_JMainCanvas.m_csTradeProcess != null) {
			JMarketView.m_csMain.cs_JMainCanvas.m_csTradeProcess.closeConnect();
		}
		JMarketView.m_csMain.cs_JMainCanvas.m_bTradeLogin = false;
		JMarketView.m_csMain.cs_JMainCanvas.exitTrade();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-inflating replaces every view, and addcomponent reloads the stored user ID and blanks
		// the password, so the current inputs are saved first and written back afterwards.
		CloseKeyBoard();
		String message = tvLogin.getText().toString();

		ed01 = ed1.getText().toString();
		ed02 = ed2.getText().toString();
		boolean checked = btnPwd.isChecked();
		int posi = spTradeServer.getSelectedItemPosition();
		
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tradelogin);
			initTradeLogin();
			addcomponent();
		} else if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tradelogin);
			initTradeLogin();
			addcomponent();
		}

		ed1.setText(ed01);
		ed2.setText(ed02);
		btnPwd.setChecked(checked);
		spTradeServer.setSelection(posi);
		tvLogin.setText(message);
		// Otherwise the layout's default button visibility applies.
		if (isOk) {
			btnCancel.setVisibility(View.VISIBLE);
			btnOk.setVisibility(View.GONE);
		}
		
	}

	// 关闭键盘
	private void CloseKeyBoard() {
		// Both fields are unfocused and their keyboard dismissed, because either one may own the
		// input method.
		ed1.clearFocus();
		InputMethodManager imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(ed1.getWindowToken(), 0);

		ed2.clearFocus();
		InputMethodManager imm2 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(ed2.getWindowToken(), 0);
	}

	// 软键盘的隐藏
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CloseKeyBoard();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handler = false;
		// Back resets the canvas state, calls onDestroy directly, then finishes and returns to the
		// market view.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			JCommFactory.iCANVASSTATE = 0;
			onDestroy();
			finish();
			JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
			handler = true;
		} else {
			handler = super.onKeyDown(keyCode, event);
		}

		return handler;
	}

	protected void onRestart() {
		super.onRestart();
		SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
	}

	// 初始化定义变量
	private void initTradeLogin() {
		ed1 = (EditText) findViewById(R.id.loginName);
		ed2 = (EditText) findViewById(R.id.loginPwd);
		btnOk = (Button) findViewById(R.id.btnLogin);
		btnCancel = (Button) findViewById(R.id.btnBack);
		tvLogin = (TextView) findViewById(R.id.tvlogintrade);
		spTradeServer = (Spinner) findViewById(R.id.loginSpinnerServer);
	}

	private void addcomponent() {

		btnPwd = (CheckBox) findViewById(R.id.cb_autosave);
		// A save flag of 0 means the account is remembered, so the box is checked; otherwise the
		// user ID is blanked before it fills the name field.
		JCommFactory.jirRmsForm.rmsTradeAccount.read();
		if (JCommFactory.jirRmsForm.rmsTradeName.rmsIntBSaveTrade == 0) {
			btnPwd.setChecked(true);
		} else {
			JCommFactory.jirRmsForm.rmsTradeAccount.rmsStrTradeUserID = "";
		}
		String[] strServer = JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.str_arr_ServerName;

		ed1.setText(JCommFactory.jirRmsForm.rmsTradeAccount.rmsStrTradeUserID);
		ed2.setText("");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for (int i = 0; i < strServer.length; ++i)
			adapter.add(strServer[i]);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTradeServer.setAdapter(adapter);
		// Clamps the stored server index to the last entry, e.g. with 5 servers a stored 7 becomes
		// 4; an empty list makes it -1.
		if (JCommFactory.jirRmsForm.rmsTradeName.rmsIntConTrade > strServer.length - 1)
			JCommFactory.jirRmsForm.rmsTradeName.rmsIntConTrade = strServer.length - 1;

		spTradeServer.setSelection(JCommFactory.jirRmsForm.rmsTradeName.rmsIntConTrade);

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isOk = true;
				String strName = ed1.getText().toString();
				String strPwd = ed2.getText().toString();
				int iCurTradeIP = spTradeServer.getSelectedItemPosition();
				// The IP and port arrays are indexed in parallel with the server names shown in
				// the spinner.
				String strTradeIP = JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.str_arr_ServerIP[iCurTradeIP];
				String strTradePort = JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.str_arr_ServerPort[iCurTradeIP];
				int iPwd = 1;
				if (btnPwd.isChecked()) {
					iPwd = 0;
				}
				
				// Order matters to boLogin: name, password, save flag ("0" when checked, "1"
				// otherwise), server index, IP, port.
				String[] strInfo = { strName, strPwd, String.valueOf(iPwd), String.valueOf(iCurTradeIP), strTradeIP, strTradePort };
				String strMessage = "帐号或密码不能为空！";
				// An empty name or password posts the first message without a code. A space in
				// either posts the incorrect-credentials message with 34840, the same code
				// processMessage handles.
				if (!strInfo[0].equals("") && !strInfo[1].equals("")) {
					strMessage = "您的客户号/密码不正确";
					if(strName.contains(" ") || strPwd.contains(" ")){
						JMessageControl.postMessage(strMessage, 34840);
						return;
					}
						
					// The canvas is initialised before boLogin, and the quote connection is
					// re-requested if it is down.
					JMarketView.m_csMain.cs_JMainCanvas.m_bInTradeCanvas = true;
					JMarketView.m_csMain.cs_JMainCanvas.init();
					JMarketView.m_csMain.cs_JMainCanvas.boLogin(strInfo);
					//如果行情连接断开
					if(!JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.bHQLogin){
						JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.m_hqLogin.requestConAgain();
					}
					strMessage = "正在验证帐号密码... ";
					tvLogin.setText(strMessage);
					// While verifying, only Cancel is visible.
					btnCancel.setVisibility(View.VISIBLE);
					btnOk.setVisibility(View.GONE);
				} else {
					JMessageControl.postMessage(strMessage);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel only restores the OK button, sets the status text and clears
				// m_bInTradeCanvas.
				isOk = false;
				tvLogin.setText("取消登录");
				btnCancel.setVisibility(View.GONE);
				btnOk.setVisibility(View.VISIBLE);
				JMarketView.m_csMain.cs_JMainCanvas.m_bInTradeCanvas = false;
			}
		});
	}

	/**
	 * Passes fixed extras ("1", "1", -1000) and finishes this screen, so back does not return
	 * here.
	 */
	public void toOtherActivity(Class<?> cls) {

		JGuage.hide();
		Class activity = (Class) cls;
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		// 压入数据
		mBundle.putString("title", "1");
		mBundle.putString("context", "1");
		mBundle.putInt("iType", -1000);
		intent.putExtras(mBundle);
		intent.setClass(this, activity);

		startActivity(intent);
		finish();
	}

	/**
	 * Same as above, but with the caller's title, text and type.
	 */
	public void toOtherActivity(Class<?> cls, String title, String str, int i_type) {

		JGuage.hide();
		Class activity = (Class) cls;
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		// 压入数据
		mBundle.putString("title", title);
		mBundle.putString("context", str);
		mBundle.putInt("iType", i_type);
		intent.putExtras(mBundle);
		intent.setClass(this, activity);

		startActivity(intent);
		finish();
	}

	/**
	 * isOk is cleared for every code, so a later rotation shows the default buttons. 34821 saves
	 * the account and opens JTradeOrder with type -1. 34838 and 34839 only show strMessage. 34840
	 * shows a dialog and restores OK. Unlisted codes only clear isOk.
	 */
	public void processMessage(int iType) {

		isOk = false;
		switch (iType) {

		case 34821:
			JCommFactory.jirRmsForm.rmsTradeAccount.writeData();
			toOtherActivity(JTradeOrder.class, "", "", -1);
			break;
		case 34837:
			if (isConDialogShow) {
				isConDialogShow = false;
				JCommFactory.isShowTradeRisk = false;
				// Also turns off JCommFactory.isShowTradeRisk before showing the dialog.
				JMessage.showDialogTradeConfirm(JTradeLogin.this, strMessage);
				tvLogin.setText("请设置网络");
				btnCancel.setVisibility(View.GONE);
				btnOk.setVisibility(View.VISIBLE);
			}
			break;
		case 34838:
			tvLogin.setText(strMessage);
			break;
		case 34839:
			tvLogin.setText(strMessage);
			break;
		case 34840:
			JMessage.showDialogTradeConfirm(JTradeLogin.this, strMessage);
			tvLogin.setText(strMessage);
			btnCancel.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
			break;
		}

	}

}

/*
 * Base activity that carries background notices onto its handler and sizes the shared screen
 * layout. Each instance registers itself in JMessageControl.activityinterface when constructed and
 * again on restart, so postMessage reaches the latest such activity. The setMessage overloads hide
 * the loading gauge, store any text, and send the code as arg1 to mHandler. The handler shows a
 * message, the gauge or a trade dialog itself and passes every other code to processMessage.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.welmefen.JGuage;
import com.welmefen.JMessage;

public abstract class ActivityInterface extends Activity {
	public String strMessage = "";
	public String strServerMeg = "";
	public ActivityInterface() {
		JMessageControl.activityinterface = this;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Registering again lets a restarted activity take postMessage calls back from an activity
		// that registered after it.
		JMessageControl.activityinterface = this;
	}

	/**
	 * Built with no looper argument, so messages run on the thread that constructed the activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int iType = msg.arg1;
			if (iType == JMessageControl.MESSAGE_LOAD_INFO) {
				// strMessage is read when the message is handled, so a later setMessage(String)
				// sent before then changes the text shown.
				JMessage.ShowMessage(ActivityInterface.this, strMessage);
			} else if (iType == JMessageControl.MESSAGE_START_LOADING) {
				JGuage.setContext(ActivityInterface.this);
				JGuage.show();
			} else if (iType == JMessageControl.MESSAGE_END_LOADING) {
				JGuage.hide();
			} else if (iType == JMessageControl.MESSAGE_TRADE_CONFRIM) {
				JGuage.hide();
				JMessage.showDialogTradeConfirm(ActivityInterface.this,
						strMessage);
			} else {
				processMessage(msg.arg1);
			}
		}
	};

	public void resolve() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		JMarketPublicInfo.SCREEN_WIDTH = dm.widthPixels;
		JMarketPublicInfo.SCREEN_HEIGHT = dm.heightPixels;
		JMarketPublicInfo.DRAW_VIEW_HEIGHT = JMarketPublicInfo.SCREEN_HEIGHT
				- JMarketPublicInfo.STATUS_BAR_HEIGHT
				- JMarketPublicInfo.TITLE_BAR_HEIGHT;

		// Rows that fit the list area, by integer division: height 800, status 25 and title 50
		// give (800-85-45-50-25)/(20+10) = 595/30 = 19.
		JMarketPublicInfo.iLoadNumber = (JMarketPublicInfo.SCREEN_HEIGHT
				- JMarketPublicInfo.BOTTOM_BTN_HEIGHT
				- JMarketPublicInfo.BOTTOM_LIST_HEIGHT
				- JMarketPublicInfo.TITLE_BAR_HEIGHT - JMarketPublicInfo.STATUS_BAR_HEIGHT)
				/ (JMarketPublicInfo.DEFAULT_FONT_HEIGHT + JMarketPublicInfo.DEFAULT_FONT_HEIGHT / 2);

		// Uses the longer side, so a landscape 800x480 screen gets iLoadNumber 9 but
		// iLoadMaxNumber 19.
		int iTempH = JMarketPublicInfo.SCREEN_WIDTH;
		if (JMarketPublicInfo.SCREEN_HEIGHT > JMarketPublicInfo.SCREEN_WIDTH) {
			iTempH = JMarketPublicInfo.SCREEN_HEIGHT;
		}
		JMarketPublicInfo.iLoadMaxNumber = (iTempH
				- JMarketPublicInfo.BOTTOM_BTN_HEIGHT
				- JMarketPublicInfo.BOTTOM_LIST_HEIGHT
				- JMarketPublicInfo.TITLE_BAR_HEIGHT - JMarketPublicInfo.STATUS_BAR_HEIGHT)
				/ (JMarketPublicInfo.DEFAULT_FONT_HEIGHT + JMarketPublicInfo.DEFAULT_FONT_HEIGHT / 2);
	}

	/**
	 * Subclasses override this to handle the codes the handler does not handle itself.
	 */
	public void processMessage(int iType) {

	}

	public void toOtherActivity(Class<?> cls) {
		JGuage.hide();
		Intent i = new Intent();
		i.setClass(this, cls);

		startActivity(i);
		// Finishing after the start leaves the new activity in place of this one.
		finish();
	}

	public void toOtherActivity() {
		JGuage.hide();
		finish();
	}

	public void setMessage(int iType) {
		JGuage.hide();
		Message msg = new Message();
		msg.arg1 = iType;
		mHandler.sendMessage(msg);
	}

	public void setMessage(String str) {
		JGuage.hide();
		strMessage = str;
		Message msg = new Message();
		msg.arg1 = JMessageControl.MESSAGE_LOAD_INFO;
		mHandler.sendMessage(msg);
	}

	public void setMessage(String str, int iType) {
		JGuage.hide();
		Message msg = new Message();
		msg.arg1 = iType;
		// Only this code writes strServerMeg; any other code overwrites strMessage.
		if (iType == JMessageControl.MESSAGE_SEND_SERVERNAME_QUOTE)
			strServerMeg = str;
		else
			strMessage = str;
		mHandler.sendMessage(msg);
	}
}

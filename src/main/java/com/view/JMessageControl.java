/*
 * Message codes, plus a static relay to the current ActivityInterface. Background code calls
 * postMessage with a code, a text or both, and each overload forwards to the matching setMessage
 * of activityinterface. ActivityInterface sets that field in its constructor and in onRestart. The
 * codes travel as Message.arg1 and are compared by value, and all constants here are distinct.
 * ActivityInterface handles MESSAGE_LOAD_INFO, MESSAGE_START_LOADING, MESSAGE_END_LOADING and
 * MESSAGE_TRADE_CONFRIM itself and passes the rest to processMessage.
 */
package com.view;

public class JMessageControl {
	/**
	 * setMessage(String) also sends this code, so plain text is shown through
	 * JMessage.ShowMessage.
	 */
	public static final int MESSAGE_LOAD_INFO = 0;
	public static final int MESSAGE_ENFORCE_GOUP = 2;
	public static final int MESSAGE_NOTICE = 4;
	public static final int MESSAGE_SELECT_HQSERVER = 3;
	public static final int MESSAGE_JMIMENUCURITEM = 23;

	public static final int MESSAGE_REPAINT_CANVAS = 6;
	public static final int MESSAGE_REPAINT_TITLE = 7;
	public static final int MESSAGE_SAVE_DATA = 8;
	public static final int MESSAGE_SERVER_LOGIN_FAIL = 64;
	public static final int MESSAGE_TREND_CALCULATE = 65;
	public static final int MESSAGE_KLINE_CALCULATE = 66;

	public static final int MESSAGE_SERVER_KICK = 80;
	public static final int MESSAGE_AGAIN_LOGIN = 81;

	public static final int MESSAGE_REPAINT_BUTTON = 82;
	public static final int MESSAGE_SHOW_STOCK = 83;

	public static final int MESSAGE_STOCK_LIST = 84;
	public static final int MESSAGE_NO_MARKET_SERVER = 85;
	/**
	 * setMessage hides the gauge before sending this, and the handler then shows it again with the
	 * activity as context.
	 */
	public static final int MESSAGE_START_LOADING = 86;
	public static final int MESSAGE_END_LOADING = 87;
	public static final int MESSAGE_STOCK_CHECK = 88;
	public static final int MESSAGE_REPAINT_DRAWER = 89;

	public static final int MESSAGE_INIT_KLINEWIDTH = 96;
	public static final int MESSAGE_QUOTE_KLINENORMBUTTON = 97;
	/**
	 * Text sent with this code goes to strServerMeg instead of strMessage.
	 */
	public static final int MESSAGE_SEND_SERVERNAME_QUOTE = 49;
	public static final int MESSAGE_ALL_NO_CON_OVERTIME = 10066177;
	public static final int MESSAGE_RETURN_SHOWMAIN = 560;
	public static final int MESSAGE_GO_MAIN = 36;
	public static final int MESSAGE_AUTH_BOX_ERROR = 37;
	public static final int MESSAGE_REPAINT_TEXT = 38;
	public static final int MESSAGE_CONN_ERROR = 21;
	public static final int MESSAGE_GOUP_NOTICE = 20;
	public static final int MESSAGE_REPAINT_LIST = 22;
	public static final int MESSAGE_SEND_LOADING = 1365;
	public static final int MESSAGE_QUOTE_BOX_ERROR = 53;
	public static final int MESSAGE_REPAINT_TRADE = 54;
	public static final int MESSAGE_TRADE_BOX_ERROR = 55;

	public static final int MESSAGE_RETURN_LAST = 548;
	public static final int MESSAGE_TRADE_TYPE = 559108;
	public static final int MESSAGE_TRADE_DATA = 34817;
	public static final int MESSAGE_FIRST_TRADE_DATA = 34818;
	public static final int MESSAGE_ORDER_NUMBER = 34819;
	public static final int MESSAGE_TO_ORDER = 34821;

	public static final int MESSAGE_BIG_NUMBER = 34820;
	public static final int MESSAGE_ORDERCANCEL_RESULT = 34833;
	public static final int MESSAGE_TABLE_TITLE = 34834;
	public static final int MESSAGE_TABLE_LIST = 34835;
	public static final int MESSAGE_INIT_BANKINFO = 34836;

	public static final int MESSAGE_TRADE_OVERTIME_LOGIN = 34837;
	public static final int MESSAGE_TRADELOGIN_VERIFY = 34838;
	public static final int MESSAGE_TRADELOGIN_CAPCHERINFO = 34839;

	public static final int MESSAGE_TRADELOGIN_ERROR = 34840;
	public static final int MESSAGE_TRADE_CONFRIM = 34841;
	public static final int MESSAGE_TRADE_RECONNECT = 34848;
	
	public static final int MESSAGE_TRADE_RETURNLOGIN = 34849;
	public static final int MESSAGE_TRADE_OVERTIME = 34851;
	public static final int MESSAGE_TRADE_OVERTIME_LOGIN_EXIT = 34852;

	/**
	 * Stays null until an ActivityInterface is constructed, and a postMessage before then throws
	 * NullPointerException.
	 */
	public static ActivityInterface activityinterface = null;

	/**
	 * Runs on the caller's thread, and the activity's handler does the display work.
	 */
	public static void postMessage(int iType) {
		activityinterface.setMessage(iType);
	}

	public static void postMessage(String str) {
		activityinterface.setMessage(str);
	}

	public static void postMessage(String str, int iType) {
		activityinterface.setMessage(str, iType);
	}

}

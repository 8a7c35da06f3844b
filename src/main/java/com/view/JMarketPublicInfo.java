/*
 * Static layout values shared across views: sizes that ActivityInterface.resolve fills from the
 * display, the fixed bar and font heights it subtracts and divides by, and a string width helper
 * that delegates to JFont.
 */
package com.view;

import com.welmefen.JFont;

public class JMarketPublicInfo {
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int DRAW_VIEW_HEIGHT;

	public static int CONTENT_VIEW_HEIGHT;
	public static int STATUS_BAR_HEIGHT;
	public static int TITLE_BAR_HEIGHT;

	public static int BOTTOM_BTN_HEIGHT = 85;
	public static int BUTTOM_PORT_DRAWER_HEIGHT = 0;
	public static int BOTTOM_LIST_HEIGHT = 45;

	public static int DEFAULT_FONT_WIDTH = 20;
	public static int DEFAULT_FONT_HEIGHT = 20;
	public static int PADORNOT;
	
	/**
	 * Row counts set by resolve; they stay 0 until it runs.
	 */
	public static int iLoadNumber=0;
	public static int iLoadMaxNumber=0;
	public static int iLoadCol=0;
	
	public static int stringWidth(String arg)
	{ // 计算字符串长度 
		return JFont.stringWidth(arg);
	}

}

/*
 * Holds the title, URL and content strings of one advertisement entry; strContent is
 * package-private and the other two fields are public.
 */
package com.data.quote.xmlStruct;

/**
 * 广告消息 DATA_INFO	
 *
 */
public class Advertise {
	public String strTitle;
	public String strUrl;
	
	String strContent;
}

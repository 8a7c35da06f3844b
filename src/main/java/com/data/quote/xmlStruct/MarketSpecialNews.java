/*
 * Holds an ID and a title, which UserRight writes and reads in the special-news section of its
 * stream.
 */
package com.data.quote.xmlStruct;

/*
 * 特殊消息
 *
 */
public class MarketSpecialNews {
	public String strSpecialNewsID;
	public String strSpecialNewsTitle;
}

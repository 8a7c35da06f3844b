/*
 * Holds an ID and a title, which UserRight writes and reads in the news section of its stream.
 */
package com.data.quote.xmlStruct;

public class MarketNews {
	public String MarketNewsID;
	public String MarketNewsTitle;
}

/*
 * Holds four public strings that describe one large market of the code table, with no logic.
 */
package com.data.quote.xmlStruct;

/*
 * 代码表大市场
 *
 */
public class BigMarket {
	public String marketSID;
	public String marketID;
	public String marketCN;
	public String marketEN;
}

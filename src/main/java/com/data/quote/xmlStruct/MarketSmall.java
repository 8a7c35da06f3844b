/*
 * Holds six strings for one small market; marketSmallBS keeps its "0" default until UserRight
 * reads a value from the stream.
 */
package com.data.quote.xmlStruct;

/*
 * 代码表 DATA_INFO
 *
 */
public class MarketSmall {
	public String marketSmallBM;
	public String marketSmallM;
	public String marketSmallN;
	public String marketSmallRT;
	public String marketSmallSID;
	public String marketSmallBS="0";
}

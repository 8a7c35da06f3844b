/*
 * Holds one named code-table entry with its SID and a nested Code array, which UserRight writes
 * after an element count.
 */
package com.data.quote.xmlStruct;

/*
 * 代码表DATA标签内DATA_INFO	
 *
 */
public class MarketCode {
	public String marketCodeName;
	public String marketCodeSID;
	public Code [] code;	
}

/*
 * Holds a function ID and its title, which UserRight writes and reads as a pair of UTF strings.
 */
package com.data.quote.xmlStruct;

/*
 * 功能权限DATA_INFO	
 *
 */
public class FunctionRight {
	public String strFunctionID;
	public String strFunctionTitle;
}

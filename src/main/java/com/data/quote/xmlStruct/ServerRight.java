/*
 * Holds four strings that describe one service right; the class has no logic of its own.
 */
package com.data.quote.xmlStruct;

/*
 * 服务权限DATA_INFO
 *
 */
public class ServerRight {
	public String srSID;
	public String srRT;
	public String srM;
	public String srBM;
}

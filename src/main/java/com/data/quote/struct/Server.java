/*
 * Plain holder for server fields as strings, each defaulting to empty; only serverNA has a getter
 * and setter.
 */
package com.data.quote.struct;

/**
 * 服务器信息
 */
public class Server
{
	public String serverID = "";
	public String serverTY = "";
	public String serverSID = "";
	public String serverGP = "";
	public String serverOL = "";
	public String serverMax = "";
	public String serverNA = "";
	public String serverIP = "";
	public String serverPort = "";
	public String serverHtPt = "";
	public String serverNT = "";

	public String getServerNA()
	{
		return serverNA;
	}

	public void setServerNA(String serverNA)
	{
		this.serverNA = serverNA;
	}

}

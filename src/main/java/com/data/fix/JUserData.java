/*
 * Keeps one customer's session data: name, trading password, cash account, market code, stock
 * account and a list of JHolderInfo entries. addHolder appends entries, the index getters and
 * findMarketName read them back, and resetHolders empties the list.
 */
package com.data.fix;

import java.util.Vector;

public class JUserData {
	// 客户名
	private String strUserName;

	// 股东表
	public Vector strHolderList = new Vector();

	// 交易密码
	private String strExchangePassword = "";

	// 资金帐户
	private String strCustId = "";

	// 设置交易密码
	public void setPWD(String strPWD) {
		strExchangePassword = strPWD;
	}
	// 市场代码
	private String strMarketCode;

	// 设置客户名
	public void setUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	// 获得用户名
	public String getUserName() {
		return strUserName;
	}

	// 添加一个股东
	public void addHolder(String strHolderID, String strDealMode, String strSeat) {
		// The holder ID goes into strMarketCode and the deal mode into strMarketName, which the
		// getters and findMarketName read back.
		JHolderInfo holderInfo = new JHolderInfo();
		holderInfo.strMarketCode = strHolderID;
		holderInfo.strMarketName = strDealMode;
		holderInfo.strSeat = strSeat;
		strHolderList.addElement(holderInfo);
	}

	// 清除用户股东号列表
	public void resetHolders() {
		strHolderList.removeAllElements();
	}

	// 设置资金帐号
	public void setCashID(String strCashID) {
		strCustId = strCashID;
	}

	// 返回股东个数
	public int getSize() {
		return strHolderList.size();
	}

	// 得到用户交易密码
	public String getPWD() {
		return strExchangePassword;
	}

	// 返回一个股东代码
	public String getMarketCode(int nIndex) {
		// nIndex must be in 0..getSize()-1, or Vector.elementAt throws.
		return ((JHolderInfo) strHolderList.elementAt(nIndex)).strMarketCode;
	}

	// 返回一个股东交易方式
	public String getMarketName(int nIndex) {
		return ((JHolderInfo) strHolderList.elementAt(nIndex)).strMarketName;
	}

	// 返回资金帐号
	public String getCashID() {
		return strCustId;
	}

	// 按股东代码查找交易方式和席位
	public String[] findMarketName(String strHolderID) {
		int nSize = strHolderList.size();
		String[] strReturn = { "", "" };
		// Linear scan that returns the deal mode and seat of the first holder whose code equals
		// strHolderID, or {"", ""} when none matches. A null strHolderID throws from compareTo
		// once the list is non-empty.
		for (int i = 0; i < nSize; i++) {
			if (((JHolderInfo) strHolderList.elementAt(i)).strMarketCode
					.compareTo(strHolderID) == 0) {
				strReturn[0] = ((JHolderInfo) strHolderList.elementAt(i)).strMarketName;
				strReturn[1] = ((JHolderInfo) strHolderList.elementAt(i)).strSeat;
				break;
			}
		}
		return strReturn;
	}

	// 设置市场代码
	public void setMarketCode(String str) {
		strMarketCode = str;
	}

	// 返回市场代码
	public String findMarketCode() {
		return strMarketCode;
	}

	// 股东代码
	private String strStockAccount;

	public void setStockAccount(String str) {
		strStockAccount = str;
	}

	public String findStockAccount() {
		return strStockAccount;
	}

}

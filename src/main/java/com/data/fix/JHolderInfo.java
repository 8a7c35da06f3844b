/*
 * Plain holder record, filled and read only through JUserData.
 */
package com.data.fix;

public class JHolderInfo {
	String strMarketCode;
	String strMarketName;
	String strSeat;
}

/*
 * Builds and parses flat packets in which each field ends with the character of code 1. The static
 * readers find a field by 1-based number, by character offset or by name, and getFieldStringOther
 * keeps a static cursor shared by all callers. A request is built by calling setBranchNum, then
 * setFieldData, then setData once per name, then createXMLData. Static helpers map status, side
 * and market codes to display text.
 */
package com.data.fix;

import java.util.Hashtable;

public class JBaseData {
	private static char B_GAP = (char) 1;
	public static String STR_GAP = String.valueOf(B_GAP);

	// 返回第nIndex个字段的整数值，解析失败返回-1
	public static int getFieldInt(String strHttp, int nIndex) {
		// Gives -1 for a null packet, for a missing field (parseInt(null) throws) or for
		// non-numeric text, and prints the trace in the last two cases.
		int m_funID = -1;
		if (strHttp != null) {
			String strFunc = getFieldString(strHttp, nIndex);
			try {
				m_funID = Integer.parseInt(strFunc);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return m_funID;
	}

	// 返回第nIndex个字段的值，未找到返回null
	public static String getFieldString(String strHttp, int nIndex) {
		String strReturn = null;
		int iCouts = 0;
		int iStart = 0;
		int iEnd = 0;
		// Returns the field that ends at the nIndex-th separator. E.g. "a|b|" (with | as the
		// separator) and nIndex 2: count 1 at offset 1 moves the start to 2, and count 2 at offset
		// 3 gives "b". An index below 1 or past the last separator ends with iEnd at -1, so the
		// result is null.
		while ((iEnd = strHttp.indexOf(STR_GAP, iStart)) != -1) {
			iCouts++;
			if (iCouts == nIndex) {
				break;
			}
			iStart = iEnd + STR_GAP.length();
		}
		if (-1 != iEnd) {
			strReturn = new String(strHttp.substring(iStart, iEnd));
		}
		return strReturn;
	}

	public static int R_LAST_START = 0;
	public static int R_LAST_CUR_POSITION = 0;

	// 返回第nIndex个字段的值，并记录位置供下次从该处继续查找
	public static String getFieldStringOther(String strHttp, int nIndex) {
		String strReturn = null;
		int iEnd = 0;
		// A first match stores the position just before it, so the next call with the same nIndex
		// returns this field again and then moves past it. The cursor only moves forward. A match
		// at index 1 leaves the position at 0, so the next call rescans from the start.
		if (R_LAST_CUR_POSITION == 0) {
			int iCouts = 0;
			int iStart = 0;
			while ((iEnd = strHttp.indexOf(STR_GAP, iStart)) != -1) {
				iCouts++;
				if (iCouts == nIndex) {
					R_LAST_CUR_POSITION = iCouts - 1;
					R_LAST_START = iStart;
					strReturn = new String(strHttp.substring(iStart, iEnd));
					break;
				}
				iStart = iEnd + STR_GAP.length();
			}
		} else {
			while ((iEnd = strHttp.indexOf(STR_GAP, R_LAST_START)) != -1) {
				R_LAST_CUR_POSITION++;
				if (R_LAST_CUR_POSITION == nIndex) {
					strReturn = new String(strHttp.substring(R_LAST_START,
							iEnd));
					R_LAST_START = iEnd + STR_GAP.length();
					break;
				} else {
					R_LAST_START = iEnd + STR_GAP.length();
				}
			}
		}
		return strReturn;
	}

	/**
	 * Here nIndex is a character offset, not a field number: the result is the text between the
	 * first separator at or after it and the next one.
	 */
	public static String getFieldStringSave(String strHttp, int nIndex) {
		int iStart = strHttp.indexOf(STR_GAP, nIndex);
		int iEnd = strHttp.indexOf(STR_GAP, iStart + STR_GAP.length());
		if (iStart == -1 || iEnd == -1) {
			return null;
		}
		String strReturn = new String(strHttp.substring(iStart + STR_GAP.length(), iEnd));
		return strReturn;
	}

	// 依据一个字段为名的位置
	public static int getIndexbyFieldName(String strHttp, String strField) {
		int iEnd = 0;
		int iStart = 0;
		int iCouts = 0;
		// Gives the 1-based number of the first field equal to strField; without a match it gives
		// the number of fields.
		while ((iEnd = strHttp.indexOf(STR_GAP, iStart)) != -1) {

			iCouts++;
			String strReturn = new String(strHttp.substring(iStart, iEnd));

			if (strReturn.equals(strField)) {
				break;
			} else {
				iStart = iEnd + STR_GAP.length();
			}
		}
		return iCouts;
	}

	private String strBranchNum;

	public void setBranchNum(String branchNum) {
		this.strBranchNum = branchNum;
	}
	// 营业部编号
	public String getBranchNo() {
		return "<branch_no>" + strBranchNum + "</branch_no>";
	}
	private String mstrServe; // 交易服务
	private String strXMLData = new String(); // XML空包

	/**
	 * Replaces any earlier packet. The count is the caller's names plus three fixed names. E.g.
	 * {"a","b"} gives 5, with the names in fields 6-10 and their values from field 11 on.
	 * strBranchNum is read here, so it must be set first.
	 */
	public void setFieldData(String strID, String strServe, String[] strData) {
		String strFieldNO = "";
		mstrServe = strServe;

		int nLen = strData.length;

		strXMLData = strID + STR_GAP;
		strXMLData = strXMLData + mstrServe + STR_GAP;
		strXMLData = strXMLData + String.valueOf(nLen + 3) + STR_GAP;
		strXMLData = strXMLData + "1" + STR_GAP;
		strXMLData = strXMLData + "utf_16_le" + STR_GAP;
		strXMLData = strXMLData + "version" + STR_GAP;
		strXMLData = strXMLData + "op_entrust_way" + STR_GAP;
		strXMLData = strXMLData + "branch_no" + STR_GAP;

		for (int i = 0; i < nLen; i++) {
			strFieldNO = strData[i];
			strXMLData = strXMLData + strFieldNO + STR_GAP;
		}

		strXMLData = strXMLData + "1.00";
		strXMLData = strXMLData + STR_GAP;
		strXMLData = strXMLData + "1";
		strXMLData = strXMLData + STR_GAP;
		strXMLData = strXMLData + strBranchNum;
		strXMLData = strXMLData + STR_GAP;
	}

	/* 设置数据 */
	public boolean setData(String strData) {
		strXMLData = strXMLData + strData + STR_GAP;
		return true;
	}

	/* 产生请求的XML数据包 */
	public String createXMLData() {
		System.out.println("m_strXMLData--" + strXMLData); // 数据包
		return strXMLData;
	}

	/**
	 * 委托定得状态中文描述
	 */
	public static String getWithDrawStatus(String strKey) {
		// The table is rebuilt on each call; a null or unknown key gives an empty string.
		Hashtable mp = new Hashtable();
		mp.put("0", "未报");
		mp.put("1", "待报");
		mp.put("2", "已报");
		mp.put("3", "已报待撤");
		mp.put("4", "部成待撤");
		mp.put("5", "部撤");
		mp.put("6", "已撤");
		mp.put("7", "部成");
		mp.put("8", "已成");
		mp.put("9", "废单");
		mp.put("W", "待确认");
		if (strKey != null) {
			Object status = mp.get(strKey);
			if (status != null) {
				return status.toString();
			} else
				return "";
		} else
			return "";

	}

	/**
	 * 委托方向中文描述
	 */
	public static String getEntrust_bs(String strKey) {
		return "B".equals(strKey) ? "买入" : "S".equals(strKey) ? "卖出" : "";
	}

	/**
	 * 委托方向中期中文描述
	 */
	public static String getFutureEntrust_bs(String strKey, String str_eo_flag) {
		// Flag "0" picks the first label and any other value picks the second; the flag must be
		// non-null when the side is B or S.
		return "B".equals(strKey) ? (str_eo_flag.equals("0") ? "买开" : "买平")
				: "S".equals(strKey) ? (str_eo_flag.equals("0") ? "卖开" : "卖平")
						: "";
	}

	/**
	 * 交易市场中文描述
	 */
	public static String getExchangeType(String strKey) {
		return "0".equals(strKey) ? "前台未知交易所" : "1".equals(strKey) ? "上海A股"
				: "2".equals(strKey) ? "深圳A股" : "8".equals(strKey) ? "创业板"
						: "D".equals(strKey) ? "上海B股"
								: "H".equals(strKey) ? "深圳B股" : "";
	}

	public boolean checkDate() {
		return true;
	}

}

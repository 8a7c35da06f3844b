/*
 * Static helpers that read a flat Vector of strings by position or by field name, and build a
 * request string whose parts are separated by strGAP. setFieldData starts each request, setData
 * appends values to it, and createXMLData returns the text. Other helpers map short code keys to
 * display labels.
 */
package com.data.bo;

import java.util.Hashtable;
import java.util.Vector;

public class JBaseBoData
{
	/**
	 * The separator is the character with code 1, not the digit '1'.
	 */
	static char iGap = 1;
	public static String strGAP = String.valueOf(iGap);
	/** 重组数据开始数 */
	public static int iStart = 0;
	/** 重组数据结束数 */
	public static int iCouts = 0;
	/** 交易请求以xml数据传入 */
	protected JVectorStockDataset jxmldReceiveXml = new JVectorStockDataset();
	/**
	 * * 获取字段值* Vector strHttp Vector数据* int nIndex 第几列* @return 返回
	 * nIndex列下字段值 *
	 */
	public static int getFieldInt(Vector strHttp, int nIndex)
	{
		// Returns -1 when the vector is null or the element does not parse as an int.
		int m_funID = -1;

		if (strHttp != null)
		{
			String strFunc = getFieldString(strHttp, nIndex);
			try
			{
				m_funID = Integer.parseInt(strFunc);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return m_funID;
	}

	// 获取字段值
	public static String getFieldString(Vector strHttp, int nIndex)
	{
		String strReturn = null;
		if (strHttp != null)
		{
			// Vector.elementAt throws when nIndex is out of range.
			strReturn = (String) strHttp.elementAt(nIndex);
		}
		return strReturn;
	}

	// 根据字段名称取得字段所在的列
	public static int getIndexbyFieldName(Vector strHttp, String strField)
	{
		// Returns the first exact match, or 0 when the name is absent or the vector is null, so
		// absence looks the same as a match at index 0.
		int iCouts = 0;
		if (strHttp != null)
		{
			for (int i = 0; i < strHttp.size(); i++)
			{
				if (strField.equals((String) strHttp.elementAt(i)))
				{
					iCouts = i;
					break;
				}
			}
		}
		return iCouts;
	}

	// 设置请求头
	private StringBuffer strXMLData = new StringBuffer();

	/**
	 * 获取数据头 并确定要获取哪些数据 * String []strData 数据头
	 */
	public void setFieldData(String[] strData)
	{
		int nLen = strData.length;
		strXMLData = null;
		strXMLData = new StringBuffer();
		// The layout is the count, GAP, "1", GAP, then each name followed by GAP; {"a","b"} gives
		// 2, 1, a, b, each followed by the separator.
		strXMLData.append(String.valueOf(nLen));
		strXMLData.append(strGAP);
		strXMLData.append("1");
		strXMLData.append(strGAP);
		for (int i = 0; i < nLen; i++)
		{
			strXMLData.append(strData[i]);
			strXMLData.append(strGAP);
		}
	}

	public boolean setData(String strData)
	{
		strXMLData.append(strData);
		strXMLData.append(strGAP);
		return true;
	}

	public String createXMLData()
	{
		System.out.println("m_strXMLData--" + strXMLData.toString());
		return strXMLData.toString();
	}

	public static String getEntrust_bs(String strKey)
	{
		// Null or unknown keys return an empty string.
		String result = "";
		if("B".equals(strKey))
		{
			result = "买入";
		}
		else if("S".equals(strKey))
		{
			result = "卖出";
		}
		else if("E".equals(strKey))
		{
			result = "撤买";
		}
		else if("V".equals(strKey))
		{
			result = "撤卖";
		}
		return result;
	}

	public static String getEntrust_eo_flag(String strKey)
	{
		String result = "";
		if("0".equals(strKey))
		{
			result = "订立";
		}
		else if("1".equals(strKey))
		{
			result = "转让";
		}
		else if("2".equals(strKey))
		{
			result = "平今";
		}
		return result;
	}

	public boolean checkDate()
	{
		boolean result = true;
		return result;
	}

	public static String getWithDrawStatus(String strKey)
	{
		// Keys "0" to "8" map to status labels, and null or unknown keys return an empty string;
		// the table is rebuilt on every call.
		Hashtable mp = new Hashtable();
		mp.put("0", "未报");
		mp.put("1", "已报");
		mp.put("2", "未知");
		mp.put("3", "部成");
		mp.put("4", "部撤");
		mp.put("5", "已撤");
		mp.put("6", "部成部撤");
		mp.put("7", "已成");
		mp.put("8", "已废");
		if (strKey != null)
		{
			Object status = mp.get(strKey);
			if (status != null)
			{
				return status.toString();
			}
		}
		return "";
	}
}

/*
 * Holds a response vector in a JVectorStockDataset and reads results from it. isErrorInfo loads a
 * new vector and uses its error_no and error_info fields to decide whether it carries an error.
 * getRecordValue and getRecordValueOther then read fields, giving an empty string when the field
 * or dataset is missing.
 */
package com.data.bo;

import java.util.Vector;

/** * //交易数据结果返回 */

public class JBaseBoDataResult
{
	public String strMarketCode;
	public String strMarketName;
	public String strAccount;
	public String strClientName;
	public String strFundAccount;
	public String strStockAccount;
	protected String strBankNo;
	public String strSeatNo;
	public String strAccoutnType;
	public String strPosition = "";
	public String strHolderId = "0";
	public String strEntrustNo;
	// 返回消息
	private String strResult_Flag;
	public String strError_Msg;
	private String strResult;// 结果集
	private String strSession;
	//保存错误码
	public String strSaveErrorNo="";

	// 数据重组成固定结构
	private JVectorStockDataset jxmldXMLDataSet;

	public JBaseBoDataResult()
	{
	}

	public JBaseBoDataResult(JVectorStockDataset XMLDataSet)
	{
		jxmldXMLDataSet = XMLDataSet;
	}

	public int getRecordCount()
	{
		// Reads element 1 of the vector as the count; the result is 0 when no dataset is loaded
		// and -1 when that element is not an int.
		int nSize = 0;
		try
		{
			nSize = jxmldXMLDataSet.getRecordCount(1);
		}
		catch (Exception e)
		{
			System.out.println("xml 解析错误");
		}
		return nSize;
	}

	/***************************************************************************
	 * 
	 * 分析Vector类型数据，并判断是否有错误信息
	 * 
	 * Vector strResult 返回的数据
	 */
	public boolean isErrorInfo(Vector strResult)
	{
		// Replaces any earlier dataset, so later reads see only this vector.
		jxmldXMLDataSet = null;
		jxmldXMLDataSet = new JVectorStockDataset();
		try
		{
			jxmldXMLDataSet.createXMLDataset(strResult);
			strResult_Flag = jxmldXMLDataSet.getFieldValue("error_no");

			if (strResult_Flag != null)
			{
				strSaveErrorNo = strResult_Flag.trim();
			}
			// It is not an error when error_no is missing or exactly "0"; the untrimmed value is
			// compared, while the trimmed copy is kept in strSaveErrorNo.
			if (strResult_Flag == null || strResult_Flag.equals("0"))
			{
				return false;
			}
			if (strResult != null)
			{
				int j = 0;
				// j counts elements that are not "error_info"; if it reaches the vector size the
				// field is absent, which is also reported as no error.
				for (int i = 0; i < strResult.size(); i++)
				{
					if (!((String) strResult.elementAt(i)).equals("error_info"))
						j++;
				}
				if (j >= strResult.size())
				{// 无此字段
					return false;
				}
			}
			strError_Msg = jxmldXMLDataSet.getFieldValue("error_info");
		}
		catch (Exception e)
		{
			// Any exception falls through to return true.
			System.out.println("xml 解析错误");
		}

		return true;
	}

	// 取得记录集中某字段的某行值
	public String getRecordValue(String sFieldName, int nRecordID,
			int nDatasetID)
	{
		String strResult;
		if (jxmldXMLDataSet != null)
		{
			strResult = jxmldXMLDataSet.getFieldValue(sFieldName, nRecordID,
					nDatasetID);
			if (strResult == null)
			{
				strResult = "";
			}
		}
		else
		{
			strResult = "";
		}
		return strResult;
	}

	// 取得记录集中Trade头某字段的某行值
	protected String getRecordValueOther(String sFieldName, int nRecordID,
			int nDatasetID)
	{
		String strResult;
		if (jxmldXMLDataSet != null)
		{
			// Uses head indexing: the field's position plus nRecordID * nDatasetID.
			strResult = jxmldXMLDataSet.getFieldTradeHeadValue(sFieldName,
					nRecordID, nDatasetID);
			if (strResult == null)
			{
				strResult = "";
			}
		}
		else
		{
			strResult = "";
		}
		return strResult;
	}
}

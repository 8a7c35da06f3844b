/*
 * Reads a flat Vector of strings in which element 0 holds the column count and field names sit at
 * fixed positions. Each value is found by locating a name and adding a stride. createXMLDataset
 * must be called before any read.
 */
package com.data.bo;

import java.util.Vector;

public class JVectorStockDataset
{
	/**
	 * Held by reference from createXMLDataset, so later changes to that Vector are seen here.
	 */
	private Vector strVectorData = null;

	public int getRecordCount(int nDatasetID)
	{
		return JBaseBoData.getFieldInt(strVectorData, nDatasetID);
	}

	public int getRecordCol()
	{
		return JBaseBoData.getFieldInt(strVectorData, 0);
	}

	public String getFieldValue(String sFieldName)
	{
		// Record 0 of dataset 1.
		return getFieldValue(sFieldName, 0, 1);
	}

	public String getFieldValue(String sFieldName, int nRecordID, int nDatasetID)
	{
		String value = "";
		if (strVectorData.equals(null))
		{
			value = "";
		}
		else
		{
			if (strVectorData != null)
			{
				int j = 0;
				// Returns null when no element equals the name.
				for (int i = 0; i < strVectorData.size(); i++)
				{
					if (!((String) strVectorData.elementAt(i)).equals(sFieldName))
						j++;
				}
				if (j >= strVectorData.size())
				{// 无此字段
					return null;
				}
			}
			int nIndex = JBaseBoData.getIndexbyFieldName(strVectorData, sFieldName);
			// The value lies one row of columns past the name for each record: a name at 4 with 3
			// columns gives 7 for record 0 and 10 for record 1.
			int nDataIndex = nIndex + (nRecordID + 1) * getRecordCol();
			value = JBaseBoData.getFieldString(strVectorData, nDataIndex);
		}
		return value;
	}

	/***************************************************************************
	 * 
	 * @param sFieldName 查询字段名
	 * @param nRecordID 查询字段所在行
	 * @param iHead 头数据长度
	 * @param iColumn 每行有多少列数据
	 * @param iRow 多少个数据块
	 * @return
	 */
	public String getFieldValue(String sFieldName, int nRecordID, int iHead,
			int iColumn,
			int iRow)
	{
		String value = "";
		if (strVectorData.equals(null))
		{
			value = "";
		}
		else
		{
			if (strVectorData != null)
			{
				int j = 0;
				for (int i = 0; i < strVectorData.size(); i++)
				{
					if (!((String) strVectorData.elementAt(i)).equals(sFieldName))
						j++;
				}
				if (j >= strVectorData.size())
				{// 无此字段
					return null;
				}
			}
			// The position is taken relative to the head block: a name at 7 with iHead 2 gives 2,
			// and then record 0 with iColumn 4 reads 2*2 + 3 + 4 + 2 = 13. Names ending in
			// "InfoIndex" always use column 1.
			int nIndex = JBaseBoData.getIndexbyFieldName(strVectorData, sFieldName) - iHead - 3;
			if (sFieldName.endsWith("InfoIndex"))
			{
				nIndex = 1;
			}
			// 字段行数－head头个数－系统设置的列个数 1
			int nDataIndex = iHead * 2 + 3 + (nRecordID + 1) * iColumn + nIndex;
			// 2. 实际Vector开始的地位－系统配置行－1
			value = JBaseBoData.getFieldString(strVectorData, nDataIndex);
		}
		return value;
	}

	// 取得记录集中头某字段的某行值
	public String getFieldTradeHeadValue(String sFieldName, int nRecordID,
			int nDatasetID)
	{
		String value = "";
		if (strVectorData.equals(null))
		{
			value = "";
		}
		else
		{
			if (strVectorData != null)
			{
				int j = 0;
				for (int i = 0; i < strVectorData.size(); i++)
				{
					if (!((String) strVectorData.elementAt(i)).equals(sFieldName))
						j++;
				}
				if (j >= strVectorData.size())
				{// 无此字段
					return null;
				}
			}
			int nIndex = JBaseBoData.getIndexbyFieldName(strVectorData, sFieldName);
			// Steps nRecordID times nDatasetID past the name: a name at 5, record 1 and stride 2
			// give 7, and record 0 returns the name element itself.
			int nDataIndex = nIndex + (nRecordID + 0) * nDatasetID;
			value = JBaseBoData.getFieldString(strVectorData, nDataIndex);
		}
		return value;
	}

	public void createXMLDataset(Vector sXMLString)
	{
		strVectorData = sXMLString;
	}
}

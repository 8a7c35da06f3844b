/*
 * Holds one packet in JBaseData's separator format and reads values by combining a field name's
 * position with record and column counts. createXMLDataset must run before any getter, because
 * every getter reads strXMLData.
 */
package com.data.fix;

public class JXMLDataset {
	private String strXMLData = null;

	// 返回索引的记录数
	public int getRecordCount(int nDatasetID) {
		return JBaseData.getFieldInt(strXMLData, nDatasetID);
	}

	// 返回记录的字段数
	public int getRecordCol() {
		return JBaseData.getFieldInt(strXMLData, 3);
	}

	// 返回索引的字段值
	public String getFieldValue(String sFieldName) {
		return getFieldValue(sFieldName, 0, 1);
	}

	public String getFieldValue(String sFieldName, int nRecordID, int nDatasetID) {
		String s = null;
		if (strXMLData.equals(null)) {
			s = "";
		} else {

			if (strXMLData.indexOf(sFieldName) >= 0) {
				int nIndex = JBaseData.getIndexbyFieldName(strXMLData,
						sFieldName);
				// Values sit one column count past their name. E.g. with field 3 equal to 5 and
				// "version" at field 6, record 0 maps to field 11.
				int nDataIndex = nIndex + (nRecordID + 1) * getRecordCol();
				s = JBaseData.getFieldString(strXMLData, nDataIndex);
			}
		}
		return s;
	}

	// 返回索引的字段值
	public String getFieldValue(String sFieldName, int nRecordID, int iHead,
			int iColumn, int iRow) {
		String s = null;
		if (strXMLData.equals(null)) {
			s = "";
		} else {

			if (strXMLData.indexOf(sFieldName) >= 0) {
				int nIndex = JBaseData.getIndexbyFieldName(strXMLData,
						sFieldName);
				// Converts the name's position into a column offset past the header; names ending
				// in InfoIndex are pinned to column 1.
				nIndex = nIndex - iHead - 3;
				if (sFieldName.endsWith("InfoIndex"))
					nIndex = 1;
				int nDataIndex = iHead * 2 + 3 + (nRecordID + 1) * iColumn
						+ nIndex;
				s = JBaseData.getFieldString(strXMLData, nDataIndex);

			}
		}
		return s;
	}

	// 返回新闻索引的字段值
	public String getFieldNewsHeadValue(String sFieldName, int nRecordID,
			int iHead, int iColumn, int iRow) {
		String s = null;
		if (strXMLData.equals(null)) {
			s = "";
		} else {
			if (strXMLData.indexOf(sFieldName) >= 0) {
				int nIndex = JBaseData.getIndexbyFieldName(strXMLData,
						sFieldName);
				if (sFieldName.endsWith("InfoIndex"))
					nIndex = 4;
				// The index is the head count plus the column count plus the name's position, with
				// InfoIndex names pinned to 4.
				int nDataIndex = iHead + iColumn + nIndex;
				s = JBaseData.getFieldString(strXMLData, nDataIndex);

			}
		}
		return s;
	}

	public String getFieldTradeHeadValue(String sFieldName, int nRecordID,
			int nDatasetID) {
		String s = null;
		if (strXMLData.equals(null)) {
			s = "";
		} else {

			if (strXMLData.indexOf(sFieldName) >= 0) {
				int nIndex = JBaseData.getIndexbyFieldName(strXMLData,
						sFieldName);
				int nDataIndex = nIndex + (nRecordID + 1) * nDatasetID;
				// Goes through getFieldStringOther's shared cursor, so the result depends on
				// earlier calls made from anywhere.
				s = JBaseData.getFieldStringOther(strXMLData, nDataIndex);
			}
		}
		return s;
	}

	public void createXMLDataset(String sXMLString) {
		strXMLData = sXMLString;
	}

}

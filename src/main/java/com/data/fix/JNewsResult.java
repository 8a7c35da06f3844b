/*
 * Wraps a response string in a JXMLDataset and reads fields 1, 2 and 3 of it as the head, row and
 * column counts. Record lookups pass all three counts to the dataset's index arithmetic and turn a
 * missing value into an empty string.
 */
package com.data.fix;

public class JNewsResult {
	private String strNewsResult;
	public JXMLDataset jxmldXMLDataSet;

	public JNewsResult(String result) {
		strNewsResult = result;
		jxmldXMLDataSet = new JXMLDataset();
		jxmldXMLDataSet.createXMLDataset(strNewsResult);
	}

	// 返回数据头各有多少纪录
	private int getHead() {

		int nSize = 0;
		// getFieldInt already turns a missing or non-numeric field into -1; this catch only covers
		// other failures, which leave 0.
		try {
			nSize = jxmldXMLDataSet.getRecordCount(1);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return nSize;
	}

	// 返回数据集各有多少纪录
	public int getRow() {

		int nSize = 0;
		try {
			nSize = jxmldXMLDataSet.getRecordCount(2);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return nSize;
	}

	// 返回数据集各有多少纪录字段
	public int getColumn() {
		int nSize = 0;
		try {
			nSize = jxmldXMLDataSet.getRecordCount(3);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return nSize;
	}

	// 返回指定记录中字段的值
	public String getRecordValue(String sFieldName, int nRecordID,
			int nDatasetID) {
		String fieldValue;
		if (jxmldXMLDataSet != null) {
			fieldValue = jxmldXMLDataSet.getFieldValue(sFieldName, nRecordID,
					(short) getHead(), getColumn(), getRow());
			if (fieldValue == null) {
				fieldValue = "";
			}
		} else {
			fieldValue = "";
		}
		return fieldValue;
	}

	public String getRecordHeadValue(String sFieldName, int nRecordID) {
		String fieldNewsHeadValue;
		if (jxmldXMLDataSet != null) {
			short iHead = (short) getHead();
			fieldNewsHeadValue = jxmldXMLDataSet.getFieldNewsHeadValue(
					sFieldName, nRecordID, iHead, getColumn(), getRow());
			if (fieldNewsHeadValue == null) {
				fieldNewsHeadValue = "";
			}
		} else {
			fieldNewsHeadValue = "";
		}
		return fieldNewsHeadValue;
	}

}

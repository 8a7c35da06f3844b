/*
 * Collects a user's session, group, organization, product and client fields from a list of
 * attribute ID and value pairs. setInfo walks the pairs once, matching IDs exactly, so later
 * duplicates overwrite earlier ones and unknown IDs are skipped.
 */
package com.data.quote.struct;

import com.data.quote.xmlStruct.User;

/**
 * 客户端用户类
 */
public class UserInfo
{
	public int m_iAuthSerID;
	public int m_iUserSession;
	public int m_iUserID;
	public int m_iUserGroup;
	public String m_strUserGroupName;
	public int m_iUserGroupOl;
	public int m_iUserGroupMx;
	public String m_strEndData;
	public int m_iOrg;
	public String m_strOrgN;
	public int m_iProduct;
	public int m_iSubProduct;
	public String m_strSubProductName;
	public String m_strClentVer;
	public String m_StrClentName; // 版本更新调用时要使用的产品名称
	public String m_strClentUpdateAdress;
	public String m_strMinVer;
	public String m_strTp;
	public String m_strTradePwd = "";

	/**
	 * Fields whose IDs are absent keep their previous values, since nothing is reset first; a null
	 * array throws NullPointerException.
	 */
	public void setInfo(User[] user)
	{

		int len = user.length;

		for (int i = 0; i < len; i++)
		{
			// Matching is case-sensitive, and a null AttributeID throws NullPointerException.
			if (user[i].AttributeID.equals("AuthID"))
			{
				// Integer.parseInt throws NumberFormatException on non-numeric values, abandoning
				// the remaining pairs while fields set so far stay set.
				m_iAuthSerID = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("Se"))
			{
				m_iUserSession = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("ID"))
			{
				m_iUserID = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("Gp"))
			{
				m_iUserGroup = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("GpN"))
			{
				// String values are stored as given, with no parsing or checking.
				m_strUserGroupName = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("Ol"))
			{
				m_iUserGroupOl = Integer.parseInt(user[i].AttributeValue);

				// Prints the parsed count to standard output each time this ID appears.
				System.out.println("当前在线人数--" + m_iUserGroupOl);
			}
			else if (user[i].AttributeID.equals("Mx"))
			{
				m_iUserGroupMx = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("De"))
			{
				m_strEndData = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("Org"))
			{
				m_iOrg = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("OrgN"))
			{
				m_strOrgN = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("Pro"))
			{
				m_iProduct = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("SubPro"))
			{
				m_iSubProduct = Integer.parseInt(user[i].AttributeValue);
			}
			else if (user[i].AttributeID.equals("Pron"))
			{
				m_strSubProductName = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("Ver"))
			{
				m_strClentVer = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("TT"))
			{
				m_StrClentName = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("upAd"))
			{
				m_strClentUpdateAdress = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("MinVer"))
			{
				m_strMinVer = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("Tp"))
			{
				m_strTp = user[i].AttributeValue;
			}
			else if (user[i].AttributeID.equals("Tk"))
			{
				// Tk sets m_strTradePwd, which otherwise stays an empty string rather than null,
				// unlike the other string fields.
				m_strTradePwd = user[i].AttributeValue;
			}

		}
	}
}

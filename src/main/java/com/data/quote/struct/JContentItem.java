package com.data.quote.struct;

/**
 * 栏目表数据项
 */
public class JContentItem 
{
	public int		m_iDataType;		// 当前数据项的类型 --当前使用的是 InfoType 内容
	public int 		m_iChildDataType;
	public int		m_iInfoType;		// 若是资讯，其资讯类型  QuoteInfo中
	public int		m_iInfoIndex;		// 在资讯行中的行索引

	public String	m_strContent;
	public String	m_strUpdateTime;

	/**
	 * Both strings start empty, never null, until they are assigned.
	 */
	public JContentItem()
	{
		m_strContent = "";
		m_strUpdateTime = "";
	}
}

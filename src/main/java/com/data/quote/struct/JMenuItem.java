/*
 * Groups content items with an info index, type and start position.
 */
package com.data.quote.struct;

/**
 * 栏目表
 */
public class JMenuItem 
{
	public int			m_iInfoIndex;
	public int			m_iInfoType;
	public int			m_iBeginPos;
	public JContentItem[]	csContentItem;
	
	public JMenuItem()
	{
		csContentItem = null;
	}
}

/*
 * Builds a fresh menu array from block records or market records, one SMenu per element, marking
 * block entries 0 and market entries 1.
 */
package com.data.quote.struct;

import com.data.quote.xmlStruct.MarketSmall;

/**
 * 二级菜单
 */
public class SMenuHead
{
	public SMenu[] m_astMenu; // 菜单项

	public void copy(BlockInfo[] blockInfo)
	{
		int len = blockInfo.length;
		// Replaces any earlier array; a null input throws NullPointerException.
		m_astMenu = new SMenu[len];

		for (int i = 0; i < len; i++)
		{
			m_astMenu[i] = new SMenu();
			m_astMenu[i].copy(blockInfo[i]);
			m_astMenu[i].iMarketBlock = 0;
		}
	}

	public void copy(MarketSmall[] marketSmall)
	{
		int len = marketSmall.length;
		m_astMenu = new SMenu[len];

		for (int i = 0; i < len; i++)
		{
			m_astMenu[i] = new SMenu();
			m_astMenu[i].copy(marketSmall[i]);
			m_astMenu[i].iMarketBlock = 1;
		}
	}

	public static int sizeOf()
	{
		return 2;
	}
}

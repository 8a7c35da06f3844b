/*
 * Holds one menu entry filled from another entry, from a block record, or from a market record.
 * Block names arrive as byte-swapped two-byte characters and are turned into a string here; market
 * IDs arrive as text and are parsed.
 */
package com.data.quote.struct;

import com.data.quote.xmlStruct.MarketSmall;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 二级菜单项
 */
public class SMenu
{
	public short iMarketBlock; // 0为板块，1为行情市场
	public short iMenuId; // 该级菜单Id
	public String strMenuName = ""; // 标题
	public short iSmallMarketID = 0;
	public short iBigMarket;

	public void copy(SMenu menu)
	{
		// Copies only type, ID and name; iSmallMarketID and iBigMarket keep their values.
		iMarketBlock = menu.iMarketBlock;
		iMenuId = menu.iMenuId;
		strMenuName = menu.strMenuName;
	}

	public void copy(BlockInfo blockInfo)
	{
		iMenuId = blockInfo.m_uBockID;
		strMenuName = bytesToString_Unicode(blockInfo.m_uBockName);
		iMarketBlock = 0;
	}

	public void copy(MarketSmall marketSmall)
	{
		// Short.parseShort throws NumberFormatException on non-numeric or out-of-range text.
		iMenuId = Short.parseShort(marketSmall.marketSmallM);
		iBigMarket = Short.parseShort(marketSmall.marketSmallBS);
		strMenuName = marketSmall.marketSmallN;
		iMarketBlock = 1;
	}

	/**
	 * 将字节序互换的双字节字符数组转为字符串，遇到 0 字符结束
	 */
	private static String bytesToString_Unicode(byte[] bytes)
	{
		String out;
		// Null gives an empty string, an odd length throws IllegalArgumentException, and a read
		// error gives null.
		if (null == bytes)
		{
			out = "";
		}
		else
		{
			int length;

			if ((length = bytes.length) % 2 != 0)
			{
				throw new IllegalArgumentException();
			}
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;

			try
			{
				bais = new ByteArrayInputStream(bytes);
				dis = new DataInputStream(bais);
				char[] endChars = new char[length / 2];
				// 定义临时变量
				char cTemp;

				// 遍历字符数组
				int i;
				for (i = 0; i < endChars.length; i++)
				{
					if ((cTemp = dis.readChar()) == '\0')
					{
						break;
					}
					// Swaps the two bytes of each char: bytes 0x41,0x00 read as 0x4100 and become
					// 0x0041, 'A'.
					endChars[i] = (char) ((cTemp << 8) | (cTemp >>> 8));
				}
				out = new String(endChars, 0, i);
			}
			catch (Exception x)
			{
				x.printStackTrace();
				out = null;
			}
			finally
			{
				try
				{
					if (bais != null)
					{
						bais.close();
					}
					if (dis != null)
					{
						dis.close();
					}
				}
				catch (Exception x)
				{
					x.printStackTrace();
				}
			}
		}

		return out;
	}

}

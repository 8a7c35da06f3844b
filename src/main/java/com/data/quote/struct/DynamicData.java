/*
 * Quote request: the symbol, then a type byte and a tick-type byte.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class DynamicData extends SBaseAsk
{
	public Symbol m_stSymbol = new Symbol(); // 证券代码
	public byte m_uType; // 类型
	byte m_uTickType;

	public DynamicData()
	{
		m_uType = 0x00;
		m_uTickType = 0x00;
	}

	public void serializeOut(DataOutputStream outData)
	{
		m_stSymbol.serializeOut(outData);
		try
		{
			outData.writeByte(m_uType);
			outData.writeByte(m_uTickType);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The two extra bytes are the type and tick-type bytes.
	 */
	static public int sizeOf()
	{
		return Symbol.sizeOf() + 2;
	}
}

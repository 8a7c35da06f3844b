/*
 * Consumes one 4-byte field from the stream without keeping its value.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class NotAction
{
	 int m_iNotAction = 0;

	public boolean serializeIn(DataInputStream Input)
	{
		try {
			// 读出并丢弃4字节
			Input.readInt();
		} catch (IOException Ex) {
			Ex.printStackTrace();	
		}

		return true;
	}

	/**
	 * Matches the four bytes that serializeIn reads.
	 */
	public int sizeOf()
	{
		return 4;
	}
}

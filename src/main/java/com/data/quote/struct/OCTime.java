/*
 * Reads one open/close time pair as two shorts, in that order.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class OCTime 
{
	public short m_iOPenTime;
	public short m_iCloseTime;
	
	/**
	 * Any failure is printed and rethrown as a new IOException that does not carry the original
	 * cause.
	 */
	public boolean serializeIn(DataInputStream Input)throws IOException
	{
		try {
		this.m_iOPenTime = Input.readShort();
		this.m_iCloseTime = Input.readShort();
		}catch(Exception Ex)
		{
			Ex.printStackTrace();
			throw new IOException();
		}
		return true;
	}
}

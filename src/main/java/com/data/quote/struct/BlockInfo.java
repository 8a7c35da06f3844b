package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class BlockInfo
{
	byte m_uBockID;
	byte[] m_uBockName = new byte[16];
	public BlockInfo()
	{
	}
	
	/**
	 * Reads the ID byte, then the 16 name bytes. Any failure is rethrown as a plain IOException.
	 */
	public boolean serializeIn(DataInputStream inData)throws IOException
    {
		try
		{
			m_uBockID = inData.readByte();
			inData.readFully(m_uBockName);

			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();		
			throw new IOException();		
		}
    }
}

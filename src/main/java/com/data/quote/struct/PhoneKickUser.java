/*
 * Reads a kick notice: the user ID, session and product, then a length, then that many reason
 * bytes.
 */
package com.data.quote.struct;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class PhoneKickUser 
{
	public int m_iUserID;
	public int m_iSession;
	public int m_iiProduct;
	public int m_iLen;
	public byte[] m_szReason;
	
	public boolean serializeIn(DataInputStream Input)
	{
		try{
			m_iUserID = Input.readInt();
			m_iSession = Input.readInt();
			m_iiProduct = Input.readInt();
			m_iLen = Input.readInt();
			// A negative length is refused with false before any reason bytes are read.
			if (m_iLen < 0) {
				return false;
			}
			m_szReason = readBytes(Input, m_iLen);
		}catch(IOException Ex)
		{
			Ex.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Reads exactly len bytes in chunks of at most 4096, so a large declared length grows the
	 * buffer only as data arrives. For example, len 10000 takes reads of up to 4096, 4096 and 1808
	 * bytes. End of stream throws EOFException, which serializeIn turns into false. A len of 0
	 * gives an empty array.
	 */
	private static byte[] readBytes(DataInputStream Input, int len) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 4096));
		byte[] buf = new byte[4096];
		int remaining = len;
		while (remaining > 0) {
			int n = Input.read(buf, 0, Math.min(remaining, buf.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}

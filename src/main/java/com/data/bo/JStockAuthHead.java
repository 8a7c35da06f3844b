/*
 * A fixed binary header, written and read field by field in big-endian order through the Data
 * streams: two shorts, three ints, four bytes and one int, 24 bytes in all.
 */
package com.data.bo;

import com.comm.SBaseAsk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JStockAuthHead extends SBaseAsk
{
	public short uCheck;
	public short uType;
	public int uLen;
	public int uOrgLen;
	public int uID;
	public byte uEncrypt;
	public byte uCompress;
	public byte uEncode;
	public byte uVersion;
	public int uReserve;

	public JStockAuthHead()
	{
		// Default check value and version 1; the other fields start at zero.
		uCheck = 0x2324;
		uVersion = 1;
	}

	public boolean serializeIn(DataInputStream in) throws IOException
	{
		// A null stream reads nothing and still returns true; a read failure leaves the fields
		// read so far updated and throws IOException.
		if (in != null)
		{
			try
			{
				uCheck = in.readShort();
				uType = in.readShort();
				uLen = in.readInt();
				uOrgLen = in.readInt();
				uID = in.readInt();
				uEncrypt = in.readByte();
				uCompress = in.readByte();
				uEncode = in.readByte();
				uVersion = in.readByte();
				uReserve = in.readInt();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				throw new IOException();
			}
		}

		return true;
	}

	@Override
	public void serializeOut(DataOutputStream out)
	{
		try
		{
			// The field order must match serializeIn exactly.
			out.writeShort(uCheck);
			out.writeShort(uType);
			out.writeInt(uLen);
			out.writeInt(uOrgLen);
			out.writeInt(uID);
			out.writeByte(uEncrypt);
			out.writeByte(uCompress);
			out.writeByte(uEncode);
			out.writeByte(uVersion);
			out.writeInt(uReserve);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
}

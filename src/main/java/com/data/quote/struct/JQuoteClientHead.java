/*
 * Reads and writes a client header: check byte 94, a compress flag, a version, two int lengths,
 * then the ClientPubHead fields, in that fixed order on both sides.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JQuoteClientHead extends SBaseAsk
{	
	private byte	iCheckSymbol;			//校验字值 94
	public byte	mClintHeadCompress;		//客户头是否压缩
	private byte	mVersion;				//客户头版本号
	public int		mClientHeadLen;			//客户头长度
	public int		mOrginalLen;			//压缩结构原始长度
	public ClientPubHead clientPubHead ;     //公用协议头
	public JQuoteClientHead()
	{
		iCheckSymbol = 94;
		mClintHeadCompress = 1;
		mVersion = 1;
		clientPubHead=new ClientPubHead();
	}
	public boolean serializeIn(DataInputStream in) throws IOException
	{
		// Any failure, including one inside ClientPubHead, is printed and rethrown as a bare
		// IOException, so callers never get false back.
		try
		{
			iCheckSymbol = in.readByte();
			mClintHeadCompress = in.readByte();
			mVersion = in.readByte();
			mClientHeadLen = in.readInt();
			mOrginalLen = in.readInt();
			clientPubHead.serializeIn(in);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new IOException();
		}
		return true;
	}	
	@Override
	public void serializeOut(DataOutputStream out)
	{
		try
		{
			out.writeByte(iCheckSymbol);
			out.writeByte(mClintHeadCompress);
			out.writeByte(mVersion);
			out.writeInt(mClientHeadLen);
			out.writeInt(mOrginalLen);
			clientPubHead.serializeOut(out);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	public static int sizeOf()
	{
		// Returns only ClientPubHead.sizeOf(), which leaves out the three bytes and two ints
		// written before it.
		return ClientPubHead.sizeOf();
	}
}

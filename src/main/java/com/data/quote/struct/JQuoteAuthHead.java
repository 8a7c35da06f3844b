package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*鉴权包头*/
public class JQuoteAuthHead extends SBaseAsk
{
	private byte				iCheckSymbol;		//校验字值
	private byte				iVersion;			//协议包版本
	public	int					mAuthHeadLen;		//加密后鉴权头长度
	public	int					mOrgLen;			//原始数据长度
	public	short					mAuthReqType;		//鉴权请求类型
	private int				iID;				//客户标示
	public	byte				mCompress;			//是否压缩 0 不压缩 1 压缩
	private byte				iEnCode;			//加密方式 0 不加密
	private int				iReserve;			//保留字段 DWORD
	
	public JQuoteAuthHead()
	{
		iCheckSymbol = 0x23;
		iVersion = 3;
	}
	/**
	 * Written big-endian in 22 bytes: 1+1+4+4+2+4+1+1+4. The field order here must match
	 * serializeIn.
	 */
	@Override
	public void serializeOut(DataOutputStream out)
	{
		try
		{
			out.writeByte(iCheckSymbol);
			out.writeByte(iVersion);
			out.writeInt(mAuthHeadLen);
			out.writeInt(mOrgLen);
			out.writeShort(mAuthReqType);
			out.writeInt(iID);
			out.writeByte(mCompress);
			out.writeByte(iEnCode);
			out.writeInt(iReserve);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns false if a read fails; fields after the failure keep their earlier
	 * values. The check byte and version are overwritten without checking.
	 */
	public boolean serializeIn(DataInputStream in)
	{
		try
		{
			iCheckSymbol = in.readByte();
			iVersion = in.readByte();
			mAuthHeadLen = in.readInt();
			mOrgLen = in.readInt();
			mAuthReqType = in.readShort();
			iID = in.readInt();
			mCompress = in.readByte();
			iEnCode = in.readByte();
			iReserve = in.readInt();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}

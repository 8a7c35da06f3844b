/*
 * Reads an error frame: type, error code, a length and that many message bytes; failures are only
 * printed.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 错误信息
 */
public class SErrorResult
{
	public short iType; // 错误信息类型
	public byte uErrorType; // 错误类型 =248为修改密码成功， =249为修改密码失败
	public short uMsgLen; // 字节长度
	public byte[] aMsg = null; // 字符串

	public void serializeIn(DataInputStream dis)
	{
		try
		{
			iType = dis.readShort();
			uErrorType = dis.readByte();
			uMsgLen = dis.readShort();
			// Masking reads the length as unsigned, so a stored -1 gives 65535 bytes.
			aMsg = new byte[uMsgLen & 0xFFFF];
			dis.readFully(aMsg);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}

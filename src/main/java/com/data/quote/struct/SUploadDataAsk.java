/*
 * Writes an upload frame: the head, a type short, an int length, the payload bytes and a trailing
 * zero byte.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 上传数据帧
 */
public class SUploadDataAsk extends SBaseAsk
{
	public JQuoteClientHead m_stHead; // 请求帧头
	public short m_uType = 1; // 类型，值为1时表示上传数据
	public int uDataLen = 0; // 长度
	public byte[] strBase64;

	@Override
	public void serializeOut(DataOutputStream dos)
	{
		m_stHead.serializeOut(dos);
		try
		{
			dos.writeShort(m_uType);
			// uDataLen is written as set and is not checked against strBase64.length.
			dos.writeInt(uDataLen);
			dos.write(strBase64);
			dos.writeByte(0x0);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public int sizeOf()
	{
		return 6 + uDataLen;
	}

}

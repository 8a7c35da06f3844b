/*
 * Writes an auth frame as the head followed by the raw XML bytes; a null XML array writes the head
 * alone, with no length or terminator added here.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 身份验证帧
 */
public class UserAuth extends SBaseAsk
{

	public JQuoteAuthHead clienthead;
	public byte[] xmlInfo;// XML字符串

	@Override
	public void serializeOut(DataOutputStream dos)
	{
		clienthead.serializeOut(dos);

		try
		{
			if (xmlInfo != null)
			{
				dos.write(xmlInfo);
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}

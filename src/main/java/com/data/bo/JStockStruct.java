/*
 * Serializes a request as its JStockAuthHead followed by the raw Data bytes, or the header alone
 * when Data is null; jstockauthhead must be set first.
 */
package com.data.bo;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class JStockStruct extends SBaseAsk
{
	public JStockAuthHead jstockauthhead;
	public byte[] Data;

	@Override
	public void serializeOut(DataOutputStream out)
	{
		jstockauthhead.serializeOut(out);
		try
		{
			if (Data != null)
				out.write(Data);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
}

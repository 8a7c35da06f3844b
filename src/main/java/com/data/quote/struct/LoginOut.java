/*
 * Builds a logout request by writing the frame head and then the user ID, session and product as
 * three ints.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class LoginOut extends SBaseAsk
{

	public JQuoteClientHead m_stFrameHead;
	public int m_uUserID;
	public int m_uSession;
	public int m_uProduct;


	/**
	 * m_stFrameHead must be set before this call. An IOException is printed and not passed on to
	 * the caller.
	 */
	@Override
	public void serializeOut(DataOutputStream Output)
	{
		try{
			m_stFrameHead.serializeOut(Output);
			Output.writeInt(m_uUserID);		
			Output.writeInt(m_uSession);

			Output.writeInt(m_uProduct);
		} catch(IOException Ex) {
			Ex.printStackTrace();
		}		
	}
	
	/**
	 * Counts only the three ints, 4 * 3 = 12, and not the frame head.
	 */
	public int sizeOf()
	{
		return 4 * 3;
	}

}

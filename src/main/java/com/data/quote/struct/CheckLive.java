/*
 * Keep-alive request: the client head, then the 4-byte connection session.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class CheckLive extends SBaseAsk
{
   public JQuoteClientHead clienthead;
   public int m_uConnectionSession;
   
   public void serializeOut(DataOutputStream outData)
   {
   	clienthead.serializeOut(outData);
   	try
   	{
   		outData.writeInt((int) m_uConnectionSession);
   	}
   	catch (IOException ex)
   	{
   		ex.printStackTrace();
   	}
   }
   /**
    * Counts only the session int, not the head written before it.
    */
   public int sizeOf()
   {
   	return 4;
   }
}

/*
 * Writes a client header followed by the tick parameters; both fields must be set first.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestTick extends SBaseAsk{
    
    public RequestSymbolTick symbolTick ; 			//需要请求的Tick参数
    public JQuoteClientHead m_stHead;
    
    @Override
    public void serializeOut( DataOutputStream dos)
    {
       m_stHead.serializeOut(dos);
        symbolTick.serializeOut(dos);
    }
   

}

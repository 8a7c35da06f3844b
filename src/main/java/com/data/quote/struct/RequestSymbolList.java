/*
 * Symbol list request whose constructor creates both the header and the list body, so serializeOut
 * works without further setup.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestSymbolList  extends SBaseAsk{
    public JQuoteClientHead clienthead;        // 客户端请求头. 
    public SymbolList symbolLIst ;               // 需要代码序列化输出
    
 
    public RequestSymbolList(){ 
        clienthead = new JQuoteClientHead();
        symbolLIst = new SymbolList();
    }
    
    //代码序列化输出      
    @Override
    public void serializeOut(DataOutputStream dos) 
    {                                                
        
        // The header is written first, then the list body.
        clienthead.serializeOut(dos); 
        symbolLIst.serializeOut(dos);

    }                                                    
}

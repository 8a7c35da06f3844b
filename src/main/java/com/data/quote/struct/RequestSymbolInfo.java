/*
 * Symbol info request whose constructor creates both the header and the body, so serializeOut
 * works without further setup.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestSymbolInfo  extends SBaseAsk{
    public JQuoteClientHead clienthead ;        // 客户端请求头. 
    public SymbolInfo symlInfo ;    // 需要代码序列化输出
    
    public RequestSymbolInfo(){
        clienthead = new JQuoteClientHead();
        symlInfo = new SymbolInfo();
    }
    
    //代码序列化输出      
    @Override
    public void serializeOut(DataOutputStream dos) 
    {                                         
        // The header must come before the body on the wire.
        clienthead.serializeOut(dos);        // 请求头序列化输出
        symlInfo.serializeOut(dos);       
     }                                                      
}

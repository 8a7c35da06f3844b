/*
 * Request that looks up a price by an 8-byte trade code: a client header, the code bytes and a
 * push flag.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class RequestPriceUseTradeCode extends SBaseAsk{
    
    public JQuoteClientHead clienthead;// 客户端请求头.
    public byte[] aCode =new byte[8];
    public byte m_bAddPush;		// 是否要加推送    
    
    //代码序列化输出      
    @Override
    public void serializeOut(DataOutputStream dos)                                      
    {                                                                               
    	clienthead.serializeOut(dos);
        try {
            // The whole array is written, so the code should stay exactly 8 bytes, padded as
            // needed, to keep the push flag at its offset.
            dos.write(aCode); // 票代码  
            dos.writeByte(m_bAddPush); 
        } catch (IOException e) {
            e.printStackTrace();
        }                                                                                                                                            
    } 
    
    public int sizeOf(){
        // Counts only the body (8 code bytes plus 1 flag byte), not the client header.
        return 8 + 1;
    }
}

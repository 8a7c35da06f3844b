/*
 * Writes a client header followed by the 8-byte aCode array.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class RequestStockCode extends SBaseAsk{
    
    public JQuoteClientHead clienthead;// 客户端请求头.
    public byte[] aCode =new byte[8];
    
//代码序列化输出      
    @Override
    public void serializeOut(DataOutputStream dos)                                      
    {                                                                               
    	clienthead.serializeOut(dos);
        try {
            // The full array is written, so the code length fixes the body width.
            dos.write(aCode); // 票代码  
        } catch (IOException e) {
            e.printStackTrace();
        }                                                                                                                                            
    } 
    
    public int sizeOf(){
        // Counts only the code bytes; the header is not included.
        return 8;
    }
}

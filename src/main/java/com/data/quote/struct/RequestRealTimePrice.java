/*
 * Real-time price request. It writes a client header, the two-byte price head, and then each
 * requested Symbol.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestRealTimePrice extends SBaseAsk{
    public JQuoteClientHead clienthead;		   // 客户端请求头. 

										      // 头数据--
    public PriceReqHead priceHead = new PriceReqHead();        
    
	public Symbol symbol[]; 				// 需要请求的Symbol结构体数组。
    
    @Override
    public void serializeOut(DataOutputStream dos) 
    {                                         
        clienthead.serializeOut(dos);		  // 请求头序列化输出
        priceHead.serializeOut(dos);		  // 需要代码序列化输出      
		
		int nAsk = 0;
		// A null symbol array writes only the two heads with no symbols after them.
		if (symbol != null)
		{
			nAsk = symbol.length;
		}
		
		for (int i=0; i<nAsk; i++)
		{
			symbol[i].serializeOut(dos);
		}		
    }                                                      
}

/*
 * Trend request that writes a client header and then a trend head.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestTrend  extends SBaseAsk{
	public JQuoteClientHead m_stHead;		// 客户端请求头
	public RequestTrendHead trendHead = new RequestTrendHead(); 			//需要请求的Symbol结构体.
    
    public RequestTrend(){ 
        // Only the header needs creating here; trendHead already gets an instance where the field
        // is declared.
        m_stHead = new JQuoteClientHead();
    }
    
    //代码序列化输出      
    @Override
    public void serializeOut(DataOutputStream dos) 
    {                                                
        
        m_stHead.serializeOut(dos); 
        trendHead.serializeOut(dos);

    }                                                    
}

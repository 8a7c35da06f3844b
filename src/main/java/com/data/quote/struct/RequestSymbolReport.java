/*
 * Symbol report request that writes a client header followed by a PhoneSymReportReq. Both are
 * created in the constructor.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestSymbolReport extends SBaseAsk{
	public JQuoteClientHead clienthead; // 客户端请求头.
	public PhoneSymReportReq symReport; // 需要代码序列化输出
	
	public RequestSymbolReport()
	{
		clienthead = new JQuoteClientHead();
		symReport = new PhoneSymReportReq();
	}
	//代码序列化输出      
	@Override
	public void serializeOut(DataOutputStream dos) 
    {
		clienthead.serializeOut(dos);
        symReport.serializeOut(dos);
    }
}

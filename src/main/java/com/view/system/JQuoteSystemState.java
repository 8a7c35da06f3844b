/*
 * Builds a read-only status page once in onCreate. It shows the login method, the authentication
 * and quote addresses from JCommFactory, each trade server's name and IP, and the user ID, expiry
 * and organization from the quote process held by JMarketView.m_csMain. Both buttons just close
 * the screen, and processMessage only reacts to message 80, so the text does not refresh while the
 * page stays open.
 */
package com.view.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

public class JQuoteSystemState extends ActivityInterface
{
	/**
	 * Holds the most recently created instance; it is set in onCreate and not cleared here.
	 */
	public static JQuoteSystemState  m_JQuotwSystemState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quotesystemstate);
        
        m_JQuotwSystemState = this;
        
        JCommFactory.iCANVASSTATE = 	17; 
        this.setTitle("系统状态");
        
        // The login method is a fixed label and is not read from the connection.
        String strNetType 	= "NET或WIFI";
        String strTradeIp 	= "";
        // With no server IP array, the trade address line stays blank. The loop length comes from
        // the IP array but it also indexes str_arr_ServerName, so that array must have at least as
        // many entries. Each server adds a name line and an indented IP line.
        if(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.str_arr_ServerIP != null)
        {
        	StringBuffer sbTradeIp = new StringBuffer();
	        int iTradeIpLen = JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.str_arr_ServerIP.length;
	        for(int i = 0; i < iTradeIpLen; i ++)
	        {
	        	sbTradeIp.append("\n\t");
	        	sbTradeIp.append(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.str_arr_ServerName[i]);
	        	
	        	sbTradeIp.append(" : ");
	        	
	        	sbTradeIp.append("\n\t\t");
	        	sbTradeIp.append(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.str_arr_ServerIP[i]);
	        }
	        strTradeIp = sbTradeIp.toString();
        }
       
        StringBuffer stateBuffer = new StringBuffer();
        
        stateBuffer.append("登录方式：");
        stateBuffer.append(strNetType + "\n");
        
        stateBuffer.append("认证地址：");
        stateBuffer.append(JCommFactory.STR_AUTH + "\n");
        
        stateBuffer.append("行情地址：");
        stateBuffer.append(JCommFactory.STR_QUOTE + "\n");
        
        stateBuffer.append("交易地址：");
        stateBuffer.append(strTradeIp + "\n");
        
        stateBuffer.append("用户名：");
        stateBuffer.append(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.strUserID + "\n");
        
        stateBuffer.append("有效期：");
        stateBuffer.append(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.strEndData + "\n");
        
        stateBuffer.append("所属机构：");
        stateBuffer.append(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.strOrganizationName + "\n");
        
        boolean bDebug = JCommFactory.bDebug;
        
        TextView txtLoad = (TextView)this.findViewById(R.id.txtSystemState);
        txtLoad.setText(stateBuffer.toString());
        
        Button btngoup = (Button)this.findViewById(R.id.btngoupok);
        btngoup.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				JQuoteSystemState.this.finish();
			}
		});
        
        Button btnBack = (Button)this.findViewById(R.id.btngoupback);
        btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				JQuoteSystemState.this.finish();
			}
		});
        
        // Repeated in onRestart so the notification points at this screen whenever it comes back.
        SuspendService.m_SuspendService.showNotification(JQuoteSystemState.class);
    }
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		SuspendService.m_SuspendService.showNotification(JQuoteSystemState.class);
	}
	
	/**
	 * Only code 80 is handled, by opening the exit dialog; every other message is ignored.
	 */
	public void processMessage(int iType)
	{
		switch(iType)
    	{
    	// 退出
    	case 80:
        	JMessage.showDialogExit(this);
        	break;
    	}
	};
}

/*
 * Shows a traffic statistics screen. getText reads the counters in
 * JCommFactory.jirRmsForm.rmsGprsStatistics and prints each one as a session value, then session
 * plus stored history. The clear button calls onSoftLeftKey, which zeroes both figures, restarts
 * the clocks, saves the values and posts message 38. processMessage answers 38 by rebuilding the
 * text, so the reset values appear on screen.
 */
package com.view.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.data.quote.struct.JQuoteKLineConst;
import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.welmefen.JTime;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;

public class JQuoteGprs extends ActivityInterface
{
	/**
	 * Points at the most recently created screen; it is set in onCreate and never cleared here.
	 */
	public static JQuoteGprs m_JQuoteGprs = null;
	/**
	 * 文本对象
	 * */
	private TextView txtText = null;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quotegprs);
        
        JCommFactory.iCANVASSTATE = 	4; 
        this.setTitle("流量统计");
        m_JQuoteGprs = this;
        
        txtText = (TextView) this.findViewById(R.id.txtgprstext);
        
        // The text is built once here; later changes only appear when message 38 arrives.
        txtText.setText(this.getText());
        
        Button btnClear = (Button)this.findViewById(R.id.btngprsclear);
        btnClear.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				JQuoteGprs.this.onSoftLeftKey();
			}
		});
        
        Button btnBack = (Button)this.findViewById(R.id.btngprsback);
        btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				JQuoteGprs.this.finish();
			}
		});
        
        // Repeated in onRestart so the notification names this screen each time it returns to the
        // foreground.
        SuspendService.m_SuspendService.showNotification(JQuoteGprs.class);
    }
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		SuspendService.m_SuspendService.showNotification(JQuoteGprs.class);
	}
	
	/**
	 * Message 38 rebuilds and redraws the statistics text, 80 opens the exit dialog, and any other
	 * code is ignored.
	 */
	public void processMessage(int iType)
	{
		switch(iType)
    	{
    	default:
    		break;
    	
    	// 流量统计刷新
    	case 38:
    		txtText.setText(this.getText());
    		txtText.invalidate();
    		break;
    		
    	// 退出
    	case 80:
    		JMessage.showDialogExit(this);
        	break;
    	}
	}
	
	/**
	 * Byte counts are shifted right by 10, which divides by 1024 and drops the remainder, so 3000
	 * bytes show as 2kb. Packet and disconnection counts are printed unchanged.
	 */
	private String getText()
	{
		StringBuffer tempSb = new StringBuffer();
		tempSb.append("NET数据：（本次/历史）");
		
		tempSb.append("\n发送数据量：");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsCount >> 10);
		tempSb.append("kb / ");
		// The sum is taken before shifting, so two sub-kilobyte parts can still add up to a whole
		// kb: 600 + 600 bytes gives 1200 >> 10 = 1.
		tempSb.append((JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsHistroy + JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsCount) >> 10);
		tempSb.append("kb");
		
		tempSb.append("\n接收数据量：");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsCount >> 10);
		tempSb.append("kb / ");
		tempSb.append((JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsCount + JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsHistroy) >> 10);
		tempSb.append("kb");
		
		tempSb.append("\n总发送包数：");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCount);
		tempSb.append(" / ");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCount + JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCountHistroy);
		
		tempSb.append("\n总接收包数：");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCount);
		tempSb.append(" / ");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCount + JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCountHistroy);
		
		tempSb.append("\n历史开始日：");
		tempSb.append(getHistorySatrt());
		tempSb.append("\n总在线时长：\n");
		tempSb.append("\t\t" + getOnlineTime());
		
		tempSb.append("\n总断线次数：");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCount);
		tempSb.append(" / ");
		tempSb.append(JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCount + JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCountHistroy);
		
		return tempSb.toString();
	}
	
	/**
	 * 清除
	 * */
	public void onSoftLeftKey()
	{
		// Session and history are reset together, so after clearing, both columns of every count
		// line read zero.
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsCount 				= 0;
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsHistroy 			= 0;
		
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsCount 			= 0;
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsHistroy 			= 0;
		
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCount 				= 0;
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCountHistroy 		= 0;
		
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCount 			= 0;
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCountHistroy 		= 0;
		
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCount 			= 0;
		JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCountHistroy 	= 0;
		
		// The history start becomes JQuoteKLineConst.I_SYSTEMTIME and the session clock restarts
		// now, so getOnlineTime starts again from zero minutes.
		JCommFactory.jirRmsForm.rmsGprsStatistics.iHistorySatrt						= JQuoteKLineConst.I_SYSTEMTIME;
		JCommFactory.jirRmsForm.rmsGprsStatistics.iHistoryOnlineTime				= 0;
		JCommFactory.jirRmsForm.rmsGprsStatistics.iCurSatrtTime						= System.currentTimeMillis();
			
		JCommFactory.jirRmsForm.rmsGprsStatistics.saveGprs(0, 0, 0, 0, 0, true);
		
		// Posting 38 requests the refresh that processMessage handles by rebuilding the text.
		JMessageControl.postMessage(38);
	}
	
	/**
	 * Year, month and day are printed as plain numbers with no zero padding.
	 */
	private String getHistorySatrt()
	{
		JTime curJTime = new JTime();
		curJTime.toTime(JCommFactory.jirRmsForm.rmsGprsStatistics.iHistorySatrt);
		
		StringBuffer sb = new StringBuffer();
		sb.append(curJTime.mnYear);
		sb.append("年");
		
		sb.append(curJTime.mnMonth);
		sb.append("月");
		
		sb.append(curJTime.mnDay);
		sb.append("日");
		return sb.toString();
	}
	
	/**
	 * Session time is now minus iCurSatrtTime, split into whole days and then the hours and
	 * minutes of the rest. For example, 90,061,000 ms gives 1 day, 1 hour and 1 minute, and the
	 * seconds are dropped.
	 */
	private String getOnlineTime()
	{
		long curTime 	= System.currentTimeMillis();
		
		long onlineTime = curTime - JCommFactory.jirRmsForm.rmsGprsStatistics.iCurSatrtTime;
		
		if(JCommFactory.jirRmsForm.rmsGprsStatistics.iCurSatrtTime == 0)
		{
		}
		
		long curh = onlineTime / (1000 * 60 * 60 * 24);
		long hRemainder = onlineTime % (1000 * 60 * 60 * 24);
		long curd = hRemainder / (1000 * 60 * 60) ;
		long curm = hRemainder % (1000 * 60 * 60) / (1000 * 60) ;
		
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(curh);
		sb.append("天");
		
		sb.append(curd);
		sb.append("时");
		
		sb.append(curm);
		sb.append("分");
		
		sb.append(" / ");
		
		
		
		// If adding the stored history makes the total smaller than the session alone, as with a
		// negative history or a long overflow, the total falls back to the session time. A
		// negative history is also reset to zero in the shared statistics.
		long iCountTime = onlineTime + JCommFactory.jirRmsForm.rmsGprsStatistics.iHistoryOnlineTime;
		if(iCountTime < onlineTime)
		{
			if(JCommFactory.jirRmsForm.rmsGprsStatistics.iHistoryOnlineTime < 0)
			{
				JCommFactory.jirRmsForm.rmsGprsStatistics.iHistoryOnlineTime = 0;
			}
			
			iCountTime = onlineTime;
		}
		
		long iHistoryh = iCountTime / (1000 * 60 * 60 * 24);
		long iHistoryhRemainder = iCountTime % (1000 * 60 * 60 * 24);
		long iHistoryd = iHistoryhRemainder / (1000 * 60 * 60);
		long iHistorym = iHistoryhRemainder % (1000 * 60 * 60) / (1000 * 60);
		
		sb.append(iHistoryh);
		sb.append("天");
		
		sb.append(iHistoryd);
		sb.append("时");
		
		sb.append(iHistorym);
		sb.append("分");
		
		return sb.toString();
	}
}

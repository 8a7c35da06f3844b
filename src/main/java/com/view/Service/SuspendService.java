/*
 * Service that keeps a persistent status bar notification and exposes itself through static
 * fields. onCreate stores the instance in m_SuspendService before building the notification,
 * because initNotification and showNotification read resources and build intents through that
 * field. The notification is posted under the id R.string.local_service_started, the same id
 * CrashHandler cancels.
 */
package com.view.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.view.android.bohai.R;
import com.view.market.JMarketView;

public class SuspendService extends Service{

	public static NotificationManager NOTI_MANGAGER;
	public static Notification A_NOTIFICATION;
	public static SuspendService m_SuspendService = null;
	
	private CharSequence contentText;   
    private CharSequence contentTitle;
    private final IBinder mBinder = new SuspendBinder();
    
	public class SuspendBinder extends Binder {
		/**
		 * Package-private, so only binders in this package can get the service instance.
		 */
		SuspendService getService() {
			return SuspendService.this;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before initNotification, which dereferences m_SuspendService.
		m_SuspendService = this;
		NOTI_MANGAGER = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		initNotification();
		m_SuspendService.showNotification(JMarketView.class);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Builds the notification with the started text as both ticker and content text and the app
	 * name as title. It sets the no-clear flag so the user's clear action leaves it.
	 */
	private void initNotification() {     
        //获得contentTitle和contentText，这是用户在下拉通知栏时候看到的内容     
        contentText = m_SuspendService.getText(R.string.local_service_started);       
        contentTitle = m_SuspendService.getText(R.string.app_name);       
        
        int icon = R.drawable.ic_notification;         // icon from resources     
        CharSequence tickerText = contentText;    // ticker-text     
        long when = System.currentTimeMillis();         // notification time        
     
        //创建Notification的时候直接设置tickerText, icon和when    
        A_NOTIFICATION = new Notification(icon, tickerText, when);        
     
        // 设置Notification的标志位  
        A_NOTIFICATION.flags |= Notification.FLAG_NO_CLEAR;        
        
    }  
	
	/** 
     * Show a notification while this service is running. 
     */   
    public void showNotification(Class<?> cls) {     
        // The PendingIntent to launch our activity if the user selects this notification     
        Intent notificationIntent = new Intent(m_SuspendService, cls);  
        // Request code and flags are 0; tapping the notification opens cls.
        PendingIntent contentIntent = PendingIntent.getActivity(m_SuspendService, 0, notificationIntent, 0);   
         
        // 为Notification设置一个contentTitle、contentText和contentIntent     
        A_NOTIFICATION.setLatestEventInfo(m_SuspendService, contentTitle, contentText, contentIntent);        
           
        // Reusing the same id replaces the earlier notification, so calling this again with
        // another class changes where a tap leads.
        NOTI_MANGAGER.notify(R.string.local_service_started, A_NOTIFICATION); 
    }

}

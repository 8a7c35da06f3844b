/*
 * Process-wide handler for uncaught exceptions. It logs the failure, shows a restart notice and
 * then kills the process. init must run with a context to install the single instance as the
 * default handler, and it keeps the previous handler. On an exception, handleException starts a
 * thread that shows a toast, removes the service notification, may record a crash flag and stops
 * SuspendService. The crashing thread waits before ending the process.
 */
package com.view.Service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.comm.WriteIO;
import com.welmefen.JCommFactory;
import com.view.JMain;
import com.view.android.bohai.R;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 定义常量
	public static final String TAG = "CrashHandler";
	/**
	 * The notice thread sets this false, so exceptions raised after it starts are not logged
	 * again.
	 */
	private boolean nonstop=true;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashHandler INSTANCE;
	// 程序的Context对象
	private Context mContext;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例,单例模式 */
	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 */
	public void init(Context ctx) {
		mContext = ctx;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if(nonstop){
			Log.e(TAG, "Error :自定义错误处理,异常处理逻辑@@@@@@ ", ex);
			WriteIO.putString(1, "Error :自定义错误处理,异常处理逻辑@@@@@@ ", ex);
			}
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the notice thread four seconds to show its toast before the process is
				// killed.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", ex);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * 
	 * 自定义错误处理,手机端弹出程序出错信息
	 * 
	 * @param ex
	 * @return 始终返回true
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		new Thread() {
			@Override
			public void run() {
				nonstop=false;
				// Toast needs a Looper on this new thread, and loop keeps the thread running until
				// the process ends.
				Looper.prepare();
				// Cancels the notification that SuspendService posted under this same id.
				if(SuspendService.NOTI_MANGAGER != null) SuspendService.NOTI_MANGAGER.cancel(R.string.local_service_started);
				Toast.makeText(mContext, "很抱歉，程序出错！请重新启动程序！",3000).show();
				// Only when JMain.m_JMian is null does this set isFirstCrash to 1 on the stored
				// rmsMarketName record and write it.
				if(JMain.m_JMian == null)
				{
					JCommFactory.jirRmsForm.rmsMarketName.isFirstCrash = 1;
				    JCommFactory.jirRmsForm.rmsMarketName.writeData();
				}
				mContext.stopService(new Intent(mContext, SuspendService.class));
				Looper.loop();
			}
		}.start();
		return true;
	}

}

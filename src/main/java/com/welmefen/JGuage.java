/*
 * Shows and hides one app-wide spinner progress dialog through static state. The bShow flag stops
 * a second dialog from being built while one is marked shown. hide clears the flag, dismisses the
 * dialog and calls canvascancel on JMarketView.m_csMain when it is set. show and hide are both
 * synchronized on the class.
 */
package com.welmefen;

import android.app.ProgressDialog;
import android.content.Context;

import com.view.market.JMarketView;

public class JGuage
{
	private static ProgressDialog progressDialog = null;
	/**
	 * Context used by the zero- and one-argument show. setContext must have supplied it first.
	 */
	private static Context M_CONTEXT = null;
	
	private static boolean bShow = false;
	
	public static void setContext(Context con){
		M_CONTEXT = con;
	}
	public static void show()
	{
		String strMes = null;
		show( strMes );
	}	
	public static void show(String Message)
	{
		show( Message , M_CONTEXT );
	}
	/** 
	* 显示进度条 
	* @param Message 
	*            进度条信息 
	*/ 
	public static synchronized void show(String Message , Context m_csCon)
	{
		// The user can cancel the dialog with the back key. bShow stays true until hide runs, and
		// until then further show calls do nothing.
		if ( ! bShow ) {
			if (Message == null) Message = "网络数据请求中...";
			bShow = true;
			// 创建ProgressDialog对象
			progressDialog = new ProgressDialog( m_csCon );
			progressDialog.setTitle( null );
			progressDialog.setMessage( Message );
			progressDialog.setIndeterminate(false); // 设置进度条是否为不明确
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的样式
			progressDialog.setCancelable(true); // 设置进度条是否可以按退回键取消
			progressDialog.show(); // 让ProgressDialog显示
		}
	} 
	
	/** 
	* 隐藏进度条 
	*/ 
	public static synchronized void hide()
	{
		// The flag is cleared before the try block, so an exception during dismiss still lets the
		// next show build a new dialog.
		bShow = false;
		try {
			if (progressDialog !=null)
			{
				progressDialog.dismiss(); // 关闭ProgressDialog
				progressDialog = null;
			}
		
			if(JMarketView.m_csMain!=null)
				JMarketView.m_csMain.canvascancel();
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	} 

	public static boolean isShow() {
		return bShow;
	}

}

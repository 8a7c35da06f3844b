/*
 * Shows toasts and modal alert dialogs for connection and trade-server events. Dialog buttons act
 * on shared app state in one of three ways. They quit through JMarketView.m_csMain, ask the quote
 * or trade layer to reconnect, or post message 34849 through JMessageControl. The one-argument
 * ShowMessage uses the context stored by setContext and hides any JGuage spinner first. Every
 * other method takes its context as a parameter.
 */
package com.welmefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.view.JMessageControl;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

public class JMessage {
	
	/**
	 * Must be set before ShowMessage(String) is used.
	 */
	private static Context M_CSCONTEXT = null;
	
	public static void setContext(Context con){
		M_CSCONTEXT = con;
	}
	
    /**
     * 本函数负责提示用户特殊窗口 在这里直接弹出
     * @param str  提示的消息
     */
	public static void ShowMessage(String str)
	{
		// Hides any progress spinner before the long toast appears.
		JGuage.hide();
		Toast toast = Toast.makeText(M_CSCONTEXT, str, Toast.LENGTH_LONG);
	    // The toast is anchored to the top of the screen, 200 pixels down.
	    toast.setGravity(Gravity.TOP, 0, 200);
	    toast.show();
	}
	
	public static void ShowMessage(Context con, String str)
	{
		// Unlike the one-argument form, it uses the short duration and leaves any spinner showing.
		Toast toast = Toast.makeText(con, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 200);
        toast.show();
	}
	
    public static void showDialogExit(Context ct){
    	new AlertDialog.Builder(ct).setTitle(R.string.app_name).setMessage("您目前已被踢线，请重新登录！")
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 JMarketView.m_csMain.quit();
			 }
		 })
    	.show();
    }
    
    
    public static void showDialogReCon(Context ct){
    	new AlertDialog.Builder(ct).setTitle(R.string.app_name).setMessage("您目前已与行情服务器断开连接，点击重连将保持当前状态重新连接网络，请稍后！")
		 .setNegativeButton("退出", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 JMarketView.m_csMain.quit();
			     
			 }
		 })
		 .setPositiveButton("重连", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 //重新连接
		    	 JMarketView.m_csMain.dialoguncon = true;
		    	 JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.m_hqLogin.requestConAgain();
			 }
		 })
		 .setCancelable(false)
    	.show();
    }
    
    public static void showTradeDialogReCon(Context ct){
    	new AlertDialog.Builder(ct).setTitle(R.string.app_name).setMessage("您目前已断线，点击重连将保持当前状态重新连接网络，请稍后！")
		 .setNegativeButton("退出交易", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 JMessageControl.postMessage( 34849 );
		    	 // Both buttons clear bShowReconectDialog after their action.
		    	 JMarketView.m_csMain.cs_JMainCanvas.bShowReconectDialog = false;
			 }
		 })
		 .setPositiveButton("重连", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 //重新连接
		    	 JMarketView.m_csMain.dialoguncon = true;
			    JMarketView.m_csMain.cs_JMainCanvas.m_csTradeProcess.tradeReconnect();
				JMarketView.m_csMain.cs_JMainCanvas.bShowReconectDialog = false;
			 }
		 })
		 .setCancelable(false)
    	.show();
    }
    
    public static void showDialogConError(Context ct){
    	String strError = "";
    	// The text depends on JCommFactory.m_bQhLoginOK. When it is false, the message asks the
    	// user to check network settings. When it is true, the message lists possible causes of
    	// the broken link and asks the user to log in again.
    	if(!JCommFactory.m_bQhLoginOK){
    		strError = "不能正常连接，请检查网络设置！";
    	}else{
    		strError = "通讯中断，可能原因：\n" +
    				"1、网络设置不正确\n2、网络信号不好\n3、登录用户名或密码错误\n4、服务器连接已满。\n" +
    				"请重新登录！";
    	}
    	new AlertDialog.Builder(ct).setTitle(R.string.app_name).setMessage(strError)
		 .setNegativeButton("退出", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 JMarketView.m_csMain.quit();
			 }
		 })
    	.show();
    }
    
    public static void showDialogTradeConfirm(Context ct, String str){
    	new AlertDialog.Builder(ct)
    	.setIcon(null)
    	.setTitle("交易服务器提示")
    	.setMessage(str)
    	.setNegativeButton("确定", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 // Message 34849 is posted only for saved error numbers "-201" or "1". Any other
		    	 // code just closes the dialog. strSaveErrorNo must be non-null here.
		    	 if (JMarketView.m_csMain.cs_JMainCanvas.jbrBaseResult.strSaveErrorNo.equals("-201") || JMarketView.m_csMain.cs_JMainCanvas.jbrBaseResult.strSaveErrorNo.equals("1")){
		    		 JMessageControl.postMessage( 34849 );
		    	 }
			 }
    	})
    	.show();
    }
    
    public static void showDialogTradeConfirmExit(Context ct, String str){
    	new AlertDialog.Builder(ct)
    	.setIcon(null)
    	.setTitle("交易服务器提示")
    	.setMessage(str)
    	.setNegativeButton("确定", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	// Unlike showDialogTradeConfirm, it posts the message whatever the error number.
		    	JMessageControl.postMessage( 34849 );
			 }
    	})
    	.show();
    }

	
}

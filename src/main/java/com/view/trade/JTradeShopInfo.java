/*
 * Shows the details of one traded item as text built from row 0 of the main canvas table content.
 * onCreate wires the back and refresh buttons and posts message 86. The details are drawn only
 * when processMessage receives 38, which fills the text, sets the title from the name and code and
 * posts 87. The other codes handle the trade connection ending by resetting login state and either
 * moving to the login screen or showing a dialog. Small helpers trim decimal text before it is
 * displayed.
 */
package com.view.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.data.quote.JQuoteDataNews;
import com.data.trade.JMainCanvas;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import java.util.Vector;

public class JTradeShopInfo extends ActivityInterface {
	public static JTradeShopInfo m_JTradeShopInfo;
	public JMainCanvas mainCanvas = null;
	public static int listflag = -1;
	public ArrayAdapter<String> adapter = null;
	private TextView m_TextView = null;
	long lastClicktime = 0;
	public String[] mItems;
	private Vector vector;
	public ScrollView scrollView;
	private String iTitle = "商品详细信息";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopinfo);
		setTitle("商品详细信息");
		m_JTradeShopInfo = this;
		JCommFactory.iCANVASSTATE = 28;
		mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;

		m_TextView = (TextView) findViewById(R.id.t_shopinfotext);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyPress(v);
			}
		};
		Button btnCancel = (Button) findViewById(R.id.btnshopinfoback);
		btnCancel.setOnClickListener(listener);
		Button btnreflash = (Button) findViewById(R.id.btnshopinforeflash);
		btnreflash.setOnClickListener(listener);
		// The text view stays empty until processMessage handles code 38.
		JMessageControl.postMessage(86);
		JQuoteDataNews.endWait();
		//如果有通知栏则更新
		SuspendService.m_SuspendService.showNotification(JTradeShopInfo.class);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//如果有通知栏则更新
		SuspendService.m_SuspendService.showNotification(JTradeShopInfo.class);
	}

	/**
	 * Overloads setTitle(CharSequence) with column 5, a space and then column 0 of row 0, so the
	 * title reads the item name followed by its code.
	 */
	private void setTitle(){
		StringBuffer strDraw = new StringBuffer();
		strDraw.append(mainCanvas.m_asTableContent[0][5]);
		strDraw.append(" ");
		strDraw.append(mainCanvas.m_asTableContent[0][0]);
		setTitle(strDraw.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to the shop list and returns true, so the default handling does not
		// run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 处理返回键
			finish();
			toOtherActivity(JTradeShopList.class);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void keyPress(View v) {
		int tempID = v.getId();

		switch (tempID) {
		case R.id.btnshopinforeflash:
			// Refresh only posts a message; nothing here requests the data again.
			JMessageControl.postMessage("已刷新");
			break;
		case R.id.btnshopinfoback:
			toOtherActivity(JTradeShopList.class);
			break;
		}
	}

	@Override
	public void processMessage(int iType) {
		switch (iType) {
		// ShowInfo and setTitle both read row 0 of the shared table, so that row must be filled
		// before code 38 arrives.
		case 38:
			ShowInfo();
			setTitle();
			JMessageControl
					.postMessage(87);
			break;
		case 34848: // 交易连接被关闭
			JMessage.showTradeDialogReCon(this);
			break;
		case 34849:
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
			mainCanvas.m_csTradeProcess.closeConnect();

			JCommFactory.isShowTradeRisk = false;
			mainCanvas.m_bTradeLogin = false;
			SuspendService.m_SuspendService
					.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class, "", strMessage, -98);
			break;
		case 34851:
			JCommFactory.isShowTradeRisk = false;
			SuspendService.m_SuspendService
					.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class, "", strMessage, -100);
			break;
		case 34852:
			JCommFactory.isShowTradeRisk = false;
			JMessage.showDialogTradeConfirmExit(this, strMessage);
			break;
		}
	}

	// 跳转到下一个窗口
	public void toOtherActivity(Class<?> cls, String title, String str,
			int iType) {
		JGuage.hide();
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("title", title);
		mBundle.putString("context", str);
		mBundle.putInt("iType", iType);
		intent.putExtras(mBundle);
		intent.setClass(this, cls);
		startActivity(intent);
		finish();
	}


	private void ShowInfo(){
		StringBuffer strDraw = new StringBuffer();
		// Each line is a label, a value and a newline. Prices get a ￥ prefix and are cut to two
		// decimals, margin rates lose a zero fraction and get a % suffix, and the trade fee goes
		// through removePont.
		strDraw.append("商品码：");strDraw.append(mainCanvas.m_asTableContent[0][0]);strDraw.append("\n");
		strDraw.append("商品名称：");strDraw.append(mainCanvas.m_asTableContent[0][5]);strDraw.append("\n");
		strDraw.append("当日涨幅上限：");strDraw.append("￥"+removePontPrice(mainCanvas.m_asTableContent[0][3]));strDraw.append("\n");
		strDraw.append("当日跌幅下限：");strDraw.append("￥"+removePontPrice(mainCanvas.m_asTableContent[0][4]));strDraw.append("\n");
		strDraw.append("买方保证金标准：");strDraw.append(removePontNum(mainCanvas.m_asTableContent[0][7])+"%");strDraw.append("\n");
		strDraw.append("卖方保证金标准：");strDraw.append(removePontNum(mainCanvas.m_asTableContent[0][8])+"%");strDraw.append("\n");
		strDraw.append("最后交易日：");strDraw.append(mainCanvas.m_asTableContent[0][9]);strDraw.append("\n");
		strDraw.append("交易服务费标准（元/手）：");strDraw.append(removePont(mainCanvas.m_asTableContent[0][11])+"%");strDraw.append("\n");
		strDraw.append("交割服务费标准（元/手）：");strDraw.append("￥"+mainCanvas.m_asTableContent[0][14]);strDraw.append("\n");
		m_TextView.setText(strDraw.toString());
		m_TextView.invalidate();
	}

	private String removePontNum(String str){
		String reStr=str;
		// Drops a fraction of zeros only, e.g. "12.00" becomes "12" while "12.05" stays. A string
		// starting with "." is left unchanged.
		if(reStr.matches(".+\\.0+")) reStr =reStr.substring(0, reStr.indexOf(".0"));
		return reStr;
	}

	private String removePontPrice(String str){
		String reStr=str;
		// Keeps at most two digits after the first dot, e.g. "3.14159" becomes "3.14". A dot at index 0
		// leaves the string unchanged.
		if(reStr.indexOf(".")>0) reStr = reStr.substring(0, Math.min(reStr.length(), reStr.indexOf(".")+3));
		return reStr;
	}

	private String removePont(String str){
		String reStr=str;
		// Looks at the text starting at the second digit after the dot and drops the last
		// character only when that text is exactly "0". For example, "1.50" becomes "1.5", while
		// "1.05", "1.5" and "1.500" are unchanged.
		if(reStr.indexOf(".")>0){
			String sub=reStr.substring(reStr.indexOf(".")+2);
			if(sub.equals("0")) reStr=reStr.substring(0, reStr.length()-1);
		}
		return reStr;
	}

}

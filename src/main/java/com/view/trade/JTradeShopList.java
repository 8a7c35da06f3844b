/*
 * Displays a list of entries taken from the shared JMainCanvas.cachemItems list and lets the user
 * open the details of one of them. If the cache is still null when the activity is created, it
 * asks the canvas to load the data with onRequest204("") and waits for processMessage(38) to build
 * the rows and title. Otherwise it builds them at once. Tapping a row opens JTradeShopInfo and
 * requests the entry's key. The back key and back button return to JTradeOrder, and the other
 * message codes show dialogs or switch to JTradeLogin.
 */
package com.view.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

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

public class JTradeShopList extends ActivityInterface{
	
	public String[] mItems;
	public JMainCanvas mainCanvas = null;
	public ArrayAdapter<String> adapter = null;
	public ListView listView = null;
	public static JTradeShopList m_JTradeShopList;
	private Vector vector;
	private String iTitle = "商品列表";
	long lastClicktime=0;
	private static final String ITEMCONTENT = "content";
	private static final String ITEMTIME = "time";  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shoplist);
		setTitle("商品列表");
		// Keeps the running instance in a static field so it can be reached without a reference to
		// the activity.
		m_JTradeShopList = this;
		JCommFactory.iCANVASSTATE = 27;
		mainCanvas=JMarketView.m_csMain.cs_JMainCanvas;
		listView = (ListView)this.findViewById(R.id.shopinfolist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				toOtherActivityShopInfo();
				// The request uses the key of the map at the clicked position, with brackets
				// stripped. A single-key map {A=B} sends "A".
				mainCanvas.onRequest204(removeInfo(JMainCanvas.cachemItems.get(position).keySet().toString()));
			}
		});
	    
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				keyPress(v);
			}

		};
		
		Button btnCancel=(Button) findViewById(R.id.btnshoplistback);
		btnCancel.setOnClickListener(listener);
		
		Button btnreflash = (Button) findViewById(R.id.btnshoplistreflash);
		btnreflash.setOnClickListener(listener); 
		
		// 暂停发包和存包
		JMessageControl.postMessage(86);
		JQuoteDataNews.endWait();
		SuspendService.m_SuspendService.showNotification(JTradeShopList.class);
		
		// With no cached list the title stays plain and the rows are filled later, when
		// processMessage receives 38.
		if(JMainCanvas.cachemItems==null){
			mainCanvas.onRequest204("");
		}else{
			ShowInfo();
			setTitle();
			
			// 启动发包和存包
			JMessageControl.postMessage(87);
		}
	
	}
	
	//替换信息部分内容
	private String removeInfo(String str){
		// Collection toString() wraps its contents as "[x]", so removing both brackets leaves "x".
		// A map with several keys would give "a, b".
		str = str.replace("[", "");
		str = str.replace("]", "");
		return str;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bFlag = true;

		switch (keyCode) {
		// Back finishes this screen and goes to JTradeOrder, the same as the back button in
		// keyPress.
		case KeyEvent.KEYCODE_BACK:
			finish();
			toOtherActivity(JTradeOrder.class);
			break;
		default:
			bFlag = super.onKeyDown(keyCode, event);
			break;
		}
		return bFlag;

	}
	
	//显示信息
	private void ShowInfo(){
		int rows;
		if(JMainCanvas.cachemItems!=null){
			rows = JMainCanvas.cachemItems.size();
			mItems = new String[rows];
			for(int i =0;i<rows;i++){				
				// Each row is a 1-based number, then the map's values, then its keys. For the
				// first entry {A=B} this gives "1 B A".
				mItems[i] = (i+1)+" "+removeInfo(JMainCanvas.cachemItems.get(i).values().toString())+" "+ removeInfo(JMainCanvas.cachemItems.get(i).keySet().toString());
			}
		}
		 // The adapter is rebuilt on every call, so a repeated 38 message replaces the whole list.
		 adapter = new ArrayAdapter<String>
		    (this, android.R.layout.simple_list_item_1,
		    mItems);
		 listView.setAdapter(adapter);
	
	}
	/**
	 * 重新启动时显示通知
	 */
	protected void onRestart(){
		super.onRestart();
		
		SuspendService.m_SuspendService.showNotification(JTradeShopList.class);
		
	}
	
	/*
	 * 设置标题
	 */
	private void setTitle(){
		StringBuffer strDraw = new StringBuffer();
		strDraw.append(iTitle);
		strDraw.append(" ");
		// The title shows the full range of entries. For 5 cached items it reads "商品列表 [1-5]".
		int icurNumber = JMainCanvas.cachemItems.size() ;
		strDraw.append("[");
		strDraw.append("1-");
		strDraw.append(icurNumber);
		strDraw.append("]");
		setTitle(strDraw.toString());
	}
	
	
	
	private void keyPress(View v) {
		int tempID = v.getId();
		switch (tempID) {
		// Refresh only posts a notice and sends no new request.
		case R.id.btnshoplistreflash:
			JMessageControl.postMessage("已刷新");
			break;
		case R.id.btnshoplistback:
			finish();
			toOtherActivity(JTradeOrder.class);
			break;
		default:
			break;
		}

	}
	
	public void processMessage(int iType) {
		switch (iType) {
			case 38:
				ShowInfo();
				setTitle();
				
				// 启动发包和存包
				JMessageControl.postMessage(87);
				break;
			case 34848:
				JMessage.showTradeDialogReCon(this);
				break;
			case 34849:
				/***********清空交易*************/
				JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
				JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
				/*********************************/
				// 关闭消息连接
				mainCanvas.m_csTradeProcess.closeConnect();
				JCommFactory.isShowTradeRisk = false;
				mainCanvas.m_bTradeLogin = false;
				SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
				toOtherActivity(JTradeLogin.class,"",strMessage,-98);
				break;
			// Returns to login with type -100 but keeps the session fields and the connection as
			// they are.
			case 34851:
				JCommFactory.isShowTradeRisk = false;
				SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
				toOtherActivity(JTradeLogin.class,"",strMessage,-100);
				break;
			case 34852: // 被其他用户挤号
				JCommFactory.isShowTradeRisk = false;
				// strMessage is inherited from ActivityInterface and supplies the text of the exit
				// dialog.
				JMessage.showDialogTradeConfirmExit(this, strMessage);
				break;
			default:
				break;
		}
	}
	/**
	 * 跳转到详细资料
	 */
	public void toOtherActivityShopInfo(){
		// The gauge is hidden before the switch, and finish() removes this list from the back
		// stack.
		JGuage.hide();
		Intent intent = new Intent();
		intent.setClass(this, JTradeShopInfo.class);
		startActivity(intent);
		finish();
		
	}
	
	/**
	 * 跳转到指定的Activity
	 */
	public void toOtherActivity(Class<?> mClass, String title, String str,int iType) {
		JGuage.hide();
		Intent intent = new Intent();
		// The target activity reads the keys "title", "context" and "iType" from the extras
		// bundle.
		Bundle mBundle = new Bundle(); 
		mBundle.putString("title", title); 
		mBundle.putString("context", str);
		mBundle.putInt("iType", iType);
		intent.putExtras(mBundle);
		intent.setClass(this, mClass);
		startActivity(intent);
		finish();
		
	}

	
	
	
}

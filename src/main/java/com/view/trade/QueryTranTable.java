/*
 * Shows a trading screen that lists bank-futures transfer records as a nine-column table, with a
 * bottom button bar and a popup grid menu that lead to the other trade screens. onCreate builds
 * the views and then asks the shared JMainCanvas for bank info or a bank check. Results come back
 * through initTranTitle and initTranData, which store the data and post messages 34834 and 34835.
 * processMessage then fills the header cells, or rebuilds the list and the row-count title. The
 * flaglist and flagtable flags let onConfigurationChanged redraw whatever had already arrived
 * after it reloads the layout.
 */
package com.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.data.quote.JQuoteDataProcess;
import com.data.trade.JMainCanvas;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryTranTable extends ActivityInterface {
	
	/**
	 * Points to the live instance from onCreate until toOtherActivity clears it when this screen
	 * hands off to another.
	 */
	public static QueryTranTable m_QueryTranTable = null;
	private JMainCanvas	m_JMainCanvas = null;	
	/**
	 * Row maps built by getData from listData; MyAdapter reads them by the keys content01 to
	 * content09.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Number of rows of listData that getData reads, which may be fewer than the array holds.
	 */
	private int rowNum;
	
	/**
	 * Header cells for the nine columns, filled from strTableTitle by setTableTitle.
	 */
	private TextView tvName1;
	private TextView tvName2;
	private TextView tvName3;
	private TextView tvName4;
	private TextView tvName5;
	private TextView tvName6;
	private TextView tvName7;
	private TextView tvName8;
	private TextView tvName9;
	
	private ListView listView = null;
	private String strMessage = "";
	/**
	 * Raw rows passed to initTranData; each row read must have at least nine entries.
	 */
	private String[][] listData = null;
	private String[] strTableTitle = null;
	private String	 strTitle = "转账流水";
	/**
	 * Page index used by setTitle to choose the range format; nothing shown here changes it from
	 * 0.
	 */
	private int		 iCurpage = 0;
	
	private JMainCanvas mainCanvas = null;
	/**
	 * Set once list data has been shown and once header titles have been shown, so
	 * onConfigurationChanged can redraw them.
	 */
	private boolean flaglist = false;
	private boolean flagtable = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		int m = this.getResources().getConfiguration().orientation;
		setContentView(R.layout.layout_tradetran);
		
		// initComp must run before the request below, because the else branch calls through
		// mainCanvas, which initComp assigns.
		resolve();
		m_QueryTranTable = this;
		setTitle(strTitle);
		initComp();
		// Without cached bank info the query type is reset to 0 and the bank info is fetched;
		// otherwise a bank check is requested at once.
		if(JMarketView.m_csMain.cs_JMainCanvas.strBankInfo == null){
			JMessageControl.postMessage(86);
			JMarketView.m_csMain.cs_JMainCanvas.iCurQueryType = 0;
			JMarketView.m_csMain.cs_JMainCanvas.RequestBankInfo();
		}else{
			JMessageControl.postMessage(86);
			mainCanvas.RequestBankCheck();
		}
		
		SuspendService.m_SuspendService.showNotification(QueryTranTable.class);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		int m = this.getResources().getConfiguration().orientation;
		// Reloading the layout drops every view reference, so initComp has to look the views up
		// again before the adapter or headers are reset.
		setContentView(R.layout.layout_tradetran);
		
		resolve();
		initComp();
		// A fresh bank check is sent on each configuration change, on top of redrawing the cached
		// list and header.
		mainCanvas.RequestBankCheck();
		if(flaglist){
			mData = getData();
			MyAdapter adapter = new MyAdapter(this);
			listView.setAdapter(adapter);
			setTitle();
		}
		
		if(flagtable){
			setTableTitle(strTableTitle);
		}
		
		
	}
	/**
	 * Looks up the nine header cells and the list, wires the bottom buttons, and caches the shared
	 * canvas in both m_JMainCanvas and mainCanvas.
	 */
	private void initComp() {
		m_JMainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		tvName1 = (TextView) findViewById(R.id.tv_name1);
		tvName2 = (TextView) findViewById(R.id.tv_name2);
		tvName3 = (TextView) findViewById(R.id.tv_name3);
		tvName4 = (TextView) findViewById(R.id.tv_name4);
		tvName5 = (TextView) findViewById(R.id.tv_name5);
		tvName6 = (TextView) findViewById(R.id.tv_name6);
		tvName7 = (TextView) findViewById(R.id.tv_name7);
		tvName8 = (TextView) findViewById(R.id.tv_name8);
		tvName9 = (TextView) findViewById(R.id.tv_name9);
		
		bottomlistener();
		mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		listView = (ListView) findViewById(R.id.tranlist);       
	}
	
	/**
	 * Each bottom button opens another trade screen; where a query is needed, it is sent on
	 * mainCanvas after the screen change begins.
	 */
	public void bottomlistener(){
		Button btnmore = (Button) findViewById(R.id.btnQuote06);
		btnmore.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup is rebuilt on every press, then shown just above the bottom bar,
				// offset by BOTTOM_BTN_HEIGHT, unless it is already showing.
				initPopupMenu();
				adapter.notifyDataSetChanged();
				if(null != menuWindow)
				{
					if(menuWindow.isShowing())
					{
						menuWindow.dismiss();
					}
					else
					{
						menuWindow.showAtLocation((View)findViewById(R.id.HorizontalScrollView01), 
								Gravity.BOTTOM|Gravity.LEFT, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT);							
					} 
				}
				
			}
			
		});
		
		Button btnentrust = (Button) findViewById(R.id.btnQuote01);
		btnentrust.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				toOtherActivity(JTradeOrder.class);
				}
			
		});
		
		Button btnqueryhold = (Button) findViewById(R.id.btnQuote02);
		btnqueryhold.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The int passed as iCurType tells ListViewTable which query to display; here 1
				// goes with submitHold.
				toOtherActivity(ListViewTable.class, 1);
				mainCanvas.submitHold(0);
			}
			
		});
		
		Button btncheckentrust = (Button) findViewById(R.id.btnQuote03);
		btncheckentrust.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				toOtherActivity(ListViewTable.class, 2);
				mainCanvas.submitQueryEntrust(0);
			}
			
		});
		
		Button btnrevocable = (Button) findViewById(R.id.btnQuote04);
		btnrevocable.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				toOtherActivity(ListViewTable.class, 4);
				mainCanvas.requestWithDraw(0);
			}
			
		});

		
	
		Button btnOK = (Button) findViewById(R.id.btnQuote);
		btnOK.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				toOtherActivity(JTradeOrder.class);		
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bConsumed = false;
		// Back closes this screen and opens the order screen instead of returning to whatever came
		// before.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			toOtherActivity(JTradeOrder.class);
			bConsumed = true;
		}
		else {
			bConsumed = super.onKeyDown(keyCode, event);
		}
		return bConsumed;
	}
	
	/**
	 * Labels for the popup grid; their order must match getmenuImage and the case numbers in
	 * onpress.
	 */
	private String[] getmenuName() {
		String[] name = { "风险提示","交易设置","银期转账","转账流水","查成交","查资金","退出交易" };
		return name;
	}

	private int[] getmenuImage() {
		int[] image = { 	R.drawable.icon_menu_notice, 			R.drawable.icon_menu_deal_setup, 
							R.drawable.icon_menu_transfer, 			R.drawable.icon_menu_checktrans, 
							R.drawable.icon_menu_chdeal, 			R.drawable.icon_menu_chmoney,
							R.drawable.icon_menu_exit
		};
		return image;
	}
	
	private PopupWindow menuWindow;
	private LayoutInflater inflater;
	private View layout;
	private GridView gridview ;
	/**
	 * Created once with the activity and reused by each popup that initPopupMenu rebuilds.
	 */
	private ImageAdapter adapter = new ImageAdapter(this);
	/**
	 * Builds a new focusable PopupWindow around the menu grid each time it is called, replacing
	 * any earlier window held in menuWindow.
	 */
	private void initPopupMenu()
	{
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.layout_menu, null);
		menuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		menuWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_menu_frame));
		menuWindow.setFocusable(true);
		gridview = (GridView) layout.findViewById(R.id.menuGridChange);
		gridview.setAdapter(adapter);
		// Pressing the menu key while the grid has focus closes the popup; returning false lets
		// the key go on to other handlers.
		gridview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (menuWindow.isShowing()) {
						menuWindow.dismiss();
					}
				}
				return false;
			}
		});
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("jquoteactivity-------------------->"
						+ position);
				onpress(position);
				menuWindow.dismiss();
			}
		});
	}

	/**
	 * Acts on the grid position picked in the popup; the positions follow the order of
	 * getmenuName.
	 */
	protected void onpress(int position) {
		switch (position) {
		case 0:
			// Position 0 shows the risk text in a dialog whose only button closes it.
			AlertDialog cycleDialog = new AlertDialog.Builder(m_QueryTranTable)
			.setTitle("风险提示")
			.setMessage(JCommFactory.getriskshow())
			.create();
	
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			};
			cycleDialog.setButton2("确定", listener);
			cycleDialog.show();			
			break;
		case 1:
			toOtherActivity(JTradeSetUp.class, 8);
			break;
		case 2:
			toOtherActivity(JTradeTransferring.class, 6);
			break;
		case 3:
			// Position 3 is the transfer-record entry itself, so it only re-requests the bank
			// check and stays on this screen.
			mainCanvas.RequestBankCheck();
			break;
		case 4:
			toOtherActivity(ListViewTable.class, 3);
			mainCanvas.submitDeal(0);
			break;
		case 5:
			toOtherActivity(JTradeFunds.class, 5);
			mainCanvas.onQueryFund();
			break;
		case 6:
			// Position 6 logs out of trading: it clears the bank info and entry flag, returns to
			// the market, closes the trade connection, resets the risk and login flags, and closes
			// this screen.
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
			JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
			mainCanvas.m_csTradeProcess.closeConnect();
			JCommFactory.isShowTradeRisk = false;
			mainCanvas.m_bTradeLogin = false;
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu holds one placeholder item so that onMenuOpened is called; the popup is
		// rebuilt here as well.
		initPopupMenu();
		adapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		if(null != menuWindow)
		{
			if(menuWindow.isShowing())
			{
				menuWindow.dismiss();
			}
			else
			{
				menuWindow.showAtLocation((View)findViewById(R.id.HorizontalScrollView01), 
						Gravity.BOTTOM|Gravity.LEFT, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
			}
		}
		// The popup replaces the system options menu
		return false;
	}

	/**
	 * Supplies the popup grid cells, each an icon over its label, using the arrays from
	 * getmenuName and getmenuImage.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			// The count comes from the names array, so the images array needs at least as many
			// entries (seven each here).
			return QueryTranTable.this.getmenuName().length;
		}
		@Override
		public Object getItem(int position) {
			return QueryTranTable.this.getmenuName()[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(context.getResources().getDrawable(
					QueryTranTable.this.getmenuImage()[position]));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			linear.addView(iv, params2);
			TextView tv = new TextView(context);
			tv.setText(QueryTranTable.this.getmenuName()[position]);
			tv.setTextColor(getResources().getColorStateList(
					R.drawable.textviewstyle));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER;
			linear.addView(tv, params3);
			return linear;
		}
	}
		
	@Override
	protected void onRestart() {
		super.onRestart();

		SuspendService.m_SuspendService.showNotification(QueryTranTable.class);
	}
	/**
	 * Sets the window title to the screen title followed by the range of rows held in the canvas
	 * table content. For example, with 12 rows on page 0 it reads "转账流水 [1-12]", and with no rows
	 * it reads "转账流水 [0-0]".
	 */
	private void setTitle() {
		StringBuffer strDraw = new StringBuffer();
		
		strDraw.append(strTitle);	
		strDraw.append(" ");
		int		icurNumber = 0;
		

		
		if( null != m_JMainCanvas.m_asTableContent ) 
		{
			icurNumber  = m_JMainCanvas.m_asTableContent.length;
		}
		strDraw.append("[");
		if(iCurpage == 0 ) 
		{		
			if( icurNumber == 0 )
			{
				strDraw.append("0-"); 	
			}
			else
			{			
				strDraw.append("1-"); 		
			}
			strDraw.append(icurNumber);	
		}
		else
		{
			// On any later page, an empty table is counted as 1, so the title reads "[1-1]" and
			// not "[1-0]".
			if( icurNumber == 0 )
			{
				icurNumber = 1;
			}
			strDraw.append(1); 		
			strDraw.append("-");			
			strDraw.append(icurNumber);	
		}		
		strDraw.append("]");

		
		setTitle(strDraw.toString());
	}
	/**
	 * Turns the first rowNum rows of listData into maps keyed content01 to content09, one key per
	 * column in order.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < rowNum; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content01", listData[i][0]);
			map.put("content02", listData[i][1]);
			map.put("content03", listData[i][2]);
			map.put("content04", listData[i][3]);
			map.put("content05", listData[i][4]);
			// An empty sixth column is shown as "--"; because equals is called on that entry, it
			// must not be null.
			if (listData[i][5].equals("")) {
				map.put("content06", "--");
			} else {
				map.put("content06", listData[i][5]);
			}

			map.put("content07", listData[i][6]);
			map.put("content08", listData[i][7]);
			map.put("content09", listData[i][8]);
			list.add(map);
		}

		return list;
	}
	
	/**
	 * Receives the transfer rows; with non-null data it stores them and posts 34835 so
	 * processMessage rebuilds the list, while null clears the rows without posting.
	 */
	public void initTranData(String[][] data, int row_num) {
		if (data != null) {
			this.rowNum = row_num;
			this.listData = data;
			JMessageControl.postMessage(34835);
		} else {
			this.rowNum = 0;
			this.listData = null;
		}
	}
	/**
	 * Receives the nine column titles and posts 34834 so processMessage fills the header; with
	 * null it sets strTitle to null and nothing is posted.
	 */
	public void initTranTitle(String[] title) {
		if (title != null) {
			this.strTableTitle = title;
			JMessageControl.postMessage(34834);
		} else {
			this.strTitle = null;
		}
	}
	/**
	 * Adapts mData to the list, inflating layout_tradetranrow for each row and copying the nine
	 * map values into its cells.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row view carries its ViewHolder in its tag, so the nine findViewById
			// lookups happen only when a row view is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.layout_tradetranrow,
						null);

				holder.content01 = (TextView) convertView
						.findViewById(R.id.tv_name01);
				holder.content02 = (TextView) convertView
						.findViewById(R.id.tv_name02);
				holder.content03 = (TextView) convertView
						.findViewById(R.id.tv_name03);
				holder.content04 = (TextView) convertView
						.findViewById(R.id.tv_name04);
				holder.content05 = (TextView) convertView
						.findViewById(R.id.tv_name05);
				holder.content06 = (TextView) convertView
						.findViewById(R.id.tv_name06);
				holder.content07 = (TextView) convertView
						.findViewById(R.id.tv_name07);
				holder.content08 = (TextView) convertView
						.findViewById(R.id.tv_name08);
				holder.content09 = (TextView) convertView
						.findViewById(R.id.tv_name09);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			holder.content01
					.setText((String) mData.get(position).get("content01"));
			holder.content02
					.setText((String) mData.get(position).get("content02"));
			holder.content03
					.setText((String) mData.get(position).get("content03"));
			holder.content04
					.setText((String) mData.get(position).get("content04"));
			holder.content05
					.setText((String) mData.get(position).get("content05"));
			holder.content06
					.setText((String) mData.get(position).get("content06"));
			holder.content07
					.setText((String) mData.get(position).get("content07"));
			holder.content08
					.setText((String) mData.get(position).get("content08"));
			holder.content09
					.setText((String) mData.get(position).get("content09"));
			return convertView;
		}

	}
	/**
	 * Caches the nine TextViews of one row view so they are not looked up on every bind.
	 */
	public final class ViewHolder {
		public TextView content01;
		public TextView content02;
		public TextView content03;
		public TextView content04;
		public TextView content05;
		public TextView content06;
		public TextView content07;
		public TextView content08;
		public TextView content09;
	}
	/**
	 * Needs a title array of at least nine entries, one per header cell in order.
	 */
	private void setTableTitle(String[] title) {
		tvName1.setText(title[0]);
		tvName2.setText(title[1]);
		tvName3.setText(title[2]);
		tvName4.setText(title[3]);
		tvName5.setText(title[4]);
		tvName6.setText(title[5]);
		tvName7.setText(title[6]);
		tvName8.setText(title[7]);
		tvName9.setText(title[8]);
	}
	@Override
	public void processMessage(int iType) {
		
		// Codes 34835 and 34834 are the ones this screen posts to itself; the others lead to
		// reconnect prompts, exit dialogs or the login screen.
		switch (iType) {
		case 34835:
			flaglist = true;
			// The list is rebuilt from listData and given a new adapter, and the flag is set first
			// so a later configuration change repeats this step.
			mData = getData();
			MyAdapter adapter = new MyAdapter(this);
			listView.setAdapter(adapter);
			setTitle();
			JGuage.hide();
			break;
		case 34848:
			JMessage.showTradeDialogReCon(this);
			break;
		// Goes to login with type -100 and leaves the trade connection as it is, unlike 34849,
		// which closes it.
		case 34851:
			JCommFactory.isShowTradeRisk = false;
			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class,"", strMessage, -100);
			break;
		case 34852:
			JCommFactory.isShowTradeRisk = false;
			JMessage.showDialogTradeConfirmExit(this, strMessage);
			break;
		case 34834:
			flagtable = true;
			setTableTitle(strTableTitle);
			break;
		case 34849:
			
			// Clears the trade session, as the popup exit does, then opens the login screen with
			// type -98 and the current message.
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
			mainCanvas.m_csTradeProcess.closeConnect();
			JCommFactory.isShowTradeRisk = false;
			mainCanvas.m_bTradeLogin = false;
			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class,"", strMessage, -98);
			break;
		default:
			break;

		}
		
	}
	/**
	 * Passes title, message text and type to the target in the extras "title", "context" and
	 * "iType", then closes this screen and clears the static instance.
	 */
	public void toOtherActivity(Class<?> cls, String title, String str, int iType)
	{
		JGuage.hide();
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();  
		mBundle.putString("title",title );  
		mBundle.putString("context",str );  
		mBundle.putInt("iType",iType );  
		intent.putExtras(mBundle);
        intent.setClass(this, cls);
        startActivity(intent);
		finish();
		m_QueryTranTable = null;
	}
	
	/**
	 * Passes the type to the target as "iCurType", then closes this screen and clears the static
	 * instance; callers send their follow-up request after this returns.
	 */
	public void toOtherActivity(Class<?> cls, int iType) 
	{
		JGuage.hide();
		Intent intent = new Intent();
		
		intent.setClass(this, cls);
		Bundle bundle = new Bundle();
		bundle.putInt("iCurType", iType);
		intent.putExtras(bundle);

		startActivity(intent);
		finish();
		m_QueryTranTable = null;
	}
}

/*
 * Shows three trade settings as a list (risk prompt, adding ordered items to the watch list,
 * default lot count) and writes them to the shared JCommFactory state only when the save button is
 * pressed. onCreate copies the current values into position, which holds the edits, and
 * positionchange, which holds the saved copy, then builds one adapter row per title through init.
 * Tapping a row opens a popup: rows 0 and 1 get a two-choice list, and row 2 gets a seek bar with
 * an edit box. Confirming either popup updates position, rebuilds that row with change and
 * refreshes the adapter. saveSetting then compares position with freshly read saved values and
 * persists only if they differ.
 */
package com.view.trade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.data.trade.JMainCanvas;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.welmefen.JUtil;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class JTradeSetUp extends ActivityInterface {
	private DisplayMetrics dm; // 创建度量对象
	public JMainCanvas mainCanvas = null;
	/**
	 * strTitle, strExplain and the adapter rows share one index, so row i shows setting i and
	 * position[i].
	 */
	private String[] strTitle = { "风险提示", "下单加入自选", "默认手数" };
	private String[] strExplain = { "是否显示风险提示", "是否将下单项加入自选", "设置交易的默认手数" };
	/**
	 * Only rows 0 and 1 have choices, so position[0] and position[1] index these pairs and must
	 * stay 0 or 1; row 2 shows its number directly.
	 */
	private String[][] strChildItem = { { "显示", "不显示" }, { "否","是" } };
	private ListView m_ListView;
	private ArrayList<HashMap<String, Object>> m_ArrayList = null; // 列表数据数组
	private HashMap<String, Object> map = null; // 列表项
	private SimpleAdapter m_listItemAdapter = null;
	
	/**
	 * Index i holds the value of row i; for index 2 it is the lot count itself, not a choice
	 * index.
	 */
	private int[] position = null; // 界面上修改后的坐标数组
	private int[] positionchange = null; // 已保存设置的坐标数组
	private SeekBar m_skbar;
	private EditText m_Edit;
	private int iWidth;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static JTradeSetUp m_csTradeSetUp = null;
	private TextView m_tview;//显示每一项后面默认的值
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tradesetup);
		setTitle("委托设置");
		mainCanvas=JMarketView.m_csMain.cs_JMainCanvas;
		dm = new DisplayMetrics();//获取显示器设备;
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Popup widths are fractions of the shorter screen side, so they are the same in portrait
		// and landscape; for example 720x1280 gives 720, a 180-pixel choice popup and a 540-pixel
		// seek bar popup.
		iWidth =dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
		
		m_csTradeSetUp = this;
		JCommFactory.iCANVASSTATE = 14;
		// Both arrays start with the same values; saveSetting detects edits by comparing them.
		position = new int[3];
		positionchange = new int[3];
		position[0] = JCommFactory.m_tradeShowRisk;
		position[1] = JCommFactory.jirRmsForm.rmsTradeName.m_iTradeSel;
		position[2] = JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber;
		
		positionchange[0] = JCommFactory.m_tradeShowRisk;
		positionchange[1] = JCommFactory.jirRmsForm.rmsTradeName.m_iTradeSel;
		positionchange[2] = JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber;
		
		m_ArrayList = new ArrayList<HashMap<String, Object>>();
		int iLen = strTitle.length;
		// init appends the rows in order, so each row's adapter position equals its setting index,
		// which showMyDialog and change rely on.
		for (int i = 0; i < iLen; i++) {
			init(i, position);
		}

		// 生成适配器的Item和动态数组对应的元素
        m_listItemAdapter = new SimpleAdapter(this,
                m_ArrayList,			// ArrayList 数据源
                R.layout.deal_list,		// ListItem 的XML实现
                new String[] {"ItemTitle", "ItemExplain", "ItemText", "ItemImage" },  	//动态数组与ListItem对应的子项
                new int[] { R.id.dtitle, R.id.dinfo, R.id.dtview, R.id.dimgview }
                ); 
        m_ListView = (ListView) findViewById(R.id.m_dlstview);
        m_ListView.setAdapter(m_listItemAdapter);
        m_ListView.setCacheColorHint(0);//数据更新中有遮罩时调用，背景有无颜色
        // 添加侦听器
		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
				showMyDialog(view,posi);
			}
		});
		//返回之前
		Button btnBack=(Button) findViewById(R.id.btnTradeSetUpBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toOtherActivity(JTradeOrder.class);
			}
		});
		Button btnOK = (Button) findViewById(R.id.btnTradeSetUpSave);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存风险提示，下单加入自选
				saveSetting();
			}
		});
		
		//如果有通知栏则更新
		SuspendService.m_SuspendService.showNotification(JTradeSetUp.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the order screen and finishes this one, so edits still held only in
		// position are not written anywhere.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 处理返回键
			toOtherActivity(JTradeOrder.class);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//如果有通知栏则更新
		SuspendService.m_SuspendService.showNotification(JTradeSetUp.class);

	}
	// 软键盘 编辑框 消失
	private void CloseKeyBoard(){
		// Hides the soft keyboard through the edit box's window token, so this needs m_Edit to
		// exist.
		m_Edit.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_Edit.getWindowToken(), 0);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){		
		// m_Edit stays null until the lot-count popup is first opened, so the keyboard is closed
		// only after that.
		if(m_Edit!= null)	{
			CloseKeyBoard();
		}
		
		super.onConfigurationChanged(newConfig);
	}
	/** 保存设置 **/
	private boolean saveSetting() {
		boolean re = false;
		// Reload the saved values here, not from onCreate, so the comparison uses the current
		// shared state.
		positionchange[0] = JCommFactory.m_tradeShowRisk;
		positionchange[1] = JCommFactory.jirRmsForm.rmsTradeName.m_iTradeSel;
		positionchange[2] = JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber;
		// For example, position {0,1,3} against saved {0,1,3} posts the no-change message and
		// returns false; after the lot count is set to 5, {0,1,5} is written and true is returned.
		if (Arrays.equals(position, positionchange)) {// 如果没有任何的修改
			JMessageControl.postMessage("未更改设置");
		} else {
			JCommFactory.m_tradeShowRisk = position[0];
			JCommFactory.jirRmsForm.rmsTradeName.m_iTradeSel = position[1];
			JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber = position[2];
			JCommFactory.jirRmsForm.rmsTradeName.writeData();
			// The main canvas amount takes the new lot count as text, so 5 becomes "5".
			JMarketView.m_csMain.cs_JMainCanvas.amount = String.valueOf(JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber);
			JMessageControl.postMessage("保存成功");
			re = true;
		}
		return re;
	}
	
	/*
	 * 初始化设置界面的列表
	 */
	private void init(int type, int[] position) {
		map = new HashMap<String, Object>();
		map.put("ItemTitle", strTitle[type]);
		map.put("ItemExplain", strExplain[type]);
		// Row 2 puts the raw Integer into ItemText, and SimpleAdapter shows it through toString.
		// The other rows map their 0 or 1 value to the label in strChildItem.
		if (type == 2) {
			map.put("ItemText", position[type]);
		} else {
			map.put("ItemText", strChildItem[type][position[type]]);
		}
	    map.put("ItemImage", R.drawable.arraw_right);  
		m_ArrayList.add(map);
	}
	/*
	 * 更新设置界面列表中的一项
	 *  type   表示为第type个项目    position  表示坐标数组
	 */
	private void change(int type, int[] position) {
		// Builds a row the same way as init but replaces the existing row at index type, so init
		// must have filled every index first. The caller still has to notify the adapter.
		map = new HashMap<String, Object>();
		map.put("ItemTitle", strTitle[type]);
		map.put("ItemExplain", strExplain[type]);
		if (type == 2) {
			map.put("ItemText", position[type]);
		} else {
			map.put("ItemText", strChildItem[type][position[type]]);
		}
	    map.put("ItemImage", R.drawable.arraw_right);
	    m_ArrayList.set(type, map);
	}
	
	/**
	 * @method: showMyDialog
	 * @parameters: (View view, int posi  //数据在数组中的位置
	 * @description: 设置pop弹出框的显示
	 *
	 */
	private void showMyDialog(View view, int posi) {
		PopupWindow pWin=null;
		// The tapped row's value text anchors the popup and, for the lot count, supplies the
		// starting number.
		m_tview = (TextView) view.findViewById(R.id.dtview);
		switch (posi) {
		case 0:
		case 1: //第一第二个窗口
			View m_pview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwin, null);
			pWin=initpopup(m_pview,m_tview,iWidth/4);//需要输入的数据为view即转化的pop_menu布局  tview用来定位弹出位置
			popupWithListView(pWin,m_pview,m_tview,posi);
			break;
		case 2://第三个窗口
			View m_pview1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.d_seekbar, null);
			pWin=initpopup(m_pview1,m_tview,iWidth*3/4);//需要输入的数据为view即转化的pop_menu布局  tview用来定位弹出位置
			popupWithSeekBar(pWin,m_pview1,m_tview,posi);
			break;
		default:
			break;
		}		
	}


	/*
	 * 设置弹出框的一些属性
	 */
	private PopupWindow initpopup(View view,TextView tview,int width){
		PopupWindow popup = new PopupWindow(view, width,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setContentView(view);
		popup.setBackgroundDrawable(new BitmapDrawable()); // //只有设置了这个属性，才能点击弹窗以外的区域使弹窗消失
		// Placement depends only on the width: the quarter-width choice popup drops below the
		// text, and any other width is centred on screen.
		if (width == iWidth/4) popup.showAsDropDown(tview);//view为pop_menu布局，textview为参照显示的控件
		else popup.showAtLocation(tview, Gravity.CENTER, 0, 0); //默认的位置，0,0表示按了之后在屏幕中间显示
		return popup;//要想收起这个窗口 执行popup.dissmiss()操作
	}
	
	/*
	 * POP中有seekbar的相关属性
	 */
	private void popupWithSeekBar(final PopupWindow pop,View popview,TextView tview,final int posi){
		m_skbar = (SeekBar) popview.findViewById(R.id.dskbar);
    	m_Edit = (EditText) popview.findViewById(R.id.dedit);
    	Button addbtn = (Button) popview.findViewById(R.id.addhands);
    	Button decbtn = (Button) popview.findViewById(R.id.dechands);
    	
    	// The box and seek bar start from the number shown in the row, which change wrote from
    	// position[2].
    	String strTxtmp = tview.getText().toString(); //先得到的是默认的手数
    	m_Edit.setText(strTxtmp);
    	m_skbar.setProgress(Integer.parseInt(strTxtmp));//需要从原数据获得
    	m_Edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping the box empties it; the plus and minus buttons then fall back to
				// position[2].
				m_Edit.setText("");
			}    		
    	});
    	addbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int iTmp;
				// For example, an empty box with position[2] equal to 3 gives 4, and 10 stays 10
				// because of the cap below.
				if(m_Edit.getText().toString().equals("")) iTmp=position[2];
				else  iTmp = Integer.parseInt(m_Edit.getText().toString());
				iTmp++;
				if(iTmp>10) iTmp = 10; //超过该改变的范围值则换为该值的极值
				m_Edit.setText(""+iTmp);
				m_skbar.setProgress(iTmp);					
			}    		
    	});
		decbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int iTmp;
				if(m_Edit.getText().toString().equals("")) iTmp=position[2];
				else iTmp = Integer.parseInt(m_Edit.getText().toString());
				iTmp--;	
				// The floor is 1, so pressing minus at 1 leaves 1.
				if(iTmp<1) iTmp = 1;
				m_Edit.setText(""+iTmp);
				m_skbar.setProgress(iTmp);						
			}    		
    	});
		//拖动SeekBar  显示的文本框中的数字跟着改变
		m_skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				m_skbar.setProgress(m_skbar.getProgress());
				m_Edit.setText("" + m_skbar.getProgress());
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				int iProgress = m_skbar.getProgress();
				m_Edit.setText("" + iProgress);
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 is raised to 1 and written back, so both the seek bar and the box
				// never show less than 1.
				if(progress<1)progress=1;
				m_skbar.setProgress(progress);
				m_Edit.setText("" + progress);
			}
		});
		//手数设置后的确定键
		Button m_skBarSure = (Button) popview.findViewById(R.id.dbtn_ok);
		m_skBarSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmpStr = m_Edit.getText().toString();
				// Accepts only non-empty text other than "0" that passes JUtil's number-or-point
				// check. For example, "15" is cut to 10 with a message, while "4" is stored as it
				// is.
				if(JUtil.bStringIsNumOrPoint(tmpStr,false)&&!tmpStr.equals("")&&!tmpStr.equals("0")){
					int tmp = Integer.parseInt(m_Edit.getText().toString());
					if(tmp>10) {
						tmp = 10;
						JMessageControl.postMessage("默认最大手数为10");
					}
					// popupWithSeekBar is called only for row 2, so posi is 2 and this stores the
					// lot count.
					position[posi] = tmp;//因为随着所按下确定的手数会更改
					change(2, position);
					m_listItemAdapter.notifyDataSetChanged();
					pop.dismiss();
				}else {
					JMessageControl.postMessage("输入错误，请重输！");
				}
			}
		});
		Button m_skBarCancel = (Button) popview.findViewById(R.id.dbtn_cancel);
		m_skBarCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	/*
	 * POP中有listview的相关属性
	 */
	private void popupWithListView(final PopupWindow pop,View popview,TextView tview,final int pos){
		ListView innerlv = (ListView) popview.findViewById(R.id.viewba);
		ArrayList<String> listitem = new ArrayList<String>();
		// Each setting offers exactly two choices, matching the inner arrays of strChildItem.
		for (int i = 0; i < 2; i++) {
			listitem.add(strChildItem[pos][i]);
		}
		innerlv.setAdapter(new ArrayAdapter<String>(JTradeSetUp.this,R.layout.innertext, listitem));
		innerlv.setOnItemClickListener(new AdapterView.OnItemClickListener() { //点击默认的显示值弹出框的listview后
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int loc, long id) {
				// 修改传回来的数组对应数据
				position[pos] = loc; 
				change(pos, position);
				m_listItemAdapter.notifyDataSetChanged();
				pop.dismiss();
			}
		});
	}


	
	
	@Override
	public void processMessage(int iType) {
		// Codes 34849 and 34851 clear the trade risk flag, update the notification and go to the
		// login screen with strMessage and type -98 or -100. Code 34852 shows an exit dialog
		// instead.
		switch (iType) {
		case 34848://交易连接被关闭
			JMessage.showTradeDialogReCon(this);
			break;
		case 34849:
			// Only 34849 also clears the bank info, entry flag and trade login flag and closes the
			// trade connection before leaving.
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo=null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry=false;
			mainCanvas.m_csTradeProcess.closeConnect();
			
			JCommFactory.isShowTradeRisk = false;
			mainCanvas.m_bTradeLogin = false;
			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class,"", strMessage,-98);
			break;
		case 34851:
			JCommFactory.isShowTradeRisk= false;
			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class,"", strMessage,-100);
			break;
		case 34852:
			JCommFactory.isShowTradeRisk= false;
			JMessage.showDialogTradeConfirmExit(this, strMessage);
			break;
		default:
			break;
		}
	}
	// 跳转到下一个窗口
	public void toOtherActivity(Class<?> cls,String title,String str,int iType)
	{
		// Stores the title, message and type in the extras under "title", "context" and "iType",
		// then starts the target and finishes this screen.
		JGuage.hide();
		Intent intent=new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("title", title);
		mBundle.putString("context",str);
		mBundle.putInt("iType",iType);
		intent.putExtras(mBundle);
		intent.setClass(this,cls);
		startActivity(intent);
		finish();
	}


}

/*
 * Shows the account funds screen: onCreate binds seventeen text views, wires the bottom buttons
 * and builds a popup grid menu. When message 38 arrives, updateText copies the main canvas
 * strResultInfo array into the views, replacing empty entries with "0.00". Buttons and menu cells
 * open other trade screens through toOtherActivity, passing an "iCurType" number, and several then
 * start a query on the cached mainCanvas. The popup is rebuilt by initPopupMenu and toggled by the
 * "more" button or the menu key, while one ImageAdapter fed by two parallel arrays fills it. Exit
 * and disconnect paths clear the shared login state on the main canvas.
 */
package com.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class JTradeFunds extends ActivityInterface{
    /**
     * Newest instance, set in onCreate; onpress also uses it as the context for the risk dialog.
     */
    public static JTradeFunds m_csTradeFunds = null;
	private TextView mTextView = null;
	private TextView mTextView1 = null;
	private TextView mTextView2 = null;
	private TextView mTextView3 = null;
	private TextView mTextView4 = null;
	private TextView mTextView5 = null;
	private TextView mTextView6= null;
	private  TextView mTextView7 = null;
	private TextView mTextView8 = null;
	private TextView mTextView9 = null;
	private TextView mTextView10 = null;
	private TextView mTextView11 = null;
	private TextView mTextView12 = null;
	private TextView mTextView13 = null;
	private TextView mTextView14 = null;
	private TextView mTextView15 = null;
	private TextView mTextView16 = null;
	/**
	 * Cached in onCreate from JMarketView.m_csMain; every query call in the handlers and in
	 * onpress goes through it.
	 */
	private JMainCanvas mainCanvas = null;
	 @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tradefunds); // 设置layout 为主布局
        this.setTitle("资金");
        JCommFactory.iCANVASSTATE = 13;// 设置状态。
        m_csTradeFunds = this;// 设置对象主类
        // Posted before the views are bound; updateText posts 87 when results are shown.
        JMessageControl.postMessage(86);
        mTextView = (TextView) findViewById(R.id.txtfunds);
        mTextView1 = (TextView) findViewById(R.id.txtfunds1);
        mTextView2 = (TextView) findViewById(R.id.txtfunds2);
        mTextView3 = (TextView) findViewById(R.id.txtfunds3);
        mTextView4 = (TextView) findViewById(R.id.txtfunds4);
        mTextView5 = (TextView) findViewById(R.id.txtfunds5);
        mTextView6 = (TextView) findViewById(R.id.txtfunds6);
        mTextView7 = (TextView) findViewById(R.id.txtfunds7);
        mTextView8 = (TextView) findViewById(R.id.txtfunds8);
        mTextView9 = (TextView) findViewById(R.id.txtfunds9);
        mTextView10 = (TextView) findViewById(R.id.txtfunds10);
        mTextView11 = (TextView) findViewById(R.id.txtfunds11);
        mTextView12 = (TextView) findViewById(R.id.txtfunds12);
        mTextView13 = (TextView) findViewById(R.id.txtfunds13);
        mTextView14 = (TextView) findViewById(R.id.txtfunds14);
        mTextView15 = (TextView) findViewById(R.id.txtfunds15);
        mTextView16 = (TextView) findViewById(R.id.txtfunds16);
        // Listeners are installed before mainCanvas is assigned below; the handlers only read it
        // when clicked.
        bottomlistener();
        //保存主类指针
        mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
        SuspendService.m_SuspendService.showNotification(JTradeFunds.class);
    	//自定义菜单
        initPopupMenu();

    }
    //底部按钮的监听
    public void bottomlistener(){
	    //更多按钮
	    Button btnmore = (Button)findViewById(R.id.btnQuote06);  
	     btnmore.setOnClickListener(new View.OnClickListener() {
	 		
	 			@Override
	 			public void onClick(View v) {
	 				// Rebuilding first means the show/dismiss test below works on the newly built
	 				// window, not on one opened earlier.
	 				initPopupMenu();
					adapter.notifyDataSetChanged();
	 				if (menuWindow != null) {
						if (menuWindow.isShowing()) {		
							menuWindow.dismiss();						
						} else {								    				    	 
							// Anchored bottom-left on tablelayout01 and moved up by
							// JMarketPublicInfo.BOTTOM_BTN_HEIGHT pixels.
							menuWindow.showAtLocation((View) findViewById(R.id.tablelayout01),Gravity.BOTTOM|Gravity.LEFT,0,JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
						}
					 }  
	 			}
	 });		
		 //委托按钮
	    Button btnentrust = (Button)findViewById(R.id.btnQuote01);  
	    btnentrust.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					toOtherActivity(JTradeOrder.class);
				} 
	    });
	    
	    //查持仓
	    Button btnqueryhold = (Button)findViewById(R.id.btnQuote02);  
	    btnqueryhold.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// The screen switch comes first, then the query with argument 0; the number
					// passed becomes "iCurType", here 1 for holdings, 2 for orders and 4 for
					// withdrawal.
					toOtherActivity(ListViewTable.class, 1);
					mainCanvas.submitHold(0);
				} 
	    });
	    //查委托
	    Button btncheckentrust = (Button)findViewById(R.id.btnQuote03);  
	    btncheckentrust.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					toOtherActivity(ListViewTable.class, 2);
					mainCanvas.submitQueryEntrust(0);
				} 
	    }); 
	    //撤单
	    Button btnrevocable = (Button)findViewById(R.id.btnQuote04);  
	    btnrevocable.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					toOtherActivity(ListViewTable.class,4);
					mainCanvas.requestWithDraw(0);
				} 
	    });
	    //返回键
	   Button btnOK = (Button) findViewById(R.id.btnQuote);
	   btnOK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toOtherActivity(JTradeOrder.class);
			}
	   });
    }
	    /**
	     * Back is consumed (true is returned) and leads to JTradeOrder instead of the default
	     * close; other keys keep the default handling.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean iRet = true;

	        if (KeyEvent.KEYCODE_BACK == keyCode) {
	        	finish();
	        	toOtherActivity(JTradeOrder.class);
	        } else {
	            iRet = super.onKeyDown(keyCode, event);
	        }
	        return iRet;
	    }
	    
	    /**
	     * Parallel to getmenuImage: index i names cell i, and onpress must keep the same order (0
	     * risk notice through 7 bank transfer).
	     */
	    private String[] getmenuName() {
	    	String[] name = { "风险提示", "交易设置", "密码修改", "商品信息", "查成交", "查资金", "退出交易", "银期转账"};
	    	return name;
	    }
	    
	    /**
	     * Must be at least as long as the name array, because getCount uses the name count while
	     * getView indexes this array by the same position.
	     */
	    private int[] getmenuImage() {
	    	int[] image = {R.drawable.icon_menu_notice,
	    			R.drawable.icon_menu_deal_setup,
	    			R.drawable.icon_menu_transfer,
	    			R.drawable.icon_menu_checktrans,
	    			R.drawable.icon_menu_chdeal,
	    			R.drawable.icon_menu_chmoney,
	    			R.drawable.icon_menu_exit,
	    			R.drawable.icon_menu_transfer
	    	};
	    	return image;
	    }
		 private GridView gridview;
		 /**
		  * One adapter, made when the field is initialised, is shared by every rebuilt popup;
		  * notifyDataSetChanged only asks the grid to redraw the same fixed cells.
		  */
		 private ImageAdapter adapter = new ImageAdapter(this);
		 
		 public class ImageAdapter extends BaseAdapter {
			 private Context context;
			 
			 public ImageAdapter(final Context context) {
				 this.context = context;
			 }
			 
			 @Override
			 public int getCount() {
				return getmenuName().length;
			 }
			 
			 @Override
			 public Object getItem(int arg0) {
				return getmenuName()[arg0];
			 }
			
			 @Override
			 public long getItemId(int arg0) {
				return arg0;
			 }
			 
			 /**
			  * contentview is ignored, so each call builds a new vertical layout with an icon over
			  * a label.
			  */
			 @Override
			 public View getView(int position, View contentview, ViewGroup parent) {
				 LinearLayout linear = new LinearLayout(context);
				 linear.setOrientation(LinearLayout.VERTICAL);
				 
				 ImageView iv = new ImageView(context);
				 iv.setBackgroundDrawable(context.getResources().getDrawable(getmenuImage()[position]));
				 LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				 params2.gravity = Gravity.CENTER;
				 linear.addView(iv, params2);
				 
				 TextView tv = new TextView(context);
				 tv.setText(getmenuName()[position]);
				 tv.setTextColor(JTradeFunds.this.getResources().getColorStateList(R.drawable.textviewstyle));
				 LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				 params3.gravity = Gravity.CENTER;
				 linear.addView(tv, params3);
				 
				 return linear;
			 }
			 
		 }
		 private  LayoutInflater inflater;
		 private  View layout;
		 private   PopupWindow  menuWindow;
		 	
		 /**
		  * Each call makes a new inflater result, PopupWindow and grid listeners, replacing the
		  * fields; setFocusable lets the grid receive the menu key below.
		  */
		 private void initPopupMenu() {
		         inflater = (LayoutInflater) this
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		         layout = inflater.inflate(R.layout.layout_menu, null);
			     menuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			     menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_frame));
				 menuWindow.setFocusable(true);
				 
				 gridview = (GridView) layout.findViewById(R.id.menuGridChange);		
				 gridview.setAdapter(adapter);	
				 gridview.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Menu key closes an open popup; returning false lets the key be handled
						// further.
						if (keyCode == KeyEvent.KEYCODE_MENU
								&& menuWindow.isShowing()){
							menuWindow.dismiss();
						}
						return false;
					}
				});
				 gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
						System.out.println("jquoteactivity-------------------->" + position);
						onpress(position);
						menuWindow.dismiss();
					}
				});
		 }
		// 生成对应选项
		    protected void onpress(int position) {
		    	switch (position) {
		    	case 0:
		    		AlertDialog cycleDialog = new AlertDialog.Builder(m_csTradeFunds).setTitle("风险提示").setMessage(JCommFactory.getriskshow()).create();  
		    		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
		            
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		    		};
		    		cycleDialog.setButton2("确定", listener);  
		    		cycleDialog.show();  
		    		break;
		    	case 1:
		    		toOtherActivity(JTradeSetUp.class,8);
		    		break;
		    	case 2:
		    		toOtherActivity(JTradeUpdatePwd.class, 10);
		    		break;
		    	case 3:
		    		toOtherActivity(JTradeShopList.class, 11);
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
		    		JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
		    		JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
		    		JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
		    		mainCanvas.m_csTradeProcess.closeConnect();
		    		JCommFactory.isShowTradeRisk = false;
		    		mainCanvas.m_bTradeLogin = false;
		    		finish();
		    		break;
		    	case 7:
		    		toOtherActivity(JTradeTransferring.class, 6);
		    		break;
		    	default:
		    		break;
		    	}
		    }
		    
		    //菜单定义
			 @Override
			 public boolean onCreateOptionsMenu(Menu menu)
			 {
		     	// Adds one item so the options menu is not empty and the menu key reaches
		     	// onMenuOpened.
		     	adapter.notifyDataSetChanged();
		     	menu.add("menu");
				return super.onCreateOptionsMenu(menu);
			 }

		     //menu按下
			 @Override
			 public boolean onMenuOpened(int featureId, Menu menu) {
		    	 adapter.notifyDataSetChanged();
		    	 if (menuWindow != null) {
						if (menuWindow.isShowing()) {		
							menuWindow.dismiss();						
						} else {								    				    	 
						menuWindow.showAtLocation((View) findViewById(R.id.tablelayout01),Gravity.BOTTOM|Gravity.LEFT,0,JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
					    }
				  } 
				 // Returning false stops the system menu from opening, so only the custom popup
				 // appears.
				 return false;
			 }
			
			/* (non-Javadoc)
			 * @see android.app.Activity#onRestart()
			 */
			@Override
			protected void onRestart() {
				super.onRestart();
				 SuspendService.m_SuspendService.showNotification(JTradeFunds.class);
			}

			/**
			 * 34849 clears the same session state as exit case 6 except the market return, then
			 * opens JTradeLogin with strMessage and -98; 34851 opens it with -100 without closing
			 * the connection.
			 */
			@Override
			public void processMessage(int iType) {
				switch (iType) {
				case 38:
					updateText();
					break;
				case 34848:
					//重连询问对话框
					JMessage.showTradeDialogReCon(this);
					break;
				case 34849:
					JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
					JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
					mainCanvas.m_csTradeProcess.closeConnect();
					JCommFactory.isShowTradeRisk = false;
					mainCanvas.m_bTradeLogin = false;
					SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
					toOtherActivity(JTradeLogin.class, "", strMessage, -98);
					break;
				case 34851:
					//交易界面断线，提示
					JCommFactory.isShowTradeRisk = false;
					SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
					toOtherActivity(JTradeLogin.class, "", strMessage, -100);
					break;
				case 34852:
					//由交易界面返回主行情,并退出交易子系统
					JCommFactory.isShowTradeRisk = false;
					JMessage.showDialogTradeConfirmExit(this, strMessage);
					break;
					
				default:break;
				}		
			}
			
		    /**
		     * str is the canvas array itself, so the "0.00" fill is written back into
		     * strResultInfo; for example {"", "12.5", ...} becomes {"0.00", "12.5", ...}. Indices
		     * 0 to 15 are read, so the array needs at least 16 entries.
		     */
		    public void updateText() {
		    	JMessageControl.postMessage(87);
		    	if(JMarketView.m_csMain.cs_JMainCanvas.strResultInfo != null){
		    		//加载资金信息
		        	String[] str = JMarketView.m_csMain.cs_JMainCanvas.strResultInfo;
		        	for(int i=0; i<str.length; i++){
		        		if(str[i].equals(""))
		        			str[i]="0.00";
		        	}

	        		// Views are looked up again here, not reused from the fields set in onCreate.
	        		mTextView = (TextView) findViewById(R.id.txtfunds);
	        		mTextView1 = (TextView) findViewById(R.id.txtfunds1);
	        		mTextView2 = (TextView) findViewById(R.id.txtfunds2);
	        		mTextView3 = (TextView) findViewById(R.id.txtfunds3);
	        		mTextView4 = (TextView) findViewById(R.id.txtfunds4);
	        		mTextView5 = (TextView) findViewById(R.id.txtfunds5);
	        		mTextView6 = (TextView) findViewById(R.id.txtfunds6);
	        		mTextView7 = (TextView) findViewById(R.id.txtfunds7);
	        		mTextView8 = (TextView) findViewById(R.id.txtfunds8);
	        		mTextView9 = (TextView) findViewById(R.id.txtfunds9);
	        		mTextView10 = (TextView) findViewById(R.id.txtfunds10);
	        		mTextView11 = (TextView) findViewById(R.id.txtfunds11);
	        		mTextView12 = (TextView) findViewById(R.id.txtfunds12);
	        		mTextView13 = (TextView) findViewById(R.id.txtfunds13);
	        		mTextView14 = (TextView) findViewById(R.id.txtfunds14);
	        		mTextView15 = (TextView) findViewById(R.id.txtfunds15);
	        		mTextView16 = (TextView) findViewById(R.id.txtfunds16);

	        		mTextView.setText(str[0]);
	        		mTextView1.setText(str[1]);
	        		mTextView1.invalidate();
	        		mTextView2.setText(str[2]);
	        		mTextView2.invalidate();
	        		mTextView3.setText(str[3]);
	        		mTextView3.invalidate();
	        		mTextView4.setText(str[4]);
	        		mTextView4.invalidate();
	        		mTextView5.setText(str[5]);
	        		mTextView5.invalidate();
	        		mTextView6.setText(str[6]);
	        		mTextView6.invalidate();
	        		mTextView7.setText(str[7]);
	        		mTextView7.invalidate();
	        		mTextView8.setText(str[8]);
	        		mTextView8.invalidate();
	        		mTextView9.setText(str[9]);
	        		mTextView9.invalidate();
	        		mTextView10.setText(str[10]);
	        		mTextView10.invalidate();
	        		mTextView11.setText(str[11]);
	        		mTextView11.invalidate();
	        		mTextView12.setText(str[12]);
	        		mTextView12.invalidate();
	        		mTextView13.setText(str[13]);
	        		mTextView13.invalidate();
	        		mTextView14.setText(str[14]);
	        		mTextView14.invalidate();
	        		mTextView15.setText(str[15]);
	        		mTextView15.invalidate();
	        	}
		    }
		    
			//跳转activity
		  	public void toOtherActivity (Class<?> cls, int iType) {
		  		JGuage.hide();
		  		
		        Intent intent = new Intent();
		        intent.setClass(this, cls);
		        Bundle bundle = new Bundle();
		        bundle.putInt("iCurType",iType);//数据位置
		        intent.putExtras(bundle);
		        finish();
		        startActivity(intent);
		     }
		  	
		    /**
		     * Sends the "title", "context" and "iType" keys that JDialog reads; unlike the other
		     * overload, this one starts the target before finishing.
		     */
		    public void toOtherActivity (Class<?> cls, String title, String str, int iType) {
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
}

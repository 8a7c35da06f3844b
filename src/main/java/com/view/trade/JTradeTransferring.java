/*
 * Runs the bank-futures transfer screen, which sends transfer requests and balance queries for the
 * bank accounts held in the shared JMainCanvas. Its two pages sit in a ViewFlipper and a
 * horizontal fling swaps between them. The bank list is read from cs_JMainCanvas.strBankInfo; when
 * that is null a request is sent, and the reply reaches processMessage as message 34836, which
 * builds the account spinners. Buttons step the amount up or down by 10000, and the bottom bar and
 * popup menu start other trade screens, each finishing this one. onConfigurationChanged copies
 * every input out, rebuilds the views for the new orientation and writes the values back.
 */
package com.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.data.quote.JQuoteDataProcess;
import com.data.trade.JMainCanvas;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.welmefen.JUtil;
import com.view.ActivityInterface;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import java.text.DecimalFormat;

/**
 * Implements OnGestureListener so the GestureDetector built in addlistener can report flings to
 * onFling; the other gesture callbacks do nothing or return false.
 */
public class JTradeTransferring extends ActivityInterface implements GestureDetector.OnGestureListener {
	
	/**
	 * Set to the running instance in onCreate and used as the dialog context in onpress; nothing
	 * in this class resets it.
	 */
	public static JTradeTransferring m_JTradeTransferring = null;
	 private Button btn_transamountback;
	 private Button btn_transamountnext;
	 private Button btncheckprice;
	/**
	 * Account spinner on the transfer page; it is kept at the same position as tradeBankAccount_b
	 * by the listeners in addlistener.
	 */
	private Spinner tradeBankAccount = null;//转账帐号输入
	/**
	 * Account spinner on the page whose fields feed onProcess.
	 */
	private Spinner tradeBankAccount_b = null;	//转账帐号输入
	private EditText tradeBankPwd = null;//银行密码
	private EditText tradeDepositPwd = null;
	private EditText tradeBankPwd_b = null;
	private EditText tradeDepositPwd_b = null;
	private EditText tradeNumber = null;//转账金额
	private EditText edcheckprice = null;
	private ImageView chagepage;
	private Button btn_fur_bank;
	private Button btn_bank_fur;
	private Button mbtn_fur_bank;
	private Button mbtn_bank_fur;
	
    private GestureDetector detector;
    private ViewFlipper flipper;
	
    /**
     * These strings hold the field contents only while onConfigurationChanged swaps the layout.
     */
    private String stradenumber;
	private String stradeDepositPwd;
	private String stradebankpwd;
	private String stradeDepositPwd_b;
	private String stradebankpwd_b;
	private String amount;
    
	/**
	 * Becomes true only at the end of initBankInfo; every transfer and balance button checks it
	 * first.
	 */
	private boolean ishaveBankInfo = false;
	/**
	 * Holds the last strResultInfo read in processMessage case 38.
	 */
	private String[] resultInfo;
	
	private JMainCanvas mainCanvas = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int s=getResources().getConfiguration().orientation;
		if(s==1){
			setContentView(R.layout.layout_transferring);//银期转账参数填写页面
		}else if(s==2){
			setContentView(R.layout.layout_land_transferring);//银期转账参数填写页面
		}
		setTitle("银期转账");
		m_JTradeTransferring = this;
		JCommFactory.iCANVASSTATE = 18;
		// Cleared here so the buttons stay blocked until initBankInfo has filled the spinners for
		// this instance.
		ishaveBankInfo = false;
		mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		findviews();
		addlistener();
		
		//判断客户是否有银行信息
		if(JMarketView.m_csMain.cs_JMainCanvas.strBankInfo==null){
			JMessageControl.postMessage(86);
			JMarketView.m_csMain.cs_JMainCanvas.iCurQueryType = 1;
			JMarketView.m_csMain.cs_JMainCanvas.RequestBankInfo();			
		}else{
			initBankInfo();
		}
		SuspendService.m_SuspendService.showNotification(JTradeTransferring.class);
	}
	
	
	/**
	 * All inputs are read before setContentView, because the new layout creates fresh, empty views
	 * and the old ones are no longer used.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// Hides the keyboard and drops focus from the old password fields before their views are
		// replaced.
		CloseKeyBoard();
		// The spinner position is restored last, after initBankInfo has given the new spinner its
		// adapter.
		int sp=tradeBankAccount.getSelectedItemPosition();
		amount=edcheckprice.getText().toString();
		stradenumber=tradeNumber.getText().toString();
		stradeDepositPwd = tradeDepositPwd.getText().toString();
		stradeDepositPwd_b = tradeDepositPwd_b.getText().toString();
		stradebankpwd = tradeBankPwd.getText().toString();
		stradebankpwd_b=tradeBankPwd_b.getText().toString();
		super.onConfigurationChanged(newConfig);
		int s=getResources().getConfiguration().orientation;
		if(s==1){
			setContentView(R.layout.layout_transferring);//银期转账参数填写页面
		}else if(s==2){
			setContentView(R.layout.layout_land_transferring);//银期转账参数填写页面
		}
		super.resolve();
		// findviews and addlistener must run again so that every field and the flipper point at
		// the views of the new layout.
		mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		findviews();
		addlistener();
		if(JMarketView.m_csMain.cs_JMainCanvas.strBankInfo!=null){
			initBankInfo();
		}
		// The new flipper opens on its first page, so if the second page was showing it is moved
		// forward once.
		if(change){
			flipper.showNext();
		}
		
		tradeNumber.setText(stradenumber);
		tradeDepositPwd.setText(stradeDepositPwd);
		tradeDepositPwd_b.setText(stradeDepositPwd_b);
		tradeBankPwd_b.setText(stradebankpwd_b);
		tradeBankPwd.setText(stradebankpwd);
		edcheckprice.setText(amount);
		tradeBankAccount.setSelection(sp);
	        
	}
	
	/**
	 * Repeats the same two steps for each of the four password fields: it clears focus, then asks
	 * the input method manager to hide the soft keyboard for that field's window.
	 */
	private void CloseKeyBoard()
	{
		tradeDepositPwd.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tradeDepositPwd.getWindowToken(), 0);
		tradeDepositPwd_b.clearFocus();
		InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(tradeDepositPwd_b.getWindowToken(), 0);
		tradeBankPwd.clearFocus();
		InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(tradeBankPwd.getWindowToken(), 0);
		tradeBankPwd_b.clearFocus();
		InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm3.hideSoftInputFromWindow(tradeBankPwd_b.getWindowToken(), 0);
	}
	
	/**
	 * Binds every widget field from the current content view, so it must run after each
	 * setContentView.
	 */
	private void findviews(){
		tradeBankAccount = (Spinner)findViewById(R.id.tradeBankAccount);
		tradeBankAccount_b = (Spinner)findViewById(R.id.tradeBankAccount_b);
		tradeBankPwd = (EditText)findViewById(R.id.tradeBankPwd);
		tradeBankPwd_b = (EditText)findViewById(R.id.tradeBankPwd_b);
		tradeDepositPwd_b = (EditText)findViewById(R.id.tradeDepositPwd_b);
		tradeDepositPwd = (EditText)findViewById(R.id.tradeDepositPwd);
		tradeNumber = (EditText)findViewById(R.id.tradeNumber);
		
		btncheckprice = (Button) findViewById(R.id.btn_checkprice);
		edcheckprice = (EditText) findViewById(R.id.edcheckprice);
		
		btn_transamountback = (Button) findViewById(R.id.btn_transamountback);
		btn_transamountnext = (Button) findViewById(R.id.btn_transamountnext);
		
		btn_fur_bank = (Button) findViewById(R.id.btn_mfur_bank);
		btn_bank_fur = (Button) findViewById(R.id.btn_mbank_fur);
		mbtn_fur_bank = (Button) findViewById(R.id.btn_mfur_bank_little);
		mbtn_bank_fur = (Button) findViewById(R.id.btn_mbank_fur_little);
		// Screens at least 320 wide get the full-size transfer buttons and narrower ones get the
		// small pair; both pairs share listeners, so whichever is visible acts the same.
		if(JMarketPublicInfo.SCREEN_WIDTH>=320){
			btn_fur_bank.setVisibility(View.VISIBLE);
			btn_bank_fur.setVisibility(View.VISIBLE);
			mbtn_fur_bank.setVisibility(View.GONE);
			mbtn_bank_fur.setVisibility(View.GONE);
		}else{
			btn_fur_bank.setVisibility(View.GONE);
			btn_bank_fur.setVisibility(View.GONE);
			mbtn_fur_bank.setVisibility(View.VISIBLE);
			mbtn_bank_fur.setVisibility(View.VISIBLE);
		}
		chagepage = (ImageView) findViewById(R.id.changepage01);
	}

	/**
	 * Attaches all handlers to the views found by findviews; it reads the flipper too, so it has
	 * to follow each layout change.
	 */
	private void addlistener(){
		// The two spinners mirror each other, so an account picked on either page is the one used
		// by both the transfer and the balance query.
		tradeBankAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tradeBankAccount_b.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		tradeBankAccount_b.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tradeBankAccount.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		// The balance query runs only after the bank list has been loaded.
		Button btnbalance = (Button) findViewById(R.id.btnbalance );
		btnbalance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(!ishaveBankInfo){
					JMessage.ShowMessage(JTradeTransferring.this, "当前没有银行信息,请跟开户期货公司联系！");
				}else{
					onProcess();
				}
				
			}
		});
		
		btn_transamountnext.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String Input = tradeNumber.getText().toString();
				// An empty field counts as zero, so one press on an empty field gives "10000".
				if(Input.equals("")){
					Input="0";
				}
				Input = addNew(Input);
				tradeNumber.setText(Input);
			}
		});
		btn_transamountback.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String Input = tradeNumber.getText().toString();
				if(Input.equals("")){
					Input="0";
				}
				Input = reduceNew(Input);
				tradeNumber.setText(Input);
			}
		});
		// Requests funds through the canvas; edcheckprice is filled when message 38 arrives in
		// processMessage.
		btncheckprice.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				JMessageControl.postMessage(86);
				mainCanvas.onQueryFund();
			}
		});
	 
		// Sends a transfer with type code "02" for the account selected in tradeBankAccount.
		View.OnClickListener fblistener = new View.OnClickListener() {		
			public void onClick(View arg0) {
				if(!ishaveBankInfo){
					JMessage.ShowMessage(JTradeTransferring.this, "当前没有银行信息,请跟开户期货公司联系！");
				}else{
					onProcessDB("02",tradeBankAccount.getSelectedItemPosition());	
				}						
			}
		};
		// Same as fblistener but with type code "01".
		View.OnClickListener bflistener = new View.OnClickListener() {		
			public void onClick(View arg0) {
				if(!ishaveBankInfo){
					JMessage.ShowMessage(JTradeTransferring.this, "当前没有银行信息,请跟开户期货公司联系！");
				}else{
					onProcessDB("01",tradeBankAccount.getSelectedItemPosition());	
				}					
			}
		};
		
		btn_fur_bank.setOnClickListener(fblistener);
		btn_bank_fur.setOnClickListener(bflistener);
		mbtn_fur_bank.setOnClickListener(fblistener);
		mbtn_bank_fur.setOnClickListener(bflistener);
		
		bottomlistener();
		
	    // The activity itself is the gesture listener; the flipper looked up here is what onFling
	    // and onConfigurationChanged move.
	    detector = new GestureDetector(this);
	    flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
		
	}
	
	/**
	 * Adds 10000 to the amount. Spaces are removed first, and input with more than one dot or a
	 * leading dot comes back unchanged. Input ending in a dot, such as "12.", is also returned as
	 * it is. A decimal such as "12.5" is parsed as a double, raised to 10012.5 and formatted with
	 * "#.## ", which allows two decimals and adds a trailing space, giving "10012.5 "; that space
	 * is why every reader strips spaces. An integer such as "250" goes through Integer.parseInt
	 * and becomes "10250".
	 */
	public String addNew(String Input){//金额加一万
		double d= 0;
		DecimalFormat df=new DecimalFormat("#.## ");
		String s="";
	
		StringBuffer sbInput = new StringBuffer(Input.replaceAll(" ", ""));
		int length = sbInput.length();
		int point = -1;
		int count=0;
		int flag = 0;
		for (int i=0; i<length; i++) {
			if (sbInput.charAt(i) == '.') {
				point = i;
				flag ++;
			}
			if(sbInput.indexOf(" ")!= -1){
			}
		}
		if(flag>1 || point==0){//多个小数点或以小数点开头时，直接返回原值
			return  sbInput.toString();
		}
		if(point!=-1){
			if(length-1!=point){
				if(Double.parseDouble(Input.replaceAll(" ", ""))<2.147473646E9){
					d = Double.parseDouble(sbInput.toString());
					d+=10000;
				}
				s=df.format(d);
			}else{
				s=sbInput.toString();
			}

		}else{
			if(Double.parseDouble(Input.replaceAll(" ", ""))<2.147473646E9){
				count = Integer.parseInt(sbInput.toString());
				count+=10000;
			}
			s=String.valueOf(count);	
		}
		return  s;
	}
	
	/**
	 * Steps the amount up by one unit of its first decimal digit, or by one if there is no dot.
	 * For example, "3.4" becomes "3.5", "3.9" carries to "4.0", "7" becomes "8" and an empty
	 * string returns "0".
	 */
	public String add(String Input){
		int i;
		char ch;
		int integer,decimal;
		StringBuffer sbInput = new StringBuffer(Input);
		int length = sbInput.length();
		if (length <= 0) {
			return "0";
		}
		int point = -1;
		for (i=0; i<length; i++) {
			if (sbInput.charAt(i) == '.') {
				point = i;
				break;
			}
		}
		if (point > 0) { //是浮点数
			ch = sbInput.charAt(point+1);
			if (ch < '9') {
				ch++;
				sbInput.setCharAt(point+1, ch);
			} else {
				ch = '0';
				decimal = -1;
				String tmp = sbInput.toString().substring(0, point);
				integer = Integer.parseInt(tmp);
				integer++;
				sbInput.delete(0, length);
				sbInput.append(integer);
				sbInput.append('.');
				sbInput.append(ch);
				if (decimal >= 0) {
					sbInput.append(decimal);
				}
			}
		} else { //是整数
			integer = Integer.parseInt(sbInput.toString());
			integer++;
			sbInput.delete(0, length);
			sbInput.append(integer);
		}
		return sbInput.toString();
	}
	
	 /**
	  * Subtracts 10000 and never goes below zero. It applies the same dot checks as addNew. An
	  * integer below 10000 returns "0", and "25000" returns "15000". A decimal above 10000 is
	  * split at the dot: 10000 comes off the integer part and the fraction is formatted on its
	  * own, so for "12000.25" the fraction "0.25" formats as "0.25 ", the leading "0" is dropped,
	  * and the result is "2000.25 ". A decimal of 10000 or less gives "0".
	  */
	 public String reduceNew(String Input){
		double money;
		int intmoney;
		double d;
		int mon;
		String sub;
		DecimalFormat df=new DecimalFormat("#.## ");
		int length = Input.replaceAll(" ", "").length();
		int point = -1;
		int flag = 0;
		for (int i=0; i<length; i++) {
			if (Input.replaceAll(" ", "").charAt(i) == '.') {
				point = i;
				flag ++;
			}
			if(Input.indexOf(" ")!= -1){
			}
		}
		if(flag>1 || point==0){//多个小数点或以小数点开头时，直接返回原值
			return  Input.replaceAll(" ", "");
		}
		if(point==-1){
			intmoney = Integer.parseInt(Input.replaceAll(" ", ""));
			if(intmoney>=10000){
				intmoney-=10000;				
				return String.valueOf(intmoney);
			}else{
				return String.valueOf(0);
			}
		}else{
			// When the dot is the last character, none of these branches runs and the stripped
			// input is returned.
			if(length-1!=point){
				money=Double.parseDouble(Input);
				if(money>10000){//大于一万时直接减去一万剩出的double值
					sub= Input.replaceAll(" ", "").substring(0,point);
					mon = Integer.parseInt(sub);
					mon-=10000;
					d = Double.parseDouble(0+Input.replaceAll(" ", "").substring(point, Input.replaceAll(" ", "").length()));
					Input=df.format(d);
					return String.valueOf(mon)+Input.substring(1,Input.length());
				}else if(money==10000){//不大于一万时返回0
					return String.valueOf(0);
				}else if(money<10000){
					return String.valueOf(0);
				}
			}

		}
		return Input.replaceAll(" ", "");
	 }
	
	/**
	 * The opposite of add: it lowers the first decimal digit by one or the integer by one. "3.4"
	 * becomes "3.3", "3.0" borrows to "2.9", and integers stop at 0, so "0" stays "0".
	 */
	public String reduce(String Input){
		int i;
		char ch;
		int integer,decimal;
		StringBuffer sbInput = new StringBuffer(Input);
		int length = sbInput.length();
		if (length <= 0) {
			return "0";
		}
		int point = -1;
		for (i=0; i<length; i++) {
			if (sbInput.charAt(i) == '.') {
				point = i;
				break;
			}
		}
		if (point > 0) { //是浮点数
			ch = sbInput.charAt(point+1);
			if (ch > '0') {
				ch--;
				sbInput.setCharAt(point+1, ch);
			} else {
				ch = '9';
				decimal = -1;
				String tmp = sbInput.toString().substring(0, point);
				integer = Integer.parseInt(tmp);
				integer--;
				sbInput.delete(0, length);
				sbInput.append(integer);
				sbInput.append('.');
				sbInput.append(ch);
				if (decimal >= 0) {
					sbInput.append(decimal);
				}
			}
		} else { //是整数
			integer = Integer.parseInt(sbInput.toString());
			integer--;
			if (integer < 0) {
				integer = 0;
			}
			sbInput.delete(0, length);
			sbInput.append(integer);
		}
		return sbInput.toString();
	}
	
	/**
	 * Wires the bottom bar. The list buttons open ListViewTable with iCurType 1, 2 or 4 and then
	 * send the matching canvas query, while both order buttons go to JTradeOrder.
	 */
	public void bottomlistener(){
		Button btnmore = (Button) findViewById(R.id.btnQuote06);
		btnmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup is rebuilt from scratch on every press, so menuWindow always refers to
				// the newest window.
				initPopupMenu();
				adapter.notifyDataSetChanged();
				if(menuWindow!=null){
					if(menuWindow.isShowing()){
						menuWindow.dismiss();
					}else{
						menuWindow.showAtLocation((View) findViewById(R.id.ViewFlipper01), Gravity.BOTTOM |Gravity.LEFT, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
					}
				}
			}
		});
		

		Button btnentrust = (Button) findViewById(R.id.btnQuote01);
		btnentrust.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toOtherActivity(JTradeOrder.class);
			}
		});
		Button btnqueryhold = (Button) findViewById(R.id.btnQuote02);
		btnqueryhold.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toOtherActivity(ListViewTable.class,1);
				mainCanvas.submitHold(0);
			}
		});
		
		Button btncheckentrust = (Button) findViewById(R.id.btnQuote03);
		btncheckentrust.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toOtherActivity(ListViewTable.class,2);
				mainCanvas.submitQueryEntrust(0);
			}
		});
		
		Button btnrevocable = (Button) findViewById(R.id.btnQuote04);
		btnrevocable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toOtherActivity(ListViewTable.class,4);
				mainCanvas.requestWithDraw(0);
			}
		});
		
		Button btnOK = (Button) findViewById(R.id.btnQuote);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toOtherActivity(JTradeOrder.class);
			}
		});
	}
	
	/**
	 * Back opens the order screen and consumes the key instead of letting the default handling
	 * run; every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			toOtherActivity(JTradeOrder.class);
		} else
			return super.onKeyDown(keyCode, event);
		
		return ret;
	}
	/**
	 * The seven labels are risk notice, trade settings, bank-futures transfer, transfer records,
	 * query deals, query funds and exit trading. Their order must match getmenuImage and the case
	 * numbers in onpress.
	 */
	private String[] getmenuName() {
		String[] name = {
				"风险提示",
				"交易设置",
				"银期转账",
				"转账流水",
				"查成交",
				"查资金",
				"退出交易"
		};
		return name;
	}
	/**
	 * Icons listed in the same order as getmenuName; ImageAdapter indexes both arrays by the same
	 * position.
	 */
	private int[] getmenuImage() {
		int[] image = {
				R.drawable.icon_menu_notice,
				R.drawable.icon_menu_deal_setup,
				R.drawable.icon_menu_transfer,
				R.drawable.icon_menu_checktrans,
				R.drawable.icon_menu_chdeal,
				R.drawable.icon_menu_chmoney,
				R.drawable.icon_menu_exit
		};
		return image;
	}
	private PopupWindow menuWindow;
	private LayoutInflater inflater;
	private View layout;
	private GridView gridview;
	/**
	 * Created together with the activity and shared by every popup that initPopupMenu builds.
	 */
	private ImageAdapter adapter = new ImageAdapter(this);
	
	/**
	 * Inflates a new menu layout and PopupWindow on every call. The window is focusable, so key
	 * events reach the grid: the menu key dismisses it, and tapping an item runs onpress before
	 * dismissing.
	 */
	private void initPopupMenu() {
		inflater = (LayoutInflater) this
			.getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.layout_menu, null);
		
		menuWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_menu_frame));
		menuWindow.setFocusable(true);
		gridview = (GridView) layout.findViewById(R.id.menuGridChange);
		gridview.setAdapter(adapter);

		gridview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_MENU && menuWindow.isShowing()){
                    menuWindow.dismiss();
                }
                return false;
            }
        });
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long po) {
				System.out.println("jquoteactivity-------------------->"
						+ position);
				onpress(position);
				menuWindow.dismiss();
			}
		});
	}
	 
	 /**
	  * Runs the popup item at the given grid position. Position 2 is this screen, so it does
	  * nothing.
	  */
	 protected void onpress(int position) {
		switch (position) {
		case 0:
			AlertDialog cycleDialog = new AlertDialog.Builder(m_JTradeTransferring)
			.setTitle("风险提示")
			.setMessage(JCommFactory.getriskshow())
			.create();	
			// This listener is empty, so the only thing the button does is close the dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
	
				public void onClick(DialogInterface dialog, int which) {
				}
			};			
			cycleDialog.setButton2("确定", listener);	
			cycleDialog.show();
			break;
		case 1: //交易设置
			toOtherActivity(JTradeSetUp.class,8);
			break;
		case 3: //转账流水
			toOtherActivity(QueryTranTable.class);
			mainCanvas.RequestBankCheck();
			break;
		case 4: //查成交
			toOtherActivity(ListViewTable.class,3);
			mainCanvas.submitDeal(0);
			break;
		case 5: //查资金
			toOtherActivity(JTradeFunds.class,5);
			mainCanvas.onQueryFund();
			break;
		case 6://退出交易
			// Exiting clears the cached bank list and the login flags and closes the trade
			// connection, so the next trade session starts by logging in and fetching bank data
			// again.
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
			JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
			mainCanvas.m_csTradeProcess.closeConnect();
			JCommFactory.isShowTradeRisk = false;
			mainCanvas.m_bTradeLogin = false;
			finish();
			break;
		case 2: //银期转账
			break;
		default:
			break;
		}
	 }	

	/**
	 * A placeholder item is added so that the system menu key reaches onMenuOpened, which shows
	 * the custom popup instead.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	public boolean onMenuOpened(int featureId, Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		if(menuWindow!=null){
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
			}else{
				menuWindow.showAtLocation((View) findViewById(R.id.ViewFlipper01), Gravity.BOTTOM |Gravity.LEFT, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
			}
		}
		// Returning false stops the system menu from opening, so only the popup is shown.
		return false;
	}
	
	
	/**
	 * Grid adapter for the popup menu. Its item count comes from getmenuName.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		
		public ImageAdapter(Context context) {
			this.context = context;
		}
		public int getCount() {
			return getmenuName().length;
		}
	
		public Object getItem(int arg0) {
			return getmenuName()[arg0];
		}
	
		public long getItemId(int arg0) {
			return arg0;
		}
	
		/**
		 * Builds a new vertical cell each time, without reusing contentview: the icon sits above
		 * the label, both centred.
		 */
		public View getView(int position, View contentview, ViewGroup parent) {
			LinearLayout linear = new LinearLayout(this.context);
			linear.setOrientation(LinearLayout.VERTICAL);

			ImageView iv = new ImageView(this.context);
			iv.setBackgroundDrawable(context.getResources().getDrawable(getmenuImage()[position]));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			linear.addView(iv,params2);
			
			TextView tv = new TextView(this.context);
			tv.setText(getmenuName()[position]);
			tv.setTextColor(getResources().getColorStateList(R.drawable.textviewstyle));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER;
			linear.addView(tv,params3);
			return linear;
		}
	
	}
	
	/**
	 * The notification is shown again each time the activity restarts.
	 */
	protected void onRestart() {
		super.onRestart();
		SuspendService.m_SuspendService.showNotification(JTradeTransferring.class);
	}
	/**
	 * 选择银行转账初始化银行信息
	 */
	public void initBankInfo (){
		int iBanckInfoLen = JMarketView.m_csMain.cs_JMainCanvas.strBankInfo.length;
		String strBankName[] = new String[iBanckInfoLen];
		for(int i=0;i<iBanckInfoLen;i++){
			strBankName[i] = JMarketView.m_csMain.cs_JMainCanvas.strBankInfo[i][2];
		}
		ArrayAdapter adapterBank = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		for(int j = 0;j<strBankName.length;j++){
			adapterBank.add(strBankName[j]);
		}
		adapterBank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		tradeBankAccount.setAdapter(adapterBank);
		tradeBankAccount_b.setAdapter(adapterBank);
		
		//动态更新
		tradeBankAccount.invalidate();
		tradeBankAccount_b.invalidate();
		
		strBankName = null;
		strBankName = (String[])strBankName;
		ishaveBankInfo = true;
	}
	
	private void onProcessDB(String type, int strBank) {
		String strAmount = tradeNumber.getText().toString().replaceAll(" ", "");
		DecimalFormat df=new DecimalFormat("#.## ");
		// The amount must first pass JUtil's number check. It is then rounded to two decimals
		// through the "#.## " format; for example, "2500.567" becomes 2500.57. Amounts above
		// Integer.MAX_VALUE are refused.
		if(!JUtil.bStringIsNumOrPoint(strAmount,true)){
			JMessage.ShowMessage(this, "输入的金额不合法！");
			return;
		}
		double moneyAmount = Double.parseDouble(strAmount);
		moneyAmount = Double.parseDouble(df.format(moneyAmount));
		if(1.0*moneyAmount>Integer.MAX_VALUE){
			JMessage.ShowMessage(this, "输入的金额不合法！");
			return;
		}
		
		String strType = type;
		
		if(strAmount.equals("")){
			JMessage.ShowMessage(this, "输入的金额不合法！");
			return;
		}
		
		// The request carries the type code, the spinner index and the two passwords typed on the
		// transfer page. All four password fields are cleared afterwards so none stays on screen.
		JMessageControl.postMessage(86);
		JMarketView.m_csMain.cs_JMainCanvas.RequestBankFutures(strType,strBank,tradeBankPwd.getText().toString(),tradeDepositPwd.getText().toString(),tradeNumber.getText().toString());
		
		tradeBankPwd.setText("");
		tradeBankPwd_b.setText("");
		tradeDepositPwd.setText("");
		tradeDepositPwd_b.setText("");
		tradeBankPwd.clearFocus();
		tradeBankPwd_b.clearFocus();
		tradeDepositPwd.clearFocus();
		tradeDepositPwd_b.clearFocus();
	}
	
	/**
	 * Sends the balance query with type "05", using the account and passwords from the second
	 * page's fields and no amount.
	 */
	private void onProcess() {
		String strType = "05";
        int strBank = tradeBankAccount_b.getSelectedItemPosition();
		JMessageControl.postMessage(86);
		JMarketView.m_csMain.cs_JMainCanvas.RequestBankFutures(strType,strBank,tradeBankPwd_b.getText().toString(),tradeDepositPwd_b.getText().toString(),null);
	}

	/**
	 * All three overloads hide JGuage, start the target activity and finish this one; this
	 * overload passes no extras.
	 */
	public void toOtherActivity(Class<?> cls){
		JGuage.hide();
		Intent intent = new Intent();
		intent.setClass(this,cls);
		startActivity(intent);
		finish();
	}
	/**
	 * Passes iType under the key "iCurType", which the list and settings screens receive.
	 */
	public void toOtherActivity(Class<?> cls,int iType){
		JGuage.hide();
		Intent intent = new Intent();
		intent.setClass(this,cls);
		Bundle bundle = new Bundle();
		bundle.putInt("iCurType", iType);
		intent.putExtras(bundle);
		finish();
		startActivity(intent);
	}
	/**
	 * Sends title, content under the key "context", and iType; processMessage uses it to reach the
	 * login screen with strMessage.
	 */
	public void toOtherActivity(Class<?> cls,String title,String content,int iType){
		JGuage.hide();
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("title",title);
		mBundle.putString("context",content);
		mBundle.putInt("iType", iType);
		intent.putExtras(mBundle);
		intent.setClass(this,cls);
		startActivity(intent);
		finish();
	}
	/**
	 * Touches that no view consumes go to the gesture detector, which calls onFling.
	 */
	public boolean onTouchEvent(MotionEvent event)
    {
        return detector.onTouchEvent(event);
    }

    public boolean onDown(MotionEvent arg0)
    {   
        return false;
    }

    public void onLongPress(MotionEvent arg0)
    {
    }
    /**
     * False while the first page is showing; every fling in either direction flips it.
     */
    boolean change=false;
    /**
     * Runs before change is toggled, so it sets the icon and title for the page about to be shown:
     * from the first page, the title becomes "查询余额" (balance query).
     */
    public void checkchanged(){
      if(change)
   	   {
   	    chagepage.setImageDrawable(getResources().getDrawable(R.drawable.changepage01));
   	    setTitle("银期转账");
   	   }
   	   else
   	   {
   		chagepage.setImageDrawable(getResources().getDrawable(R.drawable.changepage02));
   		setTitle("查询余额");
   	   }
    }
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        Log.i("golf", "fling…"); 
        // A fling counts only when the horizontal travel is more than 120 pixels. A leftward fling
        // shows the next page and a rightward fling shows the previous one, each with its own
        // slide animation.
        if(e1.getX()-e2.getX()>120){
    	    checkchanged();
    	   	flipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
    	   	flipper.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
    	   	change=(change)?false:true;
    	   	flipper.showNext();
    	   	return true;
    	   	
        }else if(e2.getX()-e1.getX()>120){
        	checkchanged();
    	   	flipper.setInAnimation(getApplicationContext(), R.anim.push_right_in);
    	   	flipper.setOutAnimation(getApplicationContext(), R.anim.push_right_out);
    	   	change=(change)?false:true;
    	   	flipper.showPrevious();
    	   	return true;
        }

        return false;
    }
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	/* 接收消息 */
	public void processMessage(int iType) {
		switch(iType) {
			case 34848://弹出连接失败提示框
				JMessage.showTradeDialogReCon(this);
				break;
				
			case 34849://断开连接并返回登录
				JMarketView.m_csMain.cs_JMainCanvas.strBankInfo=null;
				JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;				
				mainCanvas.m_csTradeProcess.closeConnect();
				JCommFactory.isShowTradeRisk = false;
				mainCanvas.m_bTradeLogin = false;
				SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
				toOtherActivity(JTradeLogin.class,"",strMessage,-98);
				break;
				
			case 34852://退出交易
				JCommFactory.isShowTradeRisk = false;
				
				JMessage.showDialogTradeConfirmExit(this, strMessage);
				
				break;
				
			case 34851:	//需要重新登录
				JCommFactory.isShowTradeRisk = false;
				SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
				toOtherActivity(JTradeLogin.class,"",strMessage,-100);
				break;
				
			// The bank list requested in onCreate has arrived, so the spinners are filled and the
			// buttons are enabled.
			case 34836:
				JMessageControl.postMessage(87);
				initBankInfo();
				break;
				
			// Element 1 of the canvas result is shown in edcheckprice; a null result leaves the
			// field unchanged.
			case 38:
				JMessageControl.postMessage(87);
				resultInfo = JMarketView.m_csMain.cs_JMainCanvas.strResultInfo;
				if(resultInfo!=null){
					edcheckprice.setText(resultInfo[1]);
					edcheckprice.invalidate();
				}
				break;

		}
	}
}

/*
 * Runs the login screen. It picks the portrait or landscape layout, loads saved credentials and
 * flags from the record store reached through JCommFactory, and starts authentication when the
 * user presses login or when auto-login applies. Three table layouts (login form, logging-in
 * progress, server list) are switched by visibility. The flags mainflag, loginingflag and
 * severselectflag record which one is showing, so a rotation can rebuild every view and restore
 * that state. processMessage receives numeric message types and moves the screen between states,
 * shows failure or upgrade dialogs, and on type 36 saves settings and screen metrics before
 * opening JMarketView. A popup grid replaces the system options menu.
 */
package com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.comm.WriteIO;
import com.data.quote.JInfoRMS;
import com.data.quote.JQuoteDataProcess;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.view.Service.CrashHandler;
import com.view.android.bohai.R;
import com.view.market.JMarketView;
import com.view.system.JHqLoginSetup;
import com.view.system.JProductAbout;

import java.util.Random;

public class JMain extends ActivityInterface
{
	
	/**
	 * Set to the current instance on every initall call, so it always points at the latest layout
	 * build of this activity.
	 */
	public static JMain m_JMian;
	/**
	 * Created once in initall, and only when still null. It holds the auth and quote connections,
	 * the quote server list and the credentials of the session.
	 */
	public JQuoteDataProcess m_csQuoteProcess = null;
	private EditText ed1 = null;
	private EditText ed2 = null;
	private TextView tvSever = null;
	private Button btnOK = null;
	private TableLayout logintable;
	private TableLayout loginingtable;
	private TableLayout selectsever;
	private Button btnCancel = null;
	private Button btnabout = null;
	private CheckBox cbAutoSavePwd = null;
	public static boolean M_BQUIT=false;
	private CheckBox cbAutoLogin = null;
	private ListView lvServer = null;
	private ArrayAdapter<String> adapter = null;
	private Button btnSelectbest = null;
	private JInfoRMS rms = null;
	private CheckBox cbnohint = null;
	/**
	 * True while the server list table is showing; onConfigurationChanged uses it to show that
	 * table again and refill its list.
	 */
	private boolean severselectflag = false;
	private boolean mainflag=false;
	private TextView tvMessage = null;
	/**
	 * Guards message type 64 so that only one auth-failure dialog is open at a time; each dialog
	 * button sets it back to true.
	 */
	private boolean dialogflag = true;
	private Button btnsetup = null;
	/**
	 * Filled from the app_updateTime resource and compared with the stored m_strVer; a mismatch
	 * marks the next start as a first run.
	 */
	public static String strClientVer = "";
	private ImageView iv = null;
	private LayoutInflater inflater;
	private View layout;
	private GridView gridview;
	private PopupWindow menuWindow;
	/**
	 * True while the progress table is showing; type 36 opens the market view only when this is
	 * set.
	 */
	private boolean loginingflag;
	/**
	 * When false, message type 3 does not switch to the server list; select-best clears it and
	 * cancel sets it again.
	 */
	private boolean severflag;
	/**
	 * Cleared before the rotation rebuild, so the auto-login branch in initCanvas runs only on the
	 * onCreate path.
	 */
	private boolean configurationflag = true;
	private	ImageView getdrawerh=null;
	/**
	 * Holds strMessage across a rotation rebuild and across message types 49 and 1365.
	 */
	private String tmpstr=null;
	/**
	 * tmpName and tmpCode keep the last name and password sent to login; setPositon writes them
	 * back into the rebuilt fields.
	 */
	private String tmpName=null;
	private String tmpCode=null;
	/**
	 * The last non-empty strMessage; after a rotation it is put back into tvMessage.
	 */
	private String strSaveMessage="";
	public static String zscfString;
	/**
	 * One adapter shared by every popup menu that initPopupMenu builds.
	 */
	private	ImageAdapter menuadapter	= new ImageAdapter(this);
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Installed before initlayout, so exceptions thrown while building the screen already
		// reach the handler.
		CrashHandler.getInstance().init(getApplicationContext());
		initlayout();
		zscfString = getString(R.string.app_name).toString();
		try
		{
			// Any exception from these deletions is printed and then ignored, so start-up
			// continues.
			WriteIO.delete(10, 1);
			WriteIO.delete(10, 2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		CloseKeyBoard();
		tmpstr=strMessage;
		String str1 =ed1.getText().toString();
		String str2 = ed2.getText().toString();
		boolean hintno = cbnohint.isChecked();
		boolean savePwd = cbAutoSavePwd.isChecked();
		boolean loginauto =cbAutoLogin.isChecked();
		// Makes initCanvas skip auto-login during this rebuild, so turning the device does not
		// start a second login.
		configurationflag=false;
		super.onConfigurationChanged(newConfig);
		initlayout();
		// If more than one flag is true, the later check wins; severselectflag is tested last.
		if(mainflag){
			// Visibility 0 is View.VISIBLE and 8 is View.GONE throughout this class.
			logintable.setVisibility(0);
			selectsever.setVisibility(8);
			loginingtable.setVisibility(8);
		}
		if(loginingflag){
			logintable.setVisibility(8);
			selectsever.setVisibility(8);
			loginingtable.setVisibility(0);
		}
		if(severselectflag){
			logintable.setVisibility(8);
			selectsever.setVisibility(0);
			loginingtable.setVisibility(8);
			// The rebuilt ListView has no adapter, so the server names must be added again.
			initlist();
		}
		ed1.setText(str1);
        ed2.setText(str2);
        strMessage=tmpstr;
        tvSever.setText(strServerMeg);
        tvMessage.setText(strSaveMessage);
        tvlogingingname.setText(tmpName);
        cbnohint.setChecked(hintno);
		cbAutoSavePwd.setChecked(savePwd);
		cbAutoLogin.setChecked(loginauto);
	}
	
	private void initlayout()
	{
		// Both known orientations run the same three steps on their own layout; any other
		// orientation value sets no layout.
		int s = getResources().getConfiguration().orientation;
		if (s == Configuration.ORIENTATION_PORTRAIT)
		{
            setContentView(R.layout.layout_quotelogin);
			initall();
            initCanvas();
            resolve();
		}
		else if (s == Configuration.ORIENTATION_LANDSCAPE)
		{
			setContentView(R.layout.layout_land_quotelogin);
			initall();
            initCanvas();
            resolve();
		}
	}
	
	private void CloseKeyBoard()
	{
		// Hides the soft keyboard for the window of each edit field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed1.getWindowToken(), 0);
		InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(ed2.getWindowToken(), 0);
	}

	private void initall() {
		m_JMian=this;
		JCommFactory.iCANVASSTATE = 16;
		// Loads the stored records into JCommFactory.jirRmsForm, which rms points at below.
		JCommFactory.getRMS(this);
		// If the crash mark is set, it is cleared, persisted, and the process is ended. The launch
		// after that sees 0 and continues normally.
		if (JCommFactory.jirRmsForm.rmsMarketName.isFirstCrash == 1)
		{
			JCommFactory.jirRmsForm.rmsMarketName.isFirstCrash = 0;
			JCommFactory.jirRmsForm.rmsMarketName.writeData();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		rms = JCommFactory.jirRmsForm;
		rms.rmsMarketName.read();
		// A stored 0 turns on manual server selection. setsave stores 1 when the no-hint box is
		// ticked, which turns it off here.
		if(rms.rmsMarketName.rmsIntServerSelect==0)
			JCommFactory.bSelectHQServer=true;
		else
			JCommFactory.bSelectHQServer=false;
		if (m_csQuoteProcess == null)
			m_csQuoteProcess = new JQuoteDataProcess();
		strClientVer = getResources().getString(R.string.app_updateTime);
		// A changed app version resets m_isFirstRun to 0; initCanvas then skips auto-login and
		// picks the font size again.
		if(!rms.rmsMarketName.m_strVer.equals(strClientVer)){
			rms.rmsMarketName.m_isFirstRun = 0;
		}
		JCommFactory.STR_LOGOTITLE=getResources().getString(R.string.app_name);
	}

	/*------------------------------------
	 * Function: 将各个控件从XML中读取并给出默认功能
	 * Param   : 无
	 * return  : 无 
	 ------------------------------------*/
	private void initCanvas()
	{
		// Reset on every build so that a rebuilt screen allows the server list again.
		severflag=true;
		loginingtable = (TableLayout) findViewById(R.id.layout_logining);
		logintable = (TableLayout) findViewById(R.id.layout_logintable);
		selectsever = (TableLayout) findViewById(R.id.layout_selectsever);
		tvSever=(TextView)findViewById(R.id.tvlogining);
		tvMessage=(TextView) findViewById(R.id.tv_message);
		tvlogingingname =(TextView)findViewById(R.id.tv_loginingname);
		btnabout=(Button)findViewById(R.id.btnabout);
		btnsetup = (Button)findViewById(R.id.btnsetup);
		btnOK = (Button)findViewById(R.id.btnLogin);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnSelectbest = (Button)findViewById(R.id.btn_selectbest);
		btnsetup = (Button) findViewById(R.id.btnsetup);
		getdrawerh=(ImageView)findViewById(R.id.getdrawerheight);
		ed1=(EditText)findViewById(R.id.loginName);
		ed2 = (EditText) findViewById(R.id.loginPwd);
		ed1.setText(rms.rmsMarketName.rmsStrMarketUserID);
		ed2.setText(rms.rmsMarketName.rmsStrMarketUserPW);
		iv=(ImageView) findViewById(R.id.ImageView01);
		// Posting defers getViewHeight until after the first layout pass, when the window's
		// visible frame can be measured.
		iv.post(new Runnable()
		{
			@Override
			public void run()
			{
				getViewHeight();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel size of the display in its current orientation; rotation swaps width and height
		// because initCanvas runs again.
		JMarketPublicInfo.SCREEN_WIDTH = dm.widthPixels;
		JMarketPublicInfo.SCREEN_HEIGHT = dm.heightPixels;
		
		setPositon();
		
		//如果是第一次启动则不自动登录
		if(rms.rmsMarketName.m_AutoLogin==1&&rms.rmsMarketName.m_isFirstRun==1&&configurationflag){
			tmpName=ed1.getText().toString();
			tmpCode= ed2.getText().toString();
			tvlogingingname.setText(tmpName);
			// getInfo returns true when the name or password is empty, so login starts only when
			// it returns false.
			if(!getInfo()){
				loginingflag=true;
				logintable.setVisibility(8);
				loginingtable.setVisibility(0);
				m_csQuoteProcess.m_authLogin.authLogin(tmpName, tmpCode);
			}
		}
		// On a first run the font size is chosen from the shorter screen side. For example,
		// 720x1280 gives 720, so 3; 320x480 gives 320, so 0; 240x320 gives 240, so 1.
		if(rms.rmsMarketName.m_isFirstRun==0){
			int iSmallWidht=JMarketPublicInfo.SCREEN_WIDTH;
			if(JMarketPublicInfo.SCREEN_WIDTH > JMarketPublicInfo.SCREEN_HEIGHT){
				iSmallWidht = JMarketPublicInfo.SCREEN_HEIGHT;
			}
			rms.rmsMarketName.m_isFirstRun = 1;
			if(iSmallWidht>=480){
				rms.rmsMarketName.m_SaveFont=3;
			}else if(iSmallWidht>=320&&iSmallWidht<480){
				rms.rmsMarketName.m_SaveFont=0;
			}else{
				rms.rmsMarketName.m_SaveFont=1;
			}
		}
		// One tenth of the shorter side, e.g. 72 for a 720x1280 screen.
		JMarketPublicInfo.BOTTOM_LIST_HEIGHT = ((JMarketPublicInfo.SCREEN_HEIGHT < JMarketPublicInfo.SCREEN_WIDTH) ? JMarketPublicInfo.SCREEN_HEIGHT : JMarketPublicInfo.SCREEN_WIDTH) / 10;
		ed1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ed1.setText("");
				rms.rmsMarketName.rmsStrMarketUserPW="";
			}
		});
		ed2.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ed2.setText("");
				rms.rmsMarketName.rmsStrMarketUserPW="";
			}
		});
		// Same path as auto-login: save the input, pick the server addresses, then authenticate
		// with the typed values.
		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CloseKeyBoard();
				tmpName=ed1.getText().toString();
				tmpCode= ed2.getText().toString();
				tvlogingingname.setText(tmpName);
				if(!getInfo()){
					loginingflag=true;
					logintable.setVisibility(8);
					loginingtable.setVisibility(0);
					m_csQuoteProcess.m_authLogin.authLogin(tmpName, tmpCode);
				}
			}
		});

		// Closes both connections and goes back to the form. initlist and message type 49 later
		// replace this listener with their own.
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				severflag=true;
				loginingflag=false;
				severselectflag=false;
				m_csQuoteProcess.m_authLogin.closeConnect();
				m_csQuoteProcess.m_hqLogin.closeConnect();
				logintable.setVisibility(0);
				selectsever.setVisibility(8);
				loginingtable.setVisibility(8);
			}
		});

		// Logs in on the current server index without a list choice. severflag is cleared so a
		// later type 3 message does not bring the list back.
		btnSelectbest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mainflag=false;
				loginingflag=true;
				severflag=false;
				severselectflag=false;
				m_csQuoteProcess.requestLogin(null ,m_csQuoteProcess.iCurServerIndex);
				logintable.setVisibility(8);
				selectsever.setVisibility(8);
				loginingtable.setVisibility(0);
				tvSever.setText(m_csQuoteProcess.server_arr_HQServer[m_csQuoteProcess.iCurServerIndex].getServerNA());
			}
		});
		
		btnsetup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Intent setup = new Intent();
				setup.setClass(JMain.this, JHqLoginSetup.class);
				startActivity(setup);
			}

		});
		btnabout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(JMain.this,JProductAbout.class);
				startActivity(intent);
                
			}

		});
	}
	
	/**
	 * Works out the bar heights from the visible frame. If the frame starts at 0, the status bar
	 * is taken as the gap at the bottom, e.g. 800 minus a frame bottom of 752 gives 48, and
	 * PADORNOT is set to 1. Otherwise the frame top is the status bar height. In both cases the
	 * title bar height is the content view height minus the status bar height.
	 */
	private void getViewHeight(){
		Rect rect=new Rect();
		Window window = getWindow();
		iv.getWindowVisibleDisplayFrame(rect);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(rect.top==0){
			JMarketPublicInfo.PADORNOT=1;
			JMarketPublicInfo.STATUS_BAR_HEIGHT=dm.heightPixels-rect.bottom;
			JMarketPublicInfo.CONTENT_VIEW_HEIGHT=window.findViewById(android.R.id.content).getTop()+dm.heightPixels-rect.bottom;
		}else{
			JMarketPublicInfo.PADORNOT=0;
			JMarketPublicInfo.STATUS_BAR_HEIGHT=rect.top;
			JMarketPublicInfo.CONTENT_VIEW_HEIGHT=window
			.findViewById(android.R.id.content).getTop();
		}
		JMarketPublicInfo.TITLE_BAR_HEIGHT = JMarketPublicInfo.CONTENT_VIEW_HEIGHT - JMarketPublicInfo.STATUS_BAR_HEIGHT;
	}

	protected void onRestart()
	{
		// Runs when the activity returns from being stopped; the no-hint box shows the opposite of
		// bSelectHQServer.
		super.onRestart();
		if(JCommFactory.bSelectHQServer)
			cbnohint.setChecked(false);
		else
			cbnohint.setChecked(true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bReturn = true;
		if (KeyEvent.KEYCODE_BACK == keyCode)//退出系统
		{
			// Back while the form is hidden ends the auth connection, shows the form and turns
			// stored auto-login off. Back on the form saves the auto-login box and asks before
			// exiting.
			if(logintable.getVisibility()==8){
				m_csQuoteProcess.m_authLogin.closeConnect();
				logintable.setVisibility(0);
				selectsever.setVisibility(8);
				loginingtable.setVisibility(8);
				loginingflag=false;
				severflag=true;
				mainflag=true;
				severselectflag=false;
				rms.rmsMarketName.m_AutoLogin=0;
				rms.rmsMarketName.writeData();
			}else{
				int iAuL =0;
				if(cbAutoLogin.isChecked())
					iAuL=1;
				rms.rmsMarketName.m_AutoLogin=iAuL;
				rms.rmsMarketName.writeData();
				ExitSystem();
			}
		}else {
			// All other keys get the default handling, and its result is returned.
			bReturn=super.onKeyDown(keyCode, event);
		}
		
		return bReturn;
	}

	public void ExitSystem()
	{
		// Hides JGuage before asking; cancel only closes the dialog, and confirm ends the process
		// through quit.
		JGuage.hide();
		new AlertDialog.Builder(this)
		.setIcon(null).setTitle(R.string.app_name)
		.setMessage("您确定退出吗？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				quit();
			}
		}).show();
	}

	/**
	 * Names and icons are parallel arrays; each index matches a case in onpress.
	 */
	private String[] getmenuName() {
		String[] name = new String[] { "设置", "关于","帮助", "退出系统", };
		return name;
	}

	private int[] getmenuImage() {
		int[] imgage = new int[] { R.drawable.icon_menu_netsetup,
				R.drawable.icon_menu_about, R.drawable.icon_menu_help,
				R.drawable.icon_menu_exit };
		return imgage;
	}

	/*
	 * 初始化菜单
	 */
	private void initPopupMenu(){
		// Builds a new popup window on each call; only menuadapter is reused.
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		layout = inflater.inflate(R.layout.layout_menu, null);
		menuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,  
				  ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_frame));// 设置面板背景
		menuWindow.setFocusable(true); // 让视图可以取得焦点，为面板上的按钮可以被直接点击
		gridview = (GridView)layout.findViewById(R.id.menuGridChange);
		gridview.setAdapter(menuadapter);
		gridview.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// The Menu key closes a showing popup; returning false lets the key event go on.
				if (keyCode == KeyEvent.KEYCODE_MENU&& menuWindow.isShowing())
				{
					menuWindow.dismiss();			
				}
				return false;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v,
					int position, long po)
			{
				System.out
						.println("jquoteactivity-------------------->"
								+ position);
				onpress(position);
				menuWindow.dismiss();
			}

		});
	}
	
	
	/*
	 * 点击菜单项之后的操作
	 * @param position 菜单编号
	 */
	protected void onpress(int position) {
		Intent intent;
		Uri uri;
		Intent it;
		// Positions follow the order in getmenuName: setup, about, help page in the browser, and
		// exit.
		switch(position){
			case 0:
				intent = new Intent();
				intent.setClass(this, JHqLoginSetup.class);
				startActivity(intent);
				break;
			case 1:
				 intent = new Intent(); 
	             intent.setClass(this, JProductAbout.class); 
	             startActivity(intent);
				break;
			case 2:
				uri=Uri.parse("http://wap.example/Android.html");
				it=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
				break;
			case 3:
				ExitSystem();
				break;	
		}
	}
	/**
	 * 生成选项菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu){
		// The popup is built here, and one item is added so the options menu is not empty.
		initPopupMenu();
		menuadapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Returning false keeps the system menu from showing; the popup is shown or closed in its
	 * place.
	 */
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		initPopupMenu();
		menuadapter.notifyDataSetChanged();
		if (menuWindow != null)
		{
			if (menuWindow.isShowing())
			{
				// 销毁弹出框
				menuWindow.dismiss();
			} else
			{
				// 显示窗口
				menuWindow.showAtLocation((View) findViewById(R.id.mainb),
						Gravity.LEFT | Gravity.BOTTOM, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT); // 设置布局在底部显示
			}

		}
		return false;
	}
	
	/*------------------------------------
	 * Function: 简化退出系统的程序
	 * Param   : 无
	 * return  : 无 
	 ------------------------------------*/
	public void quit()
	{
		// Clears rms through onDestroy, finishes, and then ends the whole process.
		this.onDestroy();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	/**
	 * Label on the progress table that shows the name being logged in.
	 */
	private TextView tvlogingingname;
	//设置各个控件的位置和按钮的情况
	private void setPositon()
	{
		lvServer=(ListView)findViewById(R.id.lv_selectsever);
		cbAutoSavePwd = (CheckBox)findViewById(R.id.cb_autosave);
		cbAutoLogin = (CheckBox)findViewById(R.id.cb_autologin);
		if(rms.rmsMarketName.m_AutoLogin==0)
			cbAutoLogin.setChecked(false);
		else
			cbAutoLogin.setChecked(true);
		cbnohint = (CheckBox)findViewById(R.id.cb_nothint);
		// Save type 0 means the password is remembered; otherwise the stored ID and password are
		// cleared in memory.
		if (rms.rmsMarketName.rmsIntMarketSaveType == 0)
		{
			cbAutoSavePwd.setChecked(true);
		}else{
			rms.rmsMarketName.rmsStrMarketUserID = "";
			rms.rmsMarketName.rmsStrMarketUserPW = "";
		}
		// On a first run the no-hint box is always ticked; after that it shows the opposite of
		// bSelectHQServer.
		if (rms.rmsMarketName.m_isFirstRun != 1)
		{
			cbnohint.setChecked(true);
		}else if(JCommFactory.bSelectHQServer){
			cbnohint.setChecked(false);
		}else{
			cbnohint.setChecked(true);
		}
		// These two listeners keep auto-login from being on without saving: unticking save unticks
		// auto-login, and ticking auto-login ticks save.
		cbAutoSavePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if (!isChecked)
					cbAutoLogin.setChecked(false);
			}
		});
		cbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
					cbAutoSavePwd.setChecked(true);
			}
		});
		ed1.setMaxWidth(ed2.getWidth());
		// After a rotation these restore what was last submitted, over the stored values.
		if(tmpName!=null)
			ed1.setText(tmpName);
		if(tmpCode!=null)
			ed2.setText(tmpCode);
		((TextView)findViewById(R.id.loginLbl4)).setVisibility(View.GONE);
	}

	/**
	 * Returns true and posts a message when either field is empty. Otherwise it sets the auth
	 * addresses, saves the input and returns false.
	 */
	private boolean getInfo()
	{
		String strName = ed1.getText().toString();
		String strCode = ed2.getText().toString();
		boolean z;
		if(strName.equals("")||strCode.equals("")){
			JMessageControl.postMessage("用户名或密码不能为空！");
			z=true;
		}else{
		//登录设置,对地址进行随机排序
		Resources res = this.getResources();
		String[] arrIP =res.getStringArray(R.array.serverIP);
		String strProt = res.getString(R.string.serverPort);
		String[] strIPName = res.getStringArray(R.array.serverName);
		int iIpLen=0;
		if(arrIP!=null)
			iIpLen=arrIP.length;
	    // Shuffles addresses and names with the same swaps, so each name stays paired with its
	    // address. For example, with three entries, i=0 and p=2 swaps the first and third entries
	    // in both arrays. strIPName must be at least as long as arrIP.
	    if(iIpLen>1){
		Random random = new Random();
			for(int i=0;i<iIpLen;i++){
				int p=random.nextInt(iIpLen);
				String tmpIP = arrIP[i];
				String tmpIPName =strIPName[i];
				arrIP[i]=arrIP[p];
				strIPName[i]=strIPName[p];
				arrIP[p]=tmpIP;
				strIPName[p]=tmpIPName;
			}
	    }
		// The first entry after the shuffle becomes the WAP and auth address, so the array needs
		// at least one entry.
		String strIP = arrIP[0];
		CheckBox cbAutoSavePwd = (CheckBox)findViewById(R.id.cb_autosave);
	    CheckBox cbAutoLogin = (CheckBox)findViewById(R.id.cb_autologin);
		JCommFactory.str_arr_AuthIP = arrIP;
		JCommFactory.STR_AUTHPORT = strProt;
		JCommFactory.STR_WAPPORT = strProt;
		JCommFactory.str_arr_AuthName=strIPName;
		// The save type is the inverse of the box: 0 when saving is ticked, 1 when it is not.
		int iPwd = 1;
		if (cbAutoSavePwd.isChecked())
			iPwd = 0;
		int iAuL =0;
		if(cbAutoLogin.isChecked())
			iAuL=1;
		saveQhLoginData(strName, strCode,iPwd,iAuL);
		JCommFactory.STR_WAPIP = strIP;
		JCommFactory.STR_AUTH = strIP;
		z= false;
		}
		return z;
	}

	private void saveQhLoginData(String strName, String strPwd,int iPwd,int iAuL)
	{
		// isSameUser is only ever set to true here, never cleared.
		if (rms.rmsMarketName.rmsStrMarketUserID.equals(strName))
			JCommFactory.isSameUser=true;
		
		// Both branches store the name, the save type and auto-login; the password is kept only
		// for type 0. These changes stay in memory until writeData runs.
		if (iPwd == 0)
		{
			rms.rmsMarketName.rmsStrMarketUserID = strName;
			rms.rmsMarketName.rmsStrMarketUserPW = strPwd;
			rms.rmsMarketName.rmsIntMarketSaveType = iPwd;		
			rms.rmsMarketName.m_AutoLogin= iAuL;		
		}
		else
		{
			rms.rmsMarketName.rmsStrMarketUserID = strName;
			rms.rmsMarketName.rmsStrMarketUserPW="";
			rms.rmsMarketName.rmsIntMarketSaveType = iPwd;	
			rms.rmsMarketName.m_AutoLogin= iAuL;	
		}
		
		// The quote process always gets the real password, even when it is not saved.
		m_csQuoteProcess.strUserID = strName;
		m_csQuoteProcess.strUserPW = strPwd;
	}

	public void onDestroy()
	{
		rms=null;
		super.onDestroy();
	}

	public void processMessage(int iType)

	{
		// Keeps the last non-empty message, so a rotation can show it again.
		if(!"".equals(strMessage)){
			strSaveMessage=strMessage;
		}
		switch (iType)
		{
		case 2:
			showDialogGoUp(strMessage);
			break;
		case 3:
			// The server list appears only when manual selection is on and select-best has not
			// cleared severflag.
			if(JCommFactory.bSelectHQServer&&severflag)
			{
				logintable.setVisibility(8);
				selectsever.setVisibility(0);
				loginingtable.setVisibility(8);
				severselectflag=true;
			}
			btnSelectbest.setEnabled(true);
			initlist();
			break;
		case 49:
			tvSever.setText(strServerMeg);
			tmpstr=strMessage;
			// Swaps the cancel listener for one that closes both connections.
			btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					severflag=true;
					loginingflag=false;
					severselectflag=false;
					m_csQuoteProcess.m_authLogin.closeConnect();
					m_csQuoteProcess.m_hqLogin.closeConnect();
					logintable.setVisibility(0);
					selectsever.setVisibility(8);
					loginingtable.setVisibility(8);
				}
			});
			break;
		case 81:
			showConFail(this,"行情服务器连接失败,可能原因：您网络不稳定。");
			break;
		case 37:
			showDialogConError(this);
			break;
		case 64:
			// Reads the stored auth info. With none, the failure dialog shows; otherwise the user
			// is offered a login with the last good data.
			JCommFactory.jirRmsForm.rmsAuthInfo.read();
			if(dialogflag){
				dialogflag=false;
				if(JCommFactory.jirRmsForm.rmsAuthInfo.aryAuthInfo==null){
					showConFail(this,"认证服务器连接失败,可能原因：您网络不稳定或者手机设置不正确。");
					break;
				}
				showConQuote(this);
			}
			break;
		case 85:
			showDialogConError(this);
			break;
		case 36:
			// Records the drawer bottom and the button height, then setsave persists them with the
			// other metrics.
			JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT=getdrawerh.getBottom();
			JMarketPublicInfo.BOTTOM_BTN_HEIGHT = btnCancel.getHeight();
			tvMessage.setText("登录成功...");
			setsave();
			// Opens the market view only during an active login; otherwise the screen stays as it
			// is.
			if(loginingflag){
			Intent intent = new Intent();
			intent.setClass(this, JMarketView.class);
			startActivity(intent);
			rms=null;
			finish();
			}
			break;
		case 1365:
			tvMessage.setText(strMessage);
			tmpstr=strMessage;
			break;
		default:
			break;
		}
	}

	private void setsave(){
		// Storing the current version means the next start is not treated as a first run.
		rms.rmsMarketName.m_strVer = strClientVer;
		int iHint=0;
		if(cbnohint.isChecked())
			iHint=1;		
		// A ticked no-hint box stores 1, which initall reads back as bSelectHQServer false.
		rms.rmsMarketName.rmsIntServerSelect = iHint;	
		rms.rmsMarketName.writeData();
		
		//保存画面的布局信息
		rms.rmsMarketParams.bottom_list_height = JMarketPublicInfo.BOTTOM_LIST_HEIGHT;
		rms.rmsMarketParams.btn_height = JMarketPublicInfo.BOTTOM_BTN_HEIGHT;
		rms.rmsMarketParams.buttom_port_drawer_height = JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT;
		rms.rmsMarketParams.content_view_height = JMarketPublicInfo.CONTENT_VIEW_HEIGHT;
		rms.rmsMarketParams.padornot = JMarketPublicInfo.PADORNOT;
		rms.rmsMarketParams.screen_height = JMarketPublicInfo.SCREEN_HEIGHT;
		rms.rmsMarketParams.screen_width = JMarketPublicInfo.SCREEN_WIDTH;
		rms.rmsMarketParams.status_bar_height = JMarketPublicInfo.STATUS_BAR_HEIGHT;
		rms.rmsMarketParams.title_bar_height = JMarketPublicInfo.TITLE_BAR_HEIGHT;
		rms.rmsMarketParams.write();
	}
	private void initlist()
	{
		// Refills the list with every server name. A tap logs in on that index and shows the
		// progress table.
		int curlen =m_csQuoteProcess.server_arr_HQServer.length;
		adapter = new ArrayAdapter<String>(this,R.layout.quoteserverlist);
		for (int i = 0; i < curlen; i++)
		{
			adapter.add(String.valueOf(m_csQuoteProcess.server_arr_HQServer[i].getServerNA()));
		}
		lvServer.setAdapter(adapter);
		lvServer.setCacheColorHint(0);
		lvServer.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				mainflag=false;
				loginingflag=true;
				severselectflag=false;
				m_csQuoteProcess.requestLogin(null, position);
				logintable.setVisibility(8);
				selectsever.setVisibility(8);
				loginingtable.setVisibility(0);
				tvSever.setText(m_csQuoteProcess.server_arr_HQServer[position].getServerNA());
			};
		});
		// This cancel listener closes only the auth connection, not the quote connection.
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				severflag=true;
				loginingflag=false;
				severselectflag=false;
				m_csQuoteProcess.m_authLogin.closeConnect();
				logintable.setVisibility(0);
				selectsever.setVisibility(8);
				loginingtable.setVisibility(8);
			}
		});
	}
	
	public void showDialogConError(Context ct)
	{
		// Shows the current strMessage; OK returns to the login form and resets the state flags.
		new AlertDialog.Builder(ct).setIcon(null).setTitle(
				R.string.app_name).setMessage(strMessage)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								logintable.setVisibility(0);
								selectsever.setVisibility(8);
								loginingtable.setVisibility(8);
								mainflag=true;
								loginingflag=false;
								severselectflag=false;
							}
						}).show();
	}
	
	public void showDialogGoUp(String strDialog)
	{
		// Exit ends the process. Upgrade opens strNewVerAdress with ACTION_VIEW and finishes this
		// activity.
		new AlertDialog.Builder(this).setIcon(null)
				.setTitle(R.string.app_name).setMessage(strDialog).setNegativeButton("退出",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						quit();
					}
				}).setPositiveButton("升级", 
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int whichButton){
								Uri uri = Uri.parse(m_csQuoteProcess.strNewVerAdress);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
								finish();
							}
			}).show();
	}
	
	public void showConFail(Context ct, String str)
	{
		// OK returns to the form and sets dialogflag again, so a later type 64 can show a dialog.
		new AlertDialog.Builder(ct).setIcon(null)
				.setTitle(R.string.app_name).setMessage(str)
				.setNegativeButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						logintable.setVisibility(0);
						selectsever.setVisibility(8);
						loginingtable.setVisibility(8);
						dialogflag=true;
						mainflag=true;
						loginingflag=false;
						severselectflag=false;
					}
				}).create().show();
	}
	
	public void showConQuote(Context ct)
	{
		// OK stays on the progress table and calls processAuth with null arguments; Cancel returns
		// to the form.
		String str="网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。";
		new AlertDialog.Builder(ct).setIcon(null)
				.setTitle("系统提示").setMessage(str)
				.setNegativeButton("取消",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						logintable.setVisibility(0);
						selectsever.setVisibility(8);
						loginingtable.setVisibility(8);
						mainflag=true;
						loginingflag=false;
						severselectflag=false;
						dialogflag=true;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
					public void onClick(DialogInterface dialog,int whichButton){
						m_csQuoteProcess.processAuth(null,null);
						dialogflag=true;
					}
			}).create().show();
	}
	
	/**
	 * Builds the popup grid cells from getmenuName and getmenuImage. Each call creates a new
	 * icon-over-label view and ignores the recycled view.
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

		public View getView(int position, View contentview, ViewGroup parent) {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(context.getResources().getDrawable(
					getmenuImage()[position]));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			linear.addView(iv, params2);
			TextView tv = new TextView(context);
			tv.setText(getmenuName()[position]);
			// The text colour comes from a colour state list resource, so it can change with the
			// cell's state.
			tv.setTextColor(getResources().getColorStateList(R.drawable.textviewstyle));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER;
			linear.addView(tv, params3);
			return linear;
		}
	}
}

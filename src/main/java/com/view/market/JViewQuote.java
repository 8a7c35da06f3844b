/*
 * Hosts every quote screen inside one custom View. The value in m_csQuoteProcess.iCurView, masked
 * with 0xFF00, selects a helper for each screen: 28672 and 34816 use JQuoteViewTaxis, 33792
 * JQuoteViewTrend, 35072 JQuoteViewKLine and 36608 JQuoteViewPrice. The chosen helper draws the
 * canvas and receives touch, key and menu events. The into* methods change that code, build or
 * reInit the helper, and ask the data process for data, while back walks the same path in reverse.
 * Quote drawing and input run only while the static JMarketView.iCurQuoteState is 2, and showMain
 * sets it to 1. JMainMenuCanvas, or initQuoteView in state 2, must supply the data process before
 * any dispatcher runs; numeric action codes from the buttons and menus go through onPress, and the
 * dialogs cover code search, indicator and block choice and the trading-token flow.
 */
package com.view.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.data.quote.JInfoRMS;
import com.data.quote.JQuoteConst;
import com.data.quote.JQuoteDataProcess;
import com.data.quote.struct.SMenu;
import com.data.trade.JTradePriceData;
import com.welmefen.JCommFactory;
import com.welmefen.JFont;
import com.welmefen.JGuage;
import com.welmefen.JRect;
import com.view.JMain;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.android.bohai.R;
import com.view.system.JProductAbout;
import com.view.system.JQuoteChildSetUp;
import com.view.system.JQuoteGoUp;
import com.view.system.JQuoteGprs;
import com.view.system.JQuoteSystemState;
import com.view.trade.JDialog;
import com.view.trade.JTradeLogin;
import com.view.trade.JTradeOrder;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The dialog onClick and the View.OnTouchListener callback implemented here are empty or return
 * false, so real input handling goes through onTouchEvent, onKeyDown and the listeners built in
 * the dialog methods.
 */
public class JViewQuote extends View implements DialogInterface.OnClickListener,
		View.OnTouchListener {
	/**
	 * Taxis、KLine、trend view
	 */
	public JQuoteDataProcess m_csQuoteProcess = null;

	/**
	 * List helper shared by view codes 28672 and 34816. drawQuote, the into* methods or
	 * initQuoteView create it on first use, and later entries reuse it through reInit.
	 */
	public JQuoteViewTaxis m_quoteviewtaxis = null;

	/**
	 * K-line helper. intoSelTaxis sets it back to null, so the next K-line entry builds a fresh
	 * one.
	 */
	public JQuoteViewKLine m_quoteviewkline = null;

	/**
	 * Trend helper, created on first use and otherwise reused through reInit by intoTrends.
	 */
	public JQuoteViewTrend m_quoteviewtrend = null;
	
	/**
	 * Price helper. drawQuote never creates it, so intoPrice or initQuoteView must build it before
	 * view code 36608 is drawn.
	 */
	public JQuoteViewPrice m_quoteviewprice = null;

	/** 提供字体处理hand */
	public JFont m_csJFont = null;

	// 整个界面的宽高
	public int nWidth, nHeight;
	/**
	 * Horizontal block list inside the code-search dialog. init gives it its first adapter, and
	 * MyListener swaps the adapter when an exchange button is pressed.
	 */
	public HorizontialListView lHorizontialListView;
	/** 整个MainCanvas的Context */
	public Context m_Context = null;

	/** 产品类型Id */
	public short iMarketBlock = 0;

	/** 市场ID */
	public int iRequestMarketID = 0;

	/** 整个绘画界面的大小 */
	public JRect m_rectWindow = null;

	/** 绘画工具Paint */
	public Paint myPaint = null;
    /**
     * Canvas from the most recent onDraw call, kept so getGraphics can return it. It is null
     * before the first draw.
     */
    private Canvas myCanvas=null;
	/** 手势识别 */
	public GestureDetector mGestureDetector = null;
	/** 板快所在的指针的位置 */
	protected int nCurIndex = 0;
	/**
	 * Adapter currently attached to the code-search list. A new one is made on each exchange
	 * switch rather than changing the old one's data.
	 */
	private BlockAdapter adapter;
	/**
	 * Number of menu cells per row. JMainMenuCanvas computes it from the screen width, and
	 * mHandlerMain passes it to initMain.
	 */
	private int perRowNum = 0;

	/**
	 * Minimum travel in pixels along the y axis for onFling to report a vertical swipe.
	 */
	private static int VALUE_DISTANCE = 80;

	/**
	 * High byte of the view code in effect when intoPrice ran. back on the price view reopens that
	 * screen. The field is static, so every instance shares it, and it stays -1 until intoPrice
	 * runs.
	 */
	private static int ipreviewprice = -1;
	/**
	 * High byte of the view code saved by intoNews. showLast restores iCurView from it, and it
	 * stays -1 until intoNews has run.
	 */
	private static int ipreviewnews = -1;
	/**
	 * Block index last chosen through setTaxis. back uses it to reopen the same block list after
	 * leaving the price view.
	 */
	private static int curIndexTitle;

	/**
	 * 板快的菜单
	 */
	public String[] strTaxis = null;
	/**
	 * Every block name in stored order, either rebuilt from the server menu or read back from
	 * rmsStockBlock.
	 */
	private String[] allBlocks=null;
	/**
	 * Focus subset of the blocks, handed to initMain through mHandlerMain.
	 */
	private String[] focuBlocks=null;
	/**
	 * Menu position of each entry in allBlocks. Default rebuilds make it the identity order 0, 1,
	 * 2, and so on.
	 */
	private int[] allblocksort = null;
	/**
	 * Menu index of each focus block, parallel to focuBlocks position by position.
	 */
	private int[] focublocksort = null;
	/**
	 * Cycle type last passed to intoKLine.
	 */
	private int iKLineCycleType = 0;
	/**
	 * Trade code of the instrument picked when intoTrade last ran with trade data.
	 */
	private String strHsCode = null;

	/**
	 * Keeps the canvas, then draws quotes only while the quote state is 2. Any exception raised by
	 * a helper is printed instead of leaving the draw pass.
	 */
	@Override
	protected void onDraw(Canvas g) {
		myCanvas=g;
		try {
			super.onDraw(myCanvas);
			switch (JMarketView.iCurQuoteState) {
			case 2:
				drawQuote(myCanvas, myPaint);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the canvas of the last draw. It is not refreshed between draws.
	 */
	public Canvas getGraphics() {
		return myCanvas;
	}
	
	/**
	 * Both constructors go through initQuote, so instances made in code and from layouts are set
	 * up the same way.
	 */
	public JViewQuote(Context context) {
		super(context);
		initQuote(context);
	}

	public JViewQuote(Context context, AttributeSet attrs) {
		super(context, attrs);
		initQuote(context);
	}

	/**
	 * Creates the paint and the font from the stored setting, then publishes the font's height and
	 * width to JMarketPublicInfo for other screens. It sizes the drawing window to the screen
	 * minus the bottom buttons, status bar and title bar, then builds the helper for the current
	 * view.
	 */
	private void initQuote(Context context) {
		setFocusable(true);
		JInfoRMS rms = JCommFactory.jirRmsForm;
		myPaint = new Paint();
		myPaint.setAntiAlias(true);
		myPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		// 获取文字字体
		try {
			// Stored font setting 0 maps to size 18, 1 to 12, 2 to 14 and 3 to 26. Any exception
			// while reading the setting falls back to 26.
			if (rms.rmsMarketName.m_SaveFont == 0) {
				m_csJFont = new JFont(myPaint.getTypeface(), 18);//中等
			} else if (rms.rmsMarketName.m_SaveFont == 1) {
				m_csJFont = new JFont(myPaint.getTypeface(), 12);//超小
			} else if (rms.rmsMarketName.m_SaveFont == 2) {
				m_csJFont = new JFont(myPaint.getTypeface(), 14);//小
			} else if (rms.rmsMarketName.m_SaveFont == 3) {
				m_csJFont = new JFont(myPaint.getTypeface(), 26);//大
			}
		} catch (Exception e) {
			m_csJFont = new JFont(myPaint.getTypeface(), 26);//默认大
		}
		// Must follow the font choice, because the default width and height published next are
		// read from this font. JMainMenuCanvas later uses that width to decide how many menu cells
		// fit in a row.
		m_csJFont.setFont(m_csJFont, myPaint);
        JMarketPublicInfo.DEFAULT_FONT_HEIGHT=m_csJFont.getHeight();
        JMarketPublicInfo.DEFAULT_FONT_WIDTH=m_csJFont.getWidth();
		// 得到程序的Context
		m_Context = context;
		// 得到绘画的大小
		m_rectWindow = new JRect(0, 0, JMarketPublicInfo.SCREEN_WIDTH,JMarketPublicInfo.SCREEN_HEIGHT-JMarketPublicInfo.BOTTOM_BTN_HEIGHT-JMarketPublicInfo.STATUS_BAR_HEIGHT-JMarketPublicInfo.TITLE_BAR_HEIGHT);
		initQuoteView();
	}

	/**
	 * 根据当前界面创建行情视图
	 */
	private void initQuoteView() {
		// A helper is built only in state 2. In any other state all four helpers are dropped, so
		// the next entry creates fresh ones.
		if (JMarketView.iCurQuoteState == 2) {
			// Falls back to the main activity's shared data process when none has been assigned
			// yet.
			if (m_csQuoteProcess == null) {
				m_csQuoteProcess = JMarketView.m_csMain.m_dtpress;
			}
			// Only the high byte picks the screen, so the low byte is ignored. For example, 34816
			// with 5 in the low byte still picks the list helper.
			switch (m_csQuoteProcess.iCurView & 0xFF00) {
			case 28672:
			case 34816:
				m_quoteviewtaxis = new JQuoteViewTaxis(m_csQuoteProcess, this);
				break;
			case 33792:
				m_quoteviewtrend = new JQuoteViewTrend(m_csQuoteProcess, this);
				JMessageControl.postMessage(89);
				break;
			case 35072:
				m_quoteviewkline = new JQuoteViewKLine(m_csQuoteProcess, this);
				m_quoteviewkline.reInit();
				// The K-line canvas position is set over all iDataNum loaded points before the
				// axes are recalculated for the current screen.
				m_csQuoteProcess.jqdkQuoteDataKLine.initCanvasPos(
						m_csQuoteProcess.jqdkQuoteDataKLine.iDataNum, true);
				m_csQuoteProcess.jqdkQuoteDataKLine.recalcuAixsCurScreen();
				JMessageControl.postMessage(89);
				break;
			case 36608:
				// Price data is reset and refilled from the last tick response before the price
				// helper is constructed, so the helper starts from current data.
				m_csQuoteProcess.jqdpQuoteDataPrice.reInit();
				m_csQuoteProcess.jqdpQuoteDataPrice
						.handlePriceData(m_csQuoteProcess.jqdpQuoteDataPrice
								.getResponseTick());
				m_quoteviewprice = new JQuoteViewPrice(m_csQuoteProcess, this);
			default:
				break;
			}
			// repaint only queues an invalidate on the UI thread. The actual draw happens later in
			// onDraw.
			repaint();
		}
		else{
			m_quoteviewtrend = null;
			m_quoteviewkline = null;
			m_quoteviewprice=null;
			m_quoteviewtaxis=null;
		}
	}

	/**
	 * 获取底部按钮的操作类型
	 */
	public int initBottomPointType(int index) {
		// Maps bottom-button position 0..4 to an action code that onPress handles. On the trend
		// view (33792), position 2 yields 35072, the K-line action; on the other four known views,
		// position 2 yields 33792, the trend action. An unknown view returns 0, which onPress
		// ignores apart from a repaint. A position outside 0..4 throws.
		int bType = 0;
		int[] curType = null;
		// 根据当前界面获取底部按钮的操作集合
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 33792:
			curType = new int[] { 499, 28672, 35072, 400, 414 };
			break;
		case 34816:
			curType = new int[] { 499, 28672, 33792, 400, 414 };
			break;
		case 35072:
			curType = new int[] { 499, 28672, 33792, 400, 414 };
			break;
		case 28672:
			curType = new int[] { 499, 28672, 33792, 400, 414 };
			break;
		case 36608:
			curType = new int[] { 499, 28672, 33792, 400, 414 };
			break;
		default:
			break;
		}
		if (curType != null) {
			// 设置按钮的操作ID
			bType = curType[index];
		}
		return bType;
	}


	/**
	 * Asks the active helper for option-menu action codes. If the helper returns null or the view
	 * is unknown, eight default codes are used, which onPress maps to upgrade, traffic, system
	 * state, help, token, notice, about and exit.
	 */
	public int[] setMenuTypefix() {
		int[] iType = null;
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			iType = m_quoteviewtaxis.setMenuTypefix();
			break;
		case 35072:
			iType = m_quoteviewkline.setMenuTypefix();
			break;
		case 33792:
			iType = m_quoteviewtrend.setMenuTypefix();
			break;
		case 36608:
			iType = m_quoteviewprice.setMenuTypefix();
		default:
			break;
		}
		if (iType == null) {
			iType = new int[] { 416, 417, 418, 419, 420, 421, 422, 407 };
		}
		return iType;
	}
	
	/**
	 * Icons for the same option menu. They must stay in the same order as setMenuTypefix and
	 * setMenuName so each icon, label and action code line up by position.
	 */
	public int[] setMenuImage(){
		int menuimage[]=null;
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		
		case 28672:
			
		case 34816:
			menuimage=m_quoteviewtaxis.getMenuImage();
			break;
			
		case 35072:
			menuimage=m_quoteviewkline.getMenuImage();
			break;
			
		case 33792:
			menuimage=m_quoteviewtrend.getMenuImage();
			break;
		case 36608:
			menuimage=m_quoteviewprice.getMenuImage();
			
		default:
			break;
		}
		if(menuimage==null){
			menuimage=new int[]{R.drawable.icon_menu_update,R.drawable.icon_menu_flow,R.drawable.icon_menu_system,
			R.drawable.icon_menu_help,R.drawable.icon_menu_token,R.drawable.icon_menu_announce,R.drawable.icon_menu_about,
			R.drawable.icon_menu_exit};
		}
		return menuimage;
	}
	
	/**
	 * Labels parallel to setMenuImage and setMenuTypefix. The defaults name the same eight system
	 * entries in the same order.
	 */
	public String[] setMenuName(){
		String MenuName[]=null;
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		
		case 28672:
			
		case 34816:
			MenuName=m_quoteviewtaxis.getMenuNamefix();
			break;
			
		case 35072:
			MenuName=m_quoteviewkline.getMenuNamefix();
			break;
			
		case 33792:
			MenuName=m_quoteviewtrend.getMenuNamefix();
			break;
		case 36608:
			MenuName=m_quoteviewprice.getMenuNamefix();
			
		default:
			break;
		}
		if(MenuName==null){
			MenuName= new String[]{"软件升级","流量统计","系统状态","帮助说明",
			"令牌管理","产品通告","关于","退出系统"};
		}
		return MenuName;
	}

	/**
	 * Returns to the quote screen that was open when intoNews ran. It restores iCurView from
	 * ipreviewnews and rebuilds the bottom buttons for that view, so it is only meaningful after
	 * intoNews has set the saved code.
	 */
	public void showLast() {
		// Makes the main activity the message target again before the quote state is restored.
		JMessageControl.activityinterface = JMarketView.m_csMain;
		JMarketView.iCurQuoteState = 2;
		m_csQuoteProcess.iCurView = ipreviewnews;

		// JMainPress现在的状态
		JCommFactory.iCANVASSTATE = 0;

		JMarketView.m_csMain.HideMainPress();
		// 得到底部按钮的文字
		JMarketView.m_csMain.initBtnQuote(m_csQuoteProcess.iCurView);

	}

	/**
	 * Leaves the quote screens. State 1 stops onDraw from drawing quotes, the view code becomes
	 * 36864, and the main panel and its buttons are shown.
	 */
	public void showMain() {
		// 标题
		JMarketView.m_csMain.setTitle(getResources().getString(R.string.app_name));
		// 主界面
		JCommFactory.iCANVASSTATE = 0;
		m_csQuoteProcess.iCurView = 36864;
		JMarketView.iCurQuoteState = 1;
		JMarketView.m_csMain.showMainPress();
		initBottomButton();
	}

	/**
	 * 重置底部操作按钮，图片和文字的现实
	 */
	public void initBottomButton() {
		JMarketView.m_csMain.initBtnQuote(m_csQuoteProcess.iCurView);
	}

	/**
	 * 线程安全
	 */
	private Handler mHandlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The switch reads arg1. The empty message sent by JMainMenuCanvas carries arg1 0, so
			// it always reaches case 0, which builds the main menu on the handler's thread.
			int iIndex = msg.arg1;
			switch (iIndex) {
			case 0:
				JMarketView.m_csMain.initMain(perRowNum, strTaxis, focuBlocks, focublocksort,
						null);
				break;

			default:
				break;
			}

		}
	};
	
	  /**
	   * Handler bound to the thread that created the view. repaint posts mUpdateResults to it, so
	   * invalidate runs on that thread even when repaint is called from a worker.
	   */
	  final Handler mHandler = new Handler();
	  // Create runnable for posting
	  final Runnable mUpdateResults = new Runnable() { 
	    @Override
	    public void run() {    
		   invalidate();
	    }
	  };
	  
	  public void repaint(){
		  mHandler.post(mUpdateResults);
	  }
	  
	/**
	 * Returns the server menu entry at nCurIndex, which setTaxis sets to the chosen block index.
	 * It throws if the menu array is shorter than that index.
	 */
	public SMenu getSelMenu() {
		return m_csQuoteProcess.smenu_arr_AllSMenu[nCurIndex];
	}

	/** * 销毁 * */
	public void destroyByMain() {
		// Releases the data process only when one was assigned.
		if (m_csQuoteProcess != null) {
			m_csQuoteProcess.destroy();
		}
	}

	/**
	 * Indices 0, 1 and 2 open the watchlist, news and settings. Index 3 and above are blocks
	 * offset by 3, so index 5 opens block 2 of smenu_arr_AllSMenu. The block index is stored in
	 * nCurIndex and curIndexTitle for getSelMenu and back.
	 */
	public void setTaxis(int index) {
		JMarketView.m_csMain.HideMainPress();
		if (index < 3) {
			switch (index) {
			// 自选
			case 0:
				intoSelTaxis(true);
				break;
			// 新闻
			case 1:
				intoNews();
				break;
			// 设置
			case 2:
				menuSetUp();
				break;
			}
		} else {
			int index_net = index - 3;
			nCurIndex = index_net;
			curIndexTitle = index_net;
			intoTaxis(index_net, true);
		}
	}

	/**
	 * 自选列表
	 */
	public void intoSelTaxis(boolean bInitPage) {
		// 备份
		m_csQuoteProcess.saveCacheData();
		// With an empty watchlist, the user is told and message 87 is posted. The method returns
		// to the main screen only if the state is already 1, so otherwise iCurView stays
		// unchanged.
		if (m_csQuoteProcess.vcSelStockInfoVec.size() == 0) {
			JMessageControl.postMessage("当前没有自选！");
			JMessageControl.postMessage(87);
			// 返回主界面
			repaint();
			if (JMarketView.iCurQuoteState == 1) {
				showMain();
			}
		} else {
			// An existing K-line helper is dropped and its last-K-line flag cleared, so the next
			// K-line entry starts over.
			if (m_quoteviewkline != null) {
				m_csQuoteProcess.jqdkQuoteDataKLine.isLastKline = false;
				m_quoteviewkline = null;
			}
			JMarketView.iCurQuoteState = 2;
			m_csQuoteProcess.iCurView = 28672;
			if (m_quoteviewtaxis == null) {

				m_quoteviewtaxis = new JQuoteViewTaxis(m_csQuoteProcess, this);

			} else {
				m_quoteviewtaxis.reInit();
			}
			// 设置为自选页面
			if (bInitPage) {
				// With bInitPage true, the list restarts at page 0 with an empty table.
				// reFleshTaxi passes false so the current page is kept when coming back.
				m_csQuoteProcess.jqdtQuoteDataTaxis.iCurPage = 0;
				m_csQuoteProcess.jqdtQuoteDataTaxis.clearTaxisTable();
			}
			// The table is reinitialised with the value 8888 before initSelBlock loads the locally
			// stored watchlist into it.
			if (m_csQuoteProcess.jqdtQuoteDataTaxis != null)
				m_csQuoteProcess.jqdtQuoteDataTaxis.reInitTaxisTable(8888);
			// 获取本地自选
			m_csQuoteProcess.initSelBlock();
		}
	}

	/** * 进入板块列表 * */
	public void intoTaxis(int iCurIndex, boolean bInitPage) {
		// 备份
		m_csQuoteProcess.saveCacheData();
		// Unlike intoSelTaxis, the K-line helper is kept here; only its last-K-line flag is
		// cleared.
		if (m_quoteviewkline != null)
			m_csQuoteProcess.jqdkQuoteDataKLine.isLastKline = false;
		JMarketView.iCurQuoteState = 2;
		// 重置当前view
		m_csQuoteProcess.iCurView = 34816;
		//设置市场ID
		m_csQuoteProcess.iCurMarketID=m_csQuoteProcess.smenu_arr_AllSMenu[iCurIndex].iMenuId;
		//清除当前股票的seriveobj
		m_csQuoteProcess.psePhoneSymbolEx=null;
		// 第一页
		if (bInitPage) {
			// The market id was just taken from the chosen menu entry, and the current symbol
			// object was cleared, so the list request below starts without a selected instrument.
			m_csQuoteProcess.jqdtQuoteDataTaxis.iCurPage = 0;
		}

		if (m_quoteviewtaxis == null) {
			m_quoteviewtaxis = new JQuoteViewTaxis(m_csQuoteProcess, this);
		} else {
			m_quoteviewtaxis.reInit();
		}
		// onQuoteTaxis sends the block request. Message 86 is posted only when it returns true.
		if (m_csQuoteProcess.onQuoteTaxis(iCurIndex)) {
			JMessageControl.postMessage(86);
		}
	}

	/** * 进入分时 * */
	public void intoTrends() {
		// Saves the cache before reinitialising trend data. iCurView is not assigned in this
		// method.
		m_csQuoteProcess.saveCacheData();
		m_csQuoteProcess.initDataTrend();
		if (m_quoteviewtrend == null) {
			m_quoteviewtrend = new JQuoteViewTrend(m_csQuoteProcess, this);
		} else {
			m_quoteviewtrend.reInit();
		}

		// Drawer content is refreshed only while the main activity's drawer flag is set.
		if (JMarketView.m_csMain.drawerflag)
			JMarketView.m_csMain.initDrawerQuote();

		JMessageControl.postMessage(86);
		// requestResendQuote(null) asks for quote data, and messages 6 and 89 follow in that
		// order.
		m_csQuoteProcess.requestResendQuote(null);
		JMessageControl.postMessage(6);
		JMessageControl.postMessage(89);
	}

	/**
	 * Posts 86, records the cycle, switches to view 35072 and reInits the helper (also right after
	 * creating it), then requests K-line data for that cycle. When requestKline returns false,
	 * message 87 is posted at once.
	 */
	public void intoKLine(int type) {
		JMessageControl.postMessage(86);
		iKLineCycleType = type;
		m_csQuoteProcess.saveCacheData();
		m_csQuoteProcess.iCurView = 35072;
		if (m_quoteviewkline == null) {
			m_quoteviewkline = new JQuoteViewKLine(m_csQuoteProcess, this);
			m_quoteviewkline.reInit();
		} else {
			m_quoteviewkline.reInit();
		}
		boolean bShowGuage = m_csQuoteProcess.requestKline(type);
		if (!bShowGuage)
			JMessageControl.postMessage(87);
	}

	public void intoPrice() {
		// The previous view's high byte is saved before iCurView changes, so back can return
		// there.
		ipreviewprice = m_csQuoteProcess.iCurView & 0xFF00;
		m_csQuoteProcess.saveCacheData();
		// When entering from either list view, the current symbol object is cleared before
		// requestSymbolTick runs.
		if ((m_csQuoteProcess.iCurView & 0xFF00) == 34816
				|| (m_csQuoteProcess.iCurView & 0xFF00) == 28672) {
			m_csQuoteProcess.psePhoneSymbolEx=null;
		}
		boolean bShowGuage = m_csQuoteProcess.requestSymbolTick();
		m_csQuoteProcess.iCurView = 36608;
		if (m_quoteviewprice == null) {
			m_quoteviewprice = new JQuoteViewPrice(m_csQuoteProcess, this);
		} else {
			m_quoteviewprice.reInit();
		}
		if (m_csQuoteProcess.jqdpQuoteDataPrice != null)
			m_csQuoteProcess.jqdpQuoteDataPrice.reInit();
		// Message 86 is posted only when requestSymbolTick returned true.
		if (bShowGuage)
			JMessageControl.postMessage(86);
	}

	/**
	 * 打开新闻
	 * 
	 * @return
	 */
	public boolean intoNews() {
		// Records the current view's high byte both on the news object and in ipreviewnews for
		// showLast, opens the news-title activity, then calls onQuoteF10. The method always
		// returns true.
		boolean bInit = true;
		m_csQuoteProcess.saveCacheData();
		m_csQuoteProcess.jqnQuoteNews.iPreView = m_csQuoteProcess.iCurView & 0xFF00;
		ipreviewnews = m_csQuoteProcess.iCurView & 0xFF00;
		// 打开新闻列表页面
        JMarketView.m_csMain.toOtherActivity(JQuoteNewsTitle.class);
		m_csQuoteProcess.onQuoteF10();
		return bInit;
	}

	/**
	 * 设置
	 */
	public void menuSetUp() {
		// Opens the settings activity; the quote state is left unchanged.
		JMarketView.m_csMain.toOtherActivity(JQuoteChildSetUp.class);
	}

	/**
	 * Sends the frame to the helper for the current view, creating the list, K-line or trend
	 * helper on first use; the K-line helper is also reInit once when created. The price helper
	 * must already exist, and an unknown view code draws nothing.
	 */
	public void drawQuote(Canvas g, Paint mPaint) {

		switch (m_csQuoteProcess.iCurView & 0xFF00) {

		case 28672:

		case 34816:
			if (m_quoteviewtaxis == null) {
				m_quoteviewtaxis = new JQuoteViewTaxis(m_csQuoteProcess,
						this);
			}
			m_quoteviewtaxis.onDraw(g, mPaint);
			break;

		case 35072:
			if (m_quoteviewkline == null) {
				m_quoteviewkline = new JQuoteViewKLine(m_csQuoteProcess,
						this);
				m_quoteviewkline.reInit();
			}
			
			m_quoteviewkline.onDraw(g, mPaint);
			break;

		case 33792:
			if (m_quoteviewtrend == null) {
				m_quoteviewtrend = new JQuoteViewTrend(m_csQuoteProcess,
						this);
			}
			m_quoteviewtrend.onDraw(g, mPaint);
			break;
		case 36608:
			m_quoteviewprice.onDraw(g, mPaint);
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @param csPress
	 * @param bMain
	 */
	public void JMainMenuCanvas(JQuoteDataProcess csPress, boolean bMain) {
		// Binds the data process and builds the block and indicator menus. When the process has no
		// menu array, nothing else happens after the assignment.
		m_csQuoteProcess = csPress;
		SMenu[] sMenu = m_csQuoteProcess.smenu_arr_AllSMenu;
		//设置菜单
			if (sMenu != null) {

				int blcokLen=sMenu.length;
				String[] blockNames=new String[blcokLen];
				allblocksort=new int[blcokLen];
				ArrayList<String> tmp=new ArrayList<String>();
				ArrayList<Integer> tmpsort=new ArrayList<Integer>();
				int focuLen=0;
				// Names are copied in menu order, so the array index doubles as the menu index
				// used later by setTaxis.
				for(int i=0;i<blcokLen;i++){
					blockNames[i]=sMenu[i].strMenuName;
					Log.e("ccc"+blockNames[i] ,blockNames[i]);
				}
				// The stored block order is reused only when it exists, belongs to the same user,
				// matches the server menu in length and has a focus list. Otherwise defaults are
				// rebuilt and written back.
				JCommFactory.jirRmsForm.rmsStockBlock.read();
				if(JCommFactory.jirRmsForm.rmsStockBlock.allLoad==null||!JCommFactory.isSameUser||JCommFactory.jirRmsForm.rmsStockBlock.allLoad.length!=blockNames.length||JCommFactory.jirRmsForm.rmsStockBlock.focu==null){
					// Default rebuild: allblocksort becomes the identity order, and every name
					// matching one of five hard-coded block names joins the focus list with its
					// menu index. For example, a menu of six names with matches at positions 1 and
					// 4 gives focuLen 2 and focublocksort {1, 4}.
					for(int i=0;i<blockNames.length;i++){
						allblocksort[i]=i;
						if(blockNames[i].trim().equals("渤海商品")){
							focuLen++;
							tmp.add(blockNames[i]);
							tmpsort.add(i);
						}else  if(blockNames[i].equals("上海期货")){
							focuLen++;
							tmp.add(blockNames[i]);
							tmpsort.add(i);
						}else  if(blockNames[i].equals("郑州期货")){
							focuLen++;
							tmp.add(blockNames[i]);
							tmpsort.add(i);
						}else  if(blockNames[i].equals("大连期货")){
							focuLen++;
							tmp.add(blockNames[i]);
							tmpsort.add(i);
						}else  if(blockNames[i].equals("中金所")){
							focuLen++;
							tmp.add(blockNames[i]);
							tmpsort.add(i);
						}
					}
					// The temporary lists are copied into arrays of exactly focuLen entries,
					// keeping names and indices parallel.
					focuBlocks=new String[focuLen];
					focublocksort=new int[focuLen];
					for(int i=0;i<focuLen;i++){
						focuBlocks[i]=tmp.get(i);
						focublocksort[i]=tmpsort.get(i);
					}
					// allBlocks refers to the same array as blockNames. All four arrays are then
					// stored and written in one write call.
					allBlocks=blockNames;
					JCommFactory.jirRmsForm.rmsStockBlock.focuLen=focuLen;
					JCommFactory.jirRmsForm.rmsStockBlock.allLoad=allBlocks;
					JCommFactory.jirRmsForm.rmsStockBlock.focu=focuBlocks;
					JCommFactory.jirRmsForm.rmsStockBlock.aloadsort=allblocksort;
					JCommFactory.jirRmsForm.rmsStockBlock.focusort=focublocksort;
					JCommFactory.jirRmsForm.rmsStockBlock.write();
				}else{
					allBlocks=JCommFactory.jirRmsForm.rmsStockBlock.allLoad;
					focuBlocks=JCommFactory.jirRmsForm.rmsStockBlock.focu;
					allblocksort=JCommFactory.jirRmsForm.rmsStockBlock.aloadsort;
					focublocksort=JCommFactory.jirRmsForm.rmsStockBlock.focusort;
				}
				
				// Indicator settings follow the same pattern. Stored lists are used when allLoad,
				// focusort and a nonzero allLoadLen are all present. Otherwise the 21 codes
				// 440..460 become the full list, and the first five, labelled VOL, MACD, KDJ, DMA
				// and RSI, become the used list; both are then written back.
				JCommFactory.jirRmsForm.rmsKlineNorm.read();
				if(JCommFactory.jirRmsForm.rmsKlineNorm.allLoad!=null&&JCommFactory.jirRmsForm.rmsKlineNorm.focusort!=null&&JCommFactory.jirRmsForm.rmsKlineNorm.allLoadLen!=0){
					JQuoteViewKLine.iNormType=JCommFactory.jirRmsForm.rmsKlineNorm.aloadsort;
			        JQuoteViewKLine.iUsedNormType=JCommFactory.jirRmsForm.rmsKlineNorm.focusort;
				}else{
					JQuoteViewKLine.iNormType=new int[]{
								440,441,442,443,444,445,446,447,448,449,450,
								451,452,453,454,455,456,457,458,459,460
					};
						
					JQuoteViewKLine.iUsedNormType=new int[]{
							440,441,442,443,444
					};
			        
					String tempstrsFocu[]=new String[]{"VOL","MACD","KDJ","DMA","RSI"};
					
					JCommFactory.jirRmsForm.rmsKlineNorm.allLoad=this.getResources().getStringArray(R.array.Norm);
					JCommFactory.jirRmsForm.rmsKlineNorm.focu=tempstrsFocu;
					JCommFactory.jirRmsForm.rmsKlineNorm.aloadsort=JQuoteViewKLine.iNormType;
					JCommFactory.jirRmsForm.rmsKlineNorm.focusort=JQuoteViewKLine.iUsedNormType;
					JCommFactory.jirRmsForm.rmsKlineNorm.write();
				}
				
				// strTaxis always takes the fresh server names, even when a stored block order was
				// reused above.
				strTaxis = blockNames;
				// When no size has been set, the screen size from JMarketPublicInfo is used.
				if (nHeight == 0) {
					nHeight = JMarketPublicInfo.SCREEN_HEIGHT;
					nWidth = JMarketPublicInfo.SCREEN_WIDTH;
				}

				// 菜单的每行显示的菜单的个数
				int aNewsWdith = JMarketPublicInfo.DEFAULT_FONT_WIDTH * 5; // 每个菜单的宽度
				// 每行出现的菜单组件
				perRowNum = (int) (nWidth
						/ aNewsWdith);
				// Each menu cell is five default character widths wide, so a row holds nWidth
				// divided by that width. For example, a 480 px width with a 16 px font gives 480 /
				// 80 = 6 cells. initMain is then queued through mHandlerMain with no delay.
				mHandlerMain.sendEmptyMessageDelayed(0, 0);
				// With bMain, the state becomes 1 and the default technical indicator becomes the
				// first used code, which is 440 with the default settings.
				if (bMain) {
					JMarketView.iCurQuoteState = 1;

					JQuoteConst.I_NORM_TECHTYPE = JQuoteViewKLine.iUsedNormType[0];

				}
				
				// JGuage is hidden once the menus are built.
				JGuage.hide();
			}
	}

	/**
	 * Coordinates are truncated to ints and routed to press, move or release handling only in
	 * state 2. A repaint is queued after every event, and ACTION_UP returns early after its own
	 * repaint.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		int keyEvent = event.getAction();
		switch (keyEvent) {
		// 按下事件
		case MotionEvent.ACTION_DOWN:
			switch (JMarketView.iCurQuoteState) {
			case 2:
				pointQuotePressed(x, y);
				break;
			}
			break;
		// 松开事件
		case MotionEvent.ACTION_UP:
			switch (JMarketView.iCurQuoteState) {
			case 2:
				pointQuoteReleaseed(x, y);
				repaint();
				return super.onTouchEvent(event);


			}
			break;
		// 滑动事件
		case MotionEvent.ACTION_MOVE:
			switch (JMarketView.iCurQuoteState) {
			case 2:
				pointQuoteTouch(x, y);
				break;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			int i = 1;
			i++;
			break;
		}
		repaint();
		return super.onTouchEvent(event);
	}


	/**
	 * Key presses reach keyPressed only in state 2. The event is then always passed on to View's
	 * own handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (JMarketView.iCurQuoteState) {
		case 2:
			keyPressed(keyCode);
			break;
		}
		return super.onKeyDown(keyCode, msg);
	}

	
	/**
	 * Returning false lets the view's own onTouchEvent handle every event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		default:
			break;
		}
		return false;
	}
	
	/**
	 * The first BACK press (action down, repeat count 0) is consumed here, so it never reaches
	 * onKeyDown or keyPressed. Repeats, the BACK release and all other keys take the normal
	 * dispatch path.
	 */
	@Override
	public  boolean dispatchKeyEvent(KeyEvent event){
		int keycode = event.getKeyCode();

        if (keycode == KeyEvent.KEYCODE_BACK )
        {
        	
        	if(event.getAction() == KeyEvent.ACTION_DOWN &&event.getRepeatCount()== 0)              
        		return true;
        	else
        		return super.dispatchKeyEvent(event); 
        }
        else
        {
        	return super.dispatchKeyEvent(event);  
        }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Adapter for the code-search block strip. It shows one single-line centred TextView per name,
	 * reuses convertView when given, and adds two trailing spaces as a gap between items.
	 */
	class BlockAdapter extends BaseAdapter {
		Context activity;
		String[] m_strTaxis;

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		public BlockAdapter(Context m_Context, String[] strTaxis) {
			super();
			activity = m_Context;
			m_strTaxis = strTaxis;
		}

		@Override
		public int getCount() {
			// A null name array counts as an empty list instead of throwing.
			return m_strTaxis == null ? 0 : m_strTaxis.length;
		}

		@Override
		public Object getItem(int arg0) {
			// No item object is provided; callers work from the position, as onItemClick does when
			// it indexes the code arrays.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(activity);
			} else {
				tv = (TextView) convertView;
			}
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(23);
			tv.setText(m_strTaxis[position] + "  ");

			return tv;
		}
		
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}
	/** * 是否为上下滑动 * */
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Returns true only for vertical travel beyond VALUE_DISTANCE in either direction. For
		// example, y 300 to y 200 is 100 > 80, so the result is true. Horizontal movement of any
		// length returns false.
		boolean bool = false;
		if (e1.getY() - e2.getY() > VALUE_DISTANCE) {
			bool = true;

		} else if (e2.getY() - e1.getY() > VALUE_DISTANCE) {
			bool = true;

		} else if (e1.getX() - e2.getX() > VALUE_DISTANCE) {
		} else if (e2.getX() - e1.getX() > VALUE_DISTANCE) {
		}
		return bool;
	}

	/**
	 * These wrappers connect onTouchEvent's state-2 branches to the public pointer handlers below.
	 */
	private void pointQuoteReleaseed(int x, int y) {
		pointerReleased(x, y);
	}

	private void pointQuotePressed(int x, int y) {
		pointerPressed(x, y);
	}

	private void pointQuoteTouch(int x, int y) {
		pointerTouch(x, y);
	}

	/** 点下 **/
	public void keyPressed(int keyCode) {
		// 退出功能，同返回一样
		if (4 == keyCode) {
			// Key code 4 is KEYCODE_BACK, so back runs first; the direction switch below then
			// finds no match for it.
			back(keyCode);
		}
		// Direction keys go to the active view only when a data process exists. The centre key
		// posts 86 before onActionClick runs.
		if (m_csQuoteProcess != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				onUpClick();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				onDownClick();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				onLeftClick();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				onRightClick();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				JMessageControl.postMessage(86);
				onActionClick();
				break;
			}
		}
	}

	/**
	 * Left and right reach the list, K-line and trend helpers. The price view and unknown codes
	 * ignore them.
	 */
	public void onLeftClick() {
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.onLeftClick();
			break;
		case 35072:
			m_quoteviewkline.onLeftClick();
			break;
		case 33792:
			m_quoteviewtrend.onLeftClick();
		default:
			break;
		}
	}

	public void onRightClick() {
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.onRightClick();
			break;
		case 35072:
			m_quoteviewkline.onRightClick();
			break;
		case 33792:
			m_quoteviewtrend.onRightClick();
		default:
			break;
		}
	}

	/**
	 * On the block list (34816), moving up may need a new page. When the helper sets newPage, a
	 * non-negative page requests the symbol list again; a negative page posts 87 instead. The
	 * watchlist (28672) only moves within its helper.
	 */
	public void onUpClick() {
		int nCurView = m_csQuoteProcess.iCurView;
		switch (nCurView & 0xFF00) {
		case 28672:
			m_quoteviewtaxis.onUpClick();
			break;
		case 35072:
			m_quoteviewkline.onUpClick();
			break;
		case 33792:
			m_quoteviewtrend.onUpClick();
			break;
		case 34816:
			m_quoteviewtaxis.onUpClick();
			if (m_quoteviewtaxis.newPage) {
				if (m_csQuoteProcess.jqdtQuoteDataTaxis.iCurPage >= 0) {
					m_csQuoteProcess.requestSymbolList();
				} else
					JMessageControl.postMessage(87);
			}
			break;
		}
	}

	/**
	 * Down moves within the active helper only; no page request is made here.
	 */
	public void onDownClick() {
		int nCurView = m_csQuoteProcess.iCurView;
		switch (nCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.onDownClick();
			break;
		case 35072:
			m_quoteviewkline.onDownClick();
			break;
		case 33792:
			m_quoteviewtrend.onDownClick();
			break;
		}
	}

	/**
	 * Both branches call onQuoteF5, so the view code makes no difference to the confirm key.
	 */
	public void onActionClick() {
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			onQuoteF5();
			break;
		default:
			onQuoteF5();
			break;
		}
	}

	/** * 确认键操作 **/
	public void onQuoteF5() {
		// On the trend view, confirm opens K-line with cycle 10 unless the helper handles it and
		// returns true. On K-line, an unhandled confirm acts as BACK. Every other view opens the
		// trend view.
		JMessageControl.postMessage(86);
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 33792:
			if (!m_quoteviewtrend.onActionClick()) {
				intoKLine(10);
			} else
				JMessageControl.postMessage(87);
			break;
		case 35072:
			if (!m_quoteviewkline.onActionClick()) {
				keyPressed(KeyEvent.KEYCODE_BACK);
			} else
				JMessageControl.postMessage(87);
			break;
		default:
			intoTrends();
			break;
		}
	}

	/**
	 * Routes page keys to list paging, or to the up and down handlers of the trend and K-line
	 * helpers.
	 */
	public void onPageUp() {
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.pageUp();
			break;
		case 33792:
			m_quoteviewtrend.onUpClick();
			break;
		case 35072:
			m_quoteviewkline.onDownClick();
			break;
		}
	}

	public void onPageDown() {
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.pageDown();
			break;
		case 33792:
			m_quoteviewtrend.onUpClick();
			break;
		case 35072:
			m_quoteviewkline.onUpClick();
			break;
		}
	}

	/** 鼠标松开 **/
	public void pointerReleased(int x, int y) {
		// Touch coordinates go to the helper for the current view. The price view has no touch
		// routing here, so touches on it do nothing.
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.pointerReleased(x, y);
			break;
		case 33792:
			m_quoteviewtrend.pointerReleased(x, y);
			break;
		case 35072:
			m_quoteviewkline.pointerReleased(x, y);
			break;
		}
	}

	/** 鼠标按下 **/
	public void pointerPressed(int x, int y) {
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.pointerPressed(x, y);
			break;
		case 33792:
			m_quoteviewtrend.pointerPressed(x, y);
			break;
		case 35072:
			m_quoteviewkline.pointerPressed(x, y);
			break;
		}

	}

	/** 鼠标滑动 **/
	public void pointerTouch(int x, int y) {
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 28672:
		case 34816:
			m_quoteviewtaxis.pointerTouch(x, y);
			break;
		case 33792:
			m_quoteviewtrend.pointerTouch(x, y);
			break;
		case 35072:
			m_quoteviewkline.pointerTouch(x, y);
			break;
		}
	}

		/**
		 * Hides JGuage, steps back one screen and always returns true. List views save the cache,
		 * show the main screen, stop push updates and reset the page and remaining count. Trend
		 * and K-line stop the trend timer and return to a list through reFleshTaxi. The price view
		 * reopens the screen saved in ipreviewprice and restores its bottom buttons, and any other
		 * code goes straight to the main screen.
		 */
		public boolean back(int keyCode) {
			JGuage.hide();
			switch (m_csQuoteProcess.iCurView & 0xFF00) {
			default:
				showMain();
				break;
			case 28672:
			case 34816:
					m_csQuoteProcess.saveCacheData();
					showMain();
					// 停止推送
					m_csQuoteProcess.requestUpdatePush(null);
					m_csQuoteProcess.jqdtQuoteDataTaxis.clearTaxisTable();
					// 页码
					m_csQuoteProcess.jqdtQuoteDataTaxis.iCurPage = 0;
					// 剩余的数量
					m_csQuoteProcess.jqdtQuoteDataTaxis.iSurplusNumber = 0;
				break;
			case 33792:
			case 35072:
				if (m_csQuoteProcess.jqdtQuoteDataTrend != null)
					m_csQuoteProcess.jqdtQuoteDataTrend.timerEnd();
				reFleshTaxi();
				if (m_quoteviewkline != null)
					m_csQuoteProcess.jqdkQuoteDataKLine.isLastKline = false;
				break;
			// For example, if intoPrice was called from the block list (34816), back reopens block
			// curIndexTitle without resetting its page. If ipreviewprice holds no listed code,
			// only the buttons are rebuilt.
			case 36608:
					// 返回进入价位前的界面
					switch (ipreviewprice) {
					case 28672:
						setTaxis(0);
						break;
					case 33792:
						intoTrends();
						break;
					case 34816:
						intoTaxis(curIndexTitle, false);
						break;
					case 35072:
						intoKLine(JQuoteConst.I_CHT_CHOICE);
						break;
					default:
						break;
					}
					 JMarketView.m_csMain.initBtnQuote(ipreviewprice);
				break;
			}
			repaint();
			return true;
		}

	/**
	 * 刷新界面，返回列表
	 */
	public boolean reFleshTaxi() {
		// Chooses the list to return to by iTaxisType. Type 0 reopens the watchlist and keeps its
		// page. Type 1 either requests the sorted report again or reopens the saved market block.
		// Any other type returns to the list through backCheckStock. The result is the report
		// request's return value on the sorted path, and false on every other path.
		boolean back = false;
		if (m_csQuoteProcess.jqdtQuoteDataTaxis.iTaxisType == 0) {
			// 本地自选
			m_csQuoteProcess.jqdtQuoteDataTaxis.iTaxisType = 0;
			this.intoSelTaxis(false);
		} else if (m_csQuoteProcess.jqdtQuoteDataTaxis.iTaxisType == 1) {
			// 排序中
			if (m_csQuoteProcess.jqdtQuoteDataTaxis.bSort) {
				m_csQuoteProcess.saveCacheData();
				m_csQuoteProcess.iCurView = 34816;
				if (m_quoteviewtaxis == null) {
					m_quoteviewtaxis = new JQuoteViewTaxis(m_csQuoteProcess,
							this);
				}
				m_quoteviewtaxis.reInit();
				// The start row is the page times iLoadNumber, so page 2 with a load number of 20
				// asks from row 40, for at most iLoadMaxNumber rows. The sort code is narrowed to
				// a byte for the request.
				back = m_csQuoteProcess.requestSymbolReport(
						m_csQuoteProcess.iMarketBlock,
						m_csQuoteProcess.iCurMarketID,
						(byte) m_csQuoteProcess.jqdtQuoteDataTaxis.iTaxisCode,
						m_csQuoteProcess.jqdtQuoteDataTaxis.iUpOrDown,
						m_csQuoteProcess.jqdtQuoteDataTaxis.iCurPage
								* JMarketPublicInfo.iLoadNumber,
						JMarketPublicInfo.iLoadMaxNumber);
			} else {
				this.intoTaxis(m_csQuoteProcess.iSaveMarketIndex, false);
			}
		} else {
			m_csQuoteProcess.iCurView = 34816;
			m_csQuoteProcess.saveCacheData();
			if (m_quoteviewtaxis == null) {
				m_quoteviewtaxis = new JQuoteViewTaxis(m_csQuoteProcess, this);
			}
			m_quoteviewtaxis.backCheckStock();
		}
		return back;
	}

	/**
	 * Handles every key of the code-search keypad. result mirrors the edit text, and typed input
	 * is capped at six characters.
	 */
	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Exchange buttons set which to 1, 2 or 3, so onItemClick reads the matching code
			// array, and install a new adapter with that exchange's display names.
			case R.id.Btnsh:
				which = 1;// 上海
				adapter = new BlockAdapter(m_Context,
						arraysh);
				adapter.notifyDataSetChanged();
				lHorizontialListView.setAdapter(adapter);
				break;
			case R.id.Btndl:
				which = 2;// 大连
				adapter = new BlockAdapter(m_Context,
						arraydl);
				adapter.notifyDataSetChanged();
				lHorizontialListView.setAdapter(adapter);
				break;
			case R.id.Btnzz:
				which = 3;// 郑州
				adapter = new BlockAdapter(m_Context,
						arrayzz);
				lHorizontialListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case R.id.Btnzj:
				// Preset buttons replace any current input with a fixed string and move the cursor
				// to its end.
				result = "";
				if (result.length() < 6) {
					editText.setText("IF");
					result = "";
					result = "IF";
					editText.setSelection(result.length());
				}
				break;
			case R.id.Btndian:
				if (result=="")
					break;
				if (result.length() < 6) {
					result += ".";
					editText.setText(result);
					editText.setSelection(result.length());
				}
				break;
			case R.id.Btndel:
				// Backspace trims the last character from the edit text and copies the shorter
				// text into result. An already empty field resets result.
				String string=editText.getText().toString();
				if (string.length() > 0) {
					String temp=string.substring(0, string.length() - 1);
					result=temp;
					editText.setText(temp);
					editText.setSelection(temp.length());
				}
				if (string.length()  == 0) {
					result = "";
				}
				
				break;
			case R.id.Btn03:
				result = "";
				if (result.length() < 6) {
					editText.setText("000001");
					result = "";
					result = "000001";
					editText.setSelection(result.length());
				}
				break;
			case R.id.Btn04:
				result = "";
				if (result.length() < 6) {
					editText.setText("399001");
					result = "";
					result = "399001";
					editText.setSelection(result.length());
				}
				break;
			case R.id.Btnzimu:
				// Toggles between the number pad (table 1) and the letter pad (tables 2 and 3).
				tableLayout1.setVisibility(LinearLayout.GONE);
				tableLayout2.setVisibility(LinearLayout.VISIBLE);
				tableLayout3.setVisibility(LinearLayout.VISIBLE);
				break;
			case R.id.Btncancel:
				result = "";
				editText.setText(result);

				break;
			case R.id.deleteBtn:

				String string2=editText.getText().toString();
				if (string2.length() > 0) {
					String temp=string2.substring(0, string2.length() - 1);
					result=temp;
					editText.setText(temp);
					editText.setSelection(temp.length());
				}
				break;
			case R.id.numberBtn:
				tableLayout2.setVisibility(LinearLayout.GONE);
				tableLayout3.setVisibility(LinearLayout.GONE);
				tableLayout1.setVisibility(LinearLayout.VISIBLE);
				break;
			case R.id.cancelBtn:
				result = "";
				editText.setText(result);
				break;
			case R.id.Btn1:
			case R.id.Btn2:
			case R.id.Btn3:
			case R.id.Btn4:
			case R.id.Btn5:
			case R.id.Btn6:
			case R.id.Btn7:
			case R.id.Btn8:
			case R.id.Btn9:
			case R.id.Btn0:
			case R.id.ABtn:
			case R.id.BBtn:
			case R.id.CBtn:
			case R.id.DBtn:
			case R.id.EBtn:
			case R.id.FBtn:
			case R.id.GBtn:
			case R.id.HBtn:
			case R.id.IBtn:
			case R.id.JBtn:
			case R.id.KBtn:
			case R.id.LBtn:
			case R.id.MBtn:
			case R.id.NBtn:
			case R.id.OBtn:
			case R.id.PBtn:
			case R.id.QBtn:
			case R.id.RBtn:
			case R.id.SBtn:
			case R.id.TBtn:
			case R.id.UBtn:
			case R.id.VBtn:
			case R.id.WBtn:
			case R.id.XBtn:
			case R.id.YBtn:
			case R.id.ZBtn:

				// Digit and letter keys append their button label while result is under six
				// characters. For example, with IF01 typed, two more presses reach six and any
				// later presses are ignored.
				if (result.length() < 6) {
					result += ((Button) v).getText();
					editText.setText(result);
					editText.setSelection(result.length());
				}

				break;
			}
		}
	}

	/** 功能按钮监听 */
	public boolean onButtonKey(Context con, int type) {
		// type即是点击Button的Id
		// 根据Button点击的id，得到当前button的文字是同一的
		int index = 0;
		// Button ids map to positions 0..4, and an unknown id keeps position 0.
		// initBottomPointType then turns the position into an action code for the current view.
		// For example, the third button on K-line (35072) gives 33792, so onPress opens the trend
		// view. The method always returns false.
		switch (type) {
		case R.id.quotebutton1:
			index = 0;
			break;
		case R.id.quotebutton2:
			index = 1;
			break;
		case R.id.quotebutton3:
			index = 2;
			break;
		case R.id.quotebutton4:
			index = 3;
			break;
		case R.id.quotebutton5:
			index = 4;
			break;
		}
		
		switch (m_csQuoteProcess.iCurView & 0xFF00) {
		case 33792:
		case 34816:
		case 35072:
		case 28672:
		case 36608:
			int curType = initBottomPointType(index);
			onPress(con, curType, 0);
			break;
		
		}
		return false;
	}

	/**
	 * 功能按钮监听
	 */
	public void onPress(Context context, final int type,
			final int iBoxIndex) {
			// Dispatcher for the numeric action codes coming from the bottom buttons and option
			// menu. Most branches end in the shared repaint. Refresh returns after its own
			// repaint, and the token case returns early with no repaint when the token feature is
			// off.
			switch (type) {
			case 408:
				// 刷新
				JMessageControl.postMessage(86);
				// Refresh asks again for pushed data on every view except the block list, which
				// reloads its list and posts 87 when refleshlist returns true.
				switch (m_csQuoteProcess.iCurView & 0xFF00) {
				case 28672:
				case 33792:
				case 35072:
				case 36608:
					// 刷新推送的行情
					m_csQuoteProcess.requestRefurbish(true);
					repaint();
					return;
				case 34816:
					if (m_csQuoteProcess.jqdtQuoteDataTaxis.refleshlist()) {
						JMessageControl.postMessage(87);
					}
					repaint();
					return;
				default:
					repaint();
					return;
				}
			// 我的自选
			case 401:
				m_csQuoteProcess.onQuoteSel();
				break;
			case 402:
				// 跳转页面
				JMarketView.m_csMain.toOtherActivity(JQuoteSelTaxiSetup.class);
				break;
			case 410:
				// 自选上移
				m_csQuoteProcess.onToUpSel();
				break;
			case 411:
				// 自选下移
				m_csQuoteProcess.onToDownSel();
				break;
			case 412:
				// 字段设置
				m_csQuoteProcess.saveCacheData();
				JMarketView.m_csMain.toOtherActivity(JQuoteTaxisTitleSetUp.class,m_csQuoteProcess.getDataType());
				break;
			case 414:
				// 返回
				back(4);
				break;
			// 交易
			case 400:
    			// Buttons are re-enabled before the trade checks run, whether or not trading then
    			// opens.
    			JMarketView.m_csMain.enableBtn();
				intoTrade();
				break;
			case 36608:
				// 价位
				JMessageControl.postMessage(86);
				intoPrice();
				break;
			case 33792:
				// 分时
				JMessageControl.postMessage(86);
				intoTrends();
				break;
			case 35072:
				// K线(期货)
				JMessageControl.postMessage(86);
				intoKLine(JQuoteConst.I_CHT_CHOICE);
				break;
			case 28672:
				// 自选列表
				setTaxis(0);
				break;
			case 500:
				// 代码查询
				showEnterCodeDialog();
				break;
			case 404:
				showNormAlertDialog();
				break;
			//板块菜单
			case 499:
				JMarketView.m_csMain.enableBtn();
				showTxaisMenuDialog();
				break;
			case 405://均线
				JMarketView.m_csMain.toOtherActivity(JQuoteKLineAverage.class);
				break;
			case 403:
				JMarketView.m_csMain.toOtherActivity(JQuoteKlineNorm.class);
				break;
			case 415:
				// While the drawer flag is set, the drawer and its button are hidden before the
				// news screen opens.
				if(JMarketView.m_csMain.drawerflag){
					JMarketView.m_csMain.mdrawer.setVisibility(View.GONE);
					JMarketView.m_csMain.mbutton.setVisibility(View.GONE);
				}
				intoNews();
				break;
			case 416:
				// 跳转页面
				JMarketView.m_csMain.toOtherActivity(JQuoteGoUp.class);
				break;
			case 417:
				// 跳转页面GPRS流量
				JMarketView.m_csMain.toOtherActivity(JQuoteGprs.class);
				break;
			case 418:
				// 跳转页面系统状态
				JMarketView.m_csMain.toOtherActivity(JQuoteSystemState.class);
				break;
			// The positive-button label depends on whether the server already has a token. When
			// the trading token is not enabled, the user is told and nothing else happens.
			case 420: // 令牌管理
				String buttonText = "保存";
				if (JCommFactory.m_StrServerTradePwd.equals("")) {
					buttonText = "申请令牌";
				}
				if (!JCommFactory.m_bTradePwd) {
					JMessageControl.postMessage("您尚未开通此功能，请向您开户的期货公司咨询！");
					return;
				}
				doTradeOk(context, buttonText);
				break;
			case 419:// 帮助说明
				// Help opens a web page in an external viewer through ACTION_VIEW.
				Uri uri = Uri.parse("http://help.example/Android.html");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				JMarketView.m_csMain.startActivity(it);
				break;
			case 421: // 产品通告
				// The notice dialog opens only when the notice text is non-empty.
				if (!m_csQuoteProcess.m_strNotice.equals("")) {
					JMarketView.m_csMain.showNoticeDialog(context, m_csQuoteProcess.m_strNotice);
				} else {
					JMessageControl.postMessage("暂时没有产品通告！");
				}
				break;
			case 422:
				JMarketView.m_csMain.toOtherActivity(JProductAbout.class);
				break;
			case 407:
				JMarketView.m_csMain.ExitSystem(context);
				break;
			default:
				break;
			}
			repaint();
	}
	
	/**
	 * Returns true for any market id outside the six listed. intoTrade refuses those, so only
	 * instruments in the six listed markets can be traded.
	 */
	private boolean bChinaQH(String marketId) {
		return (!marketId.equals("3000") && !marketId.equals("3001")
				&& !marketId.equals("3002") && !marketId.equals("3003")
				&& !marketId.equals("17004") && !marketId.equals("17006"));
	}

	/**
	 * 进入交易系统
	 */
	public void intoTrade() {
		// 备份
		m_csQuoteProcess.saveCacheData();
		// Trading needs a selected instrument with trade data; otherwise nothing happens. The
		// checks run in order: trade server configured, stored token equal to the server token
		// when the server has one, non-empty trade code, and a tradable market. After that, the
		// code and the default order amount are saved.
		JTradePriceData tradeParam = m_csQuoteProcess.getCurSelStockProp();
		if (tradeParam != null) {

			JMarketView.m_csMain.cs_JMainCanvas.quoteSendTradeData(tradeParam);
			strHsCode = tradeParam.strTradeCode;
			if (m_csQuoteProcess.str_arr_ServerIP == null
					|| m_csQuoteProcess.str_arr_ServerPort == null) {
				JMessageControl.postMessage("未配置交易服务器！");
			} else if(!JCommFactory.m_StrServerTradePwd.equals("")&&!JCommFactory.jirRmsForm.rmsTradeName.rmsStrTradePwd.equals(JCommFactory.m_StrServerTradePwd)){
				JMessageControl.postMessage("交易令牌不一致,请设置交易令牌！");
			} else {
				if (strHsCode.length() < 1
						|| bChinaQH(tradeParam.strMarketID)) {
					JMessageControl.postMessage(tradeParam.strMarketName
							+ "不能进行交易!");
					return;
				}
				// 非进入交易，保存记录
				m_csQuoteProcess.strSaveCode = strHsCode;
				JMarketView.m_csMain.cs_JMainCanvas.amount = String.valueOf(JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber);
				
				// The risk notice opens while m_tradeShowRisk is 0 and isShowTradeRisk is false.
				// Otherwise trade push updates are requested, and the login screen or the order
				// screen opens depending on the login flag.
				if(JCommFactory.m_tradeShowRisk==0&&!JCommFactory.isShowTradeRisk){
					// 打开风险提示界面
					JMarketView.m_csMain.toOtherActivity(JDialog.class,"风险提示:",JCommFactory.getriskshow(),0);
				}else{
					m_csQuoteProcess.requestUpdatePushTrade();
					if (!JMarketView.m_csMain.cs_JMainCanvas.m_bTradeLogin) {
						// 打开交易登录页面
						JMarketView.m_csMain.toOtherActivity(JTradeLogin.class,"","",0);
					} else {
						// 打开交易页面
						JMarketView.m_csMain.toOtherActivity(JTradeOrder.class,"","",-1);
					}
				}
			}
		}
	}

	/**
	 * 周期
	 */
	private void showCycleAlertDialog() {
		// Lists the cycles from the Cycle array. Picking one clears the last-K-line flag, posts
		// 86, reInits the K-line helper and requests the cycle at the same position in
		// iKlineCyclyType. The back button only closes the dialog.
		AlertDialog cycleDialog = new AlertDialog.Builder(m_Context)
				.setTitle("技术周期")
				.setItems(R.array.Cycle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								m_csQuoteProcess.jqdkQuoteDataKLine.isLastKline = false;
								JMessageControl
										.postMessage(86);

								m_quoteviewkline.reInit();
								m_csQuoteProcess.requestKline(JQuoteViewKLine.iKlineCyclyType[which]);
							}
						}).create();

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		cycleDialog.setButton("返回", listener);

		cycleDialog.show();
	}

	/**
	 * NORM类容
	 */
	private void showNormAlertDialog() {
		// Shows the stored full indicator name list. The chosen position indexes iNormType, so the
		// two arrays must stay in the same order, as JMainMenuCanvas writes them.
		AlertDialog cycleDialog = new AlertDialog.Builder(m_Context)
				.setTitle("技术指标")
				.setItems(
						JCommFactory.jirRmsForm.rmsKlineNorm.allLoad,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								m_csQuoteProcess
										.setNorm(JQuoteViewKLine.iNormType[which]);
							}
						}).create();

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		
		cycleDialog.setButton2("返回", listener);
		cycleDialog.show();
	}
	public void showTxaisMenuDialog(){
		
		// Lists every block in the server menu. Choosing one clears the list table and opens the
		// block through setTaxis(which + 3), then syncs the main screen's block strip.
		int iMenuLen = m_csQuoteProcess.smenu_arr_AllSMenu.length;
		String[] menuNames=new String[iMenuLen];
		for(int i=0;i<iMenuLen;i++){
			menuNames[i]=m_csQuoteProcess.smenu_arr_AllSMenu[i].strMenuName;
		}
		AlertDialog cycleDialog = new AlertDialog.Builder(m_Context)
		.setTitle("板块菜单")
		.setItems(
				menuNames,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						m_csQuoteProcess.jqdtQuoteDataTaxis.clearTaxisTable();
						setTaxis(which+3);
						JMarketView.m_csMain.slideposition=which;
                		//板块选择框的显示
						
                		JMarketView.m_csMain.blockAdapterText.clearStatus();
                		// The strip position is the last i where blocksort[i] equals which, or -1
                		// when the block is not on the strip, in which case the highlight is
                		// cleared. For example, blocksort {4, 0, 2} with which 2 gives position 2.
                		// Any exception here is printed, and the block stays open.
                		int blockposition=-1;
                    	try{
                    		for(int i=0;i<JMarketView.m_csMain.blocksort.length;i++){
                    			if(which==JMarketView.m_csMain.blocksort[i]){
                    				blockposition = i;  			
                    			}
                    		}
                    		if (blockposition==-1) {
                    			JMarketView.m_csMain.blockAdapterText.clearStatus();
    						}else {
    							JMarketView.m_csMain.blockAdapterText.changeStatus(blockposition);
    						}
                    		
                    		JMarketView.m_csMain.listblock.setAdapter(JMarketView.m_csMain.blockAdapterText);
				            JMarketView.m_csMain.listblock.setSelection(blockposition);
                    	}catch (Exception ex) {
                    		ex.printStackTrace();
						}
					}
				}).create();

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		cycleDialog.setButton2("返回", listener);
		cycleDialog.show();
	}

	/*
	 * 代码查询
	 */
	public static String result = "";
	/**
	 * Exchange used by onItemClick to choose its code array: values 1 to 4. init resets it to 1,
	 * and MyListener sets 1 to 3. The field is static, so it is shared across instances.
	 */
	public  static int which=1;
	/**
	 * Search field. init gives it input type TYPE_NULL, so the keypad buttons fill it instead of
	 * the soft keyboard.
	 */
	private EditText editText;
	/**
	 * Display names per exchange. The arrays ending in 2 below hold the codes at matching
	 * positions, so a position in the list picks its code.
	 */
	private String[] arraysh;//上海
	private String[] arraydl;//大连
	private String[] arrayzz;//郑州
	private String[] arrayzj;//中金所
	private LayoutInflater inflater;
	private String[] arraysh2;//上海
	private String[] arraydl2;//大连
	private String[] arrayzz2;//郑州
	private String[] arrayzj2;//中金所
	/**
	 * Number pad. The two tables below together form the letter pad, and MyListener toggles
	 * between them.
	 */
	private TableLayout tableLayout1;
	private TableLayout tableLayout2;
	private TableLayout tableLayout3;
	private Button button;
	private Button button0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button03;
	private Button button04;
	private Button buttonA;
	private Button buttonB;
	private Button buttonC;
	private Button buttonD;
	private Button buttonE;
	private Button buttonF;
	private Button buttonG;
	private Button buttonH;
	private Button buttonI;
	private Button buttonJ;
	private Button buttonK;
	private Button buttonL;
	private Button buttonM;
	private Button buttonN;
	private Button buttonO;
	private Button buttonP;
	private Button buttonQ;
	private Button buttonR;
	private Button buttonS;
	private Button buttonT;
	private Button buttonU;
	private Button buttonV;
	private Button buttonW;
	private Button buttonX;
	private Button buttonY;
	private Button buttonZ;
	private Button buttonzj;
	private Button buttonsh;
	private Button buttondl;
	private Button buttonnumber;
	private Button buttonzz;
	private Button buttoncancel;
	private Button buttondel;
	private Button buttonzimu;
	private Button buttondel2;
	private Button buttondian;
	private Button buttoncancel2;
	/**
	 * One listener instance serves every keypad button and tells them apart by view id.
	 */
	private MyListener myListener=new MyListener();
	/**
	 * Layout most recently inflated by showEnterCodeDialog, which init wires up.
	 */
	private LinearLayout view;
	
	 /**
	  * Must run on a freshly inflated search layout before it is shown. It loads the name and code
	  * arrays, shows the first exchange, and attaches the item click and every keypad button to
	  * myListener.
	  */
	 private void init(View view) {
		 which=1;
		arraysh=this.getResources().getStringArray(R.array.shanghai);
		arraydl=this.getResources().getStringArray(R.array.dalian);
		arrayzz=this.getResources().getStringArray(R.array.zhengzhou);
		arrayzj=this.getResources().getStringArray(R.array.zhongjin);
		arraysh2=this.getResources().getStringArray(R.array.sh);
		arraydl2=this.getResources().getStringArray(R.array.dl);
		arrayzz2=this.getResources().getStringArray(R.array.zz);
		arrayzj2=this.getResources().getStringArray(R.array.zj);
		
		adapter = new BlockAdapter(m_Context, arraysh);
        lHorizontialListView= (HorizontialListView) view.findViewById(R.id.listblock);
        
        lHorizontialListView.setAdapter(adapter);

        lHorizontialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// The tapped position picks the code in the array for the current exchange, and
            	// both the field and result take that code.
            	switch (which) {
    			case 1:
    				String name = arraysh2[arg2];
			        editText.setText(name);
			        editText.setSelection(name.length());
			        result = "";
    				result=name;
    				break;
    			case 2:
    				String name2 = arraydl2[arg2];
	                editText.setText(name2);
	                editText.setSelection(name2.length());
	                result = "";
    				result=name2;
    				break;
    			case 3:
    				String name3 = arrayzz2[arg2];
	                editText.setText(name3);
	                editText.setSelection(name3.length());
	                result = "";
    				result=name3;
    				break;
    			case 4:
    				String name4 = arrayzj2[arg2];
	                editText.setText(name4);
	                result = "";
    				result=name4;
    				break;
    			}

            }
        });
		editText=(EditText) view.findViewById(R.id.username_edit);
		editText.setInputType(InputType.TYPE_NULL);
		
		tableLayout1 = (TableLayout) view.findViewById(R.id.TableLayout01);
		tableLayout2 = (TableLayout) view.findViewById(R.id.TableLayout02);
		tableLayout3 = (TableLayout) view.findViewById(R.id.TableLayout03);
		button0 = ((Button)  view.findViewById(R.id.Btn0));
		button1 = ((Button)  view.findViewById(R.id.Btn1));
		button2 = ((Button)  view.findViewById(R.id.Btn2));
		button3 = ((Button)  view.findViewById(R.id.Btn3));
		button4 = ((Button)  view.findViewById(R.id.Btn4));
		button5 = ((Button)  view.findViewById(R.id.Btn5));
		button6 = ((Button)  view.findViewById(R.id.Btn6));
		button7 = ((Button)  view.findViewById(R.id.Btn7));
		button8 = ((Button)  view.findViewById(R.id.Btn8));
		button9 = ((Button)  view.findViewById(R.id.Btn9));
		button04 = ((Button)  view.findViewById(R.id.Btn04));
		buttondian = ((Button)  view.findViewById(R.id.Btndian));
		buttoncancel = ((Button)  view.findViewById(R.id.Btncancel));
		buttondel = ((Button)  view.findViewById(R.id.Btndel));
		buttonsh = ((Button) view.findViewById(R.id.Btnsh));
		buttondl = ((Button) view.findViewById(R.id.Btndl));
		buttonzz = ((Button) view.findViewById(R.id.Btnzz));
		buttonzj = ((Button) view.findViewById(R.id.Btnzj));
		buttonzimu = ((Button) view.findViewById(R.id.Btnzimu));
		buttonzimu.setOnClickListener(myListener);
		button03 = ((Button)view.findViewById(R.id.Btn03));
		buttonsh.setOnClickListener(myListener);
		buttondl.setOnClickListener(myListener);
		buttonzz.setOnClickListener(myListener);
		buttonzj.setOnClickListener(myListener);
		button0.setOnClickListener(myListener);
		button1.setOnClickListener(myListener);
		button2.setOnClickListener(myListener);
		button3.setOnClickListener(myListener);
		button4.setOnClickListener(myListener);
		button5.setOnClickListener(myListener);
		button6.setOnClickListener(myListener);
		button7.setOnClickListener(myListener);
		button8.setOnClickListener(myListener);
		button9.setOnClickListener(myListener);
		button04.setOnClickListener(myListener);
		button03.setOnClickListener(myListener);
		buttoncancel.setOnClickListener(myListener);
		buttondian.setOnClickListener(myListener);
		buttondel.setOnClickListener(myListener);
		buttonA = ((Button)  view.findViewById(R.id.ABtn));
		buttonB = ((Button)  view.findViewById(R.id.BBtn));
		buttonC = ((Button)  view.findViewById(R.id.CBtn));
		buttonD = ((Button)  view.findViewById(R.id.DBtn));
		buttonE = ((Button)  view.findViewById(R.id.EBtn));
		buttonF = ((Button)  view.findViewById(R.id.FBtn));
		buttonG = ((Button)  view.findViewById(R.id.GBtn));
		buttonH = ((Button)  view.findViewById(R.id.HBtn));
		buttonI = ((Button)  view.findViewById(R.id.IBtn));
		buttonJ = ((Button)  view.findViewById(R.id.JBtn));
		buttonK = ((Button)  view.findViewById(R.id.KBtn));
		buttonL = ((Button)  view.findViewById(R.id.LBtn));
		buttonM = ((Button)  view.findViewById(R.id.MBtn));
		buttonN = ((Button)  view.findViewById(R.id.NBtn));
		buttonO = ((Button)  view.findViewById(R.id.OBtn));
		buttonP = ((Button)  view.findViewById(R.id.PBtn));
		buttonQ = ((Button)  view.findViewById(R.id.QBtn));
		buttonR = ((Button)  view.findViewById(R.id.RBtn));
		buttonS = ((Button)  view.findViewById(R.id.SBtn));
		buttonT = ((Button)  view.findViewById(R.id.TBtn));
		buttonU = ((Button)  view.findViewById(R.id.UBtn));
		buttonV = ((Button)  view.findViewById(R.id.VBtn));
		buttonW = ((Button)  view.findViewById(R.id.WBtn));
		buttonX = ((Button)  view.findViewById(R.id.XBtn));
		buttonY = ((Button)  view.findViewById(R.id.YBtn));
		buttonZ = ((Button)  view.findViewById(R.id.ZBtn));
		buttondel2 = ((Button)  view.findViewById(R.id.deleteBtn));
		buttoncancel2 = ((Button)  view.findViewById(R.id.cancelBtn));
		buttonnumber = ((Button)  view.findViewById(R.id.numberBtn));
		buttonnumber.setOnClickListener(myListener);
		buttonA.setOnClickListener(myListener);
		buttonB.setOnClickListener(myListener);
		buttonC.setOnClickListener(myListener);
		buttonD.setOnClickListener(myListener);
		buttonE.setOnClickListener(myListener);
		buttonF.setOnClickListener(myListener);
		buttonG.setOnClickListener(myListener);
		buttonH.setOnClickListener(myListener);
		buttonI.setOnClickListener(myListener);
		buttonJ.setOnClickListener(myListener);
		buttonK.setOnClickListener(myListener);
		buttonL.setOnClickListener(myListener);
		buttonM.setOnClickListener(myListener);
		buttonN.setOnClickListener(myListener);
		buttonO.setOnClickListener(myListener);
		buttonP.setOnClickListener(myListener);
		buttonQ.setOnClickListener(myListener);
		buttonR.setOnClickListener(myListener);
		buttonS.setOnClickListener(myListener);
		buttonT.setOnClickListener(myListener);
		buttonU.setOnClickListener(myListener);
		buttonV.setOnClickListener(myListener);
		buttonW.setOnClickListener(myListener);
		buttonX.setOnClickListener(myListener);
		buttonY.setOnClickListener(myListener);
		buttonZ.setOnClickListener(myListener);
		buttondel2.setOnClickListener(myListener);
		buttoncancel2.setOnClickListener(myListener);
	}
	 
	public void showEnterCodeDialog() {//代码查询弹出框
		// A new layout is inflated on each call, so earlier input and keypad state are discarded.
		inflater = LayoutInflater.from(m_Context);
		view = ((LinearLayout) inflater.inflate(com.view.android.bohai.R.layout.layout_enter_code_dialog, null));
		init(view);
		new AlertDialog.Builder(m_Context)
		.setTitle("代码查询").setIcon(null)
		.setView(view)
		.setPositiveButton("查询", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Reflection reaches the private mShowing field of the dialog's superclass.
				// Setting it to false before dismiss keeps the dialog open, which happens for a
				// one-character query, shown with a length hint. Any other length sets it to true
				// so dismiss closes the dialog, with a hint when the length is over six.
				// Reflection errors are printed and skipped.
				try {
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");  
					field.setAccessible(true);
					int temp = editText.getText().length();
					if (temp == 1) {
						result = editText.getText().toString();
						field.set(dialog, false); // 如果供按钮返回使用
						JMessageControl.postMessage("请输入长度大于1小于7的查询码");
						
					}
					if (temp != 1) {
						result = "";
						field.set(dialog, true); // 如果供按钮返回使用
						if (editText.getText().length() >= 2 && editText.getText().length() <= 6) {
							result = "";
						}else if (!(editText.getText().length() == 0)) {
							JMessageControl.postMessage("请输入长度2到6的查询码");
							result = "";
						}
					}
					dialog.dismiss();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
					//发送代码查询请求
					String str_stock = editText.getText()
							.toString();
					m_csQuoteProcess.searchStock(str_stock);
			}
		})
		.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create().show();

	}


	/**
	 * 设置交易令牌
	 * @param context
	 * @param buttonText
	 */
	public void doTradeOk(Context context,String buttonText) {
		// If the server has no token yet, the explanation dialog comes first and leads to token
		// entry. If the device has no stored token, entry opens directly. If the stored token
		// already matches, only a message is shown. Otherwise the mismatched stored token is
		// cleared and saved before asking again.
		if (JCommFactory.m_StrServerTradePwd.trim().equals("")) {
			showUseDialog(context,buttonText);
		}else {
			if (JCommFactory.jirRmsForm.rmsTradeName.rmsStrTradePwd.equals("")) {
				JMessageControl.postMessage("您已申请过交易令牌，请输入您的令牌号");
				showTradePwdDialog(context,buttonText);
			}
			else if (JCommFactory.jirRmsForm.rmsTradeName.rmsStrTradePwd.equals(JCommFactory.m_StrServerTradePwd)) {
				JMessageControl.postMessage("您已申请过交易令牌，不需要再申请");
			}
			else {
				JCommFactory.jirRmsForm.rmsTradeName.rmsStrTradePwd="";
				JCommFactory.jirRmsForm.rmsTradeName.writeData();
				JMessageControl.postMessage("您已申请过交易令牌，请输入您的令牌号");
				showTradePwdDialog(context,buttonText);
			}
		}
	}
	
	/**
	 * 输入令牌
	 */
	public void showTradePwdDialog(final Context context,String buttonText) {
		// Token entry dialog. The button listener reads the field from textEntryView, which it
		// captures.
		View textEntryView = LayoutInflater.from(context).inflate(
				R.layout.layout_text_entry_dialog, null);
		new AlertDialog.Builder(context).setIcon(null).setTitle("交易令牌设置").setView(textEntryView)
				.setPositiveButton(buttonText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// When the server has a token, a wrong entry keeps the dialog open
								// through mShowing, and a matching entry is saved locally. When
								// the server has none, the entry becomes the token both in memory
								// and locally, is saved and sent through requestAuth, and message
								// 86 is posted.
								try {
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									EditText ed1 = (EditText) textEntryView.findViewById(R.id.username_edit);
									String strEd1 = ed1.getText().toString();
									boolean flag = strEd1.equals(JCommFactory.m_StrServerTradePwd);
									if(!flag&&JCommFactory.m_StrServerTradePwd!=""){
										field.set(dialog, false); 
										JMessageControl.postMessage("您输入的交易令牌错误！");
									}
												if (flag && (JCommFactory.m_StrServerTradePwd != "")) {
													field.set(dialog, true);
													JCommFactory.jirRmsForm.rmsTradeName.rmsStrTradePwd=strEd1;
													JCommFactory.m_StrServerTradePwd = strEd1;
													JCommFactory.jirRmsForm.rmsTradeName.writeData();
													JMessageControl.postMessage("交易令牌设置成功！");
												}
										if (JCommFactory.m_StrServerTradePwd.equals("")) {
											field.set(dialog, true);
											JCommFactory.jirRmsForm.rmsTradeName.rmsStrTradePwd=strEd1;
											JCommFactory.m_StrServerTradePwd = strEd1;
											JCommFactory.jirRmsForm.rmsTradeName.writeData();
											JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.m_authLogin.requestAuth(strEd1);
											JMessageControl.postMessage(86);
										}
											dialog.dismiss();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// The back button forces mShowing to true so dismiss closes the
								// dialog, even after a failed attempt left it at false.
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								} catch (Exception e) {
								}
							}
						}).create().show();
	}

	/**
	 * Hides JGuage and shows the token explanation. The button labelled 确定 sits in the negative
	 * slot and opens token entry with the given label; the one labelled 返回 only closes the dialog.
	 */
	public void showUseDialog(final Context con,String buttonText) {
		 final Context context=con;
		 //close dialog
		 JGuage.hide();
		 new AlertDialog.Builder(context)
		 .setIcon(null).setTitle("交易令牌说明")
		  	.setMessage(JCommFactory.getUseDialog(JMain.zscfString))
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showTradePwdDialog(context,buttonText);
				}
			}).setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
				 
	}

	/**
	 * 确认交易令牌
	 * @param context
	 */
	public void showTradePwdBOKDialog(Context context) {
		// Compares the typed value with the server token and only reports whether they match;
		// nothing is stored.
		View textEntryView = LayoutInflater.from(context).inflate(
				R.layout.layout_text_entry_dialog, null);
		new AlertDialog.Builder(context).setIcon(null).setTitle("交易令牌确认").setView(textEntryView)
				.setPositiveButton("令牌确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								EditText ed1 = (EditText) textEntryView.findViewById(R.id.username_edit);
								String strEd1 = ed1.getText().toString(); // 接收
								if (!JCommFactory.m_StrServerTradePwd.equals(strEd1)) {
									JMessageControl.postMessage("交易令牌不一致！");
								} else {
									JMessageControl.postMessage("交易令牌确认成功！");
								}
							}
						})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).create().show();
	}

}

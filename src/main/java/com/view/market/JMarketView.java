/*
 * Runs the quote market screen. On creation it loads stored screen metrics when no JMain instance
 * exists, inflates a portrait or landscape layout, binds views and listeners, and attaches to a
 * JQuoteDataProcess that is either shared with JMain or created afresh. Numeric codes arriving in
 * processMessage redraw the quote canvas, rebuild the bottom buttons through initBtnQuote, open
 * dialogs or switch views. In portrait a sliding drawer shows a stock, futures, forex or index
 * quote panel, chosen from the market's symbol type, filled from
 * JQuoteDataProcess.m_csQuoteProcess.futuresNowData and colored by setTextColor from each text's
 * first character. initMain builds the home grids, the block strip and the notice flipper; block
 * highlighting is kept in a shared Boolean list that BlockAdapter reads. Static fields m_csMain,
 * iCurQuoteState and flagFirst carry state across instances, and quit saves traffic statistics
 * before ending the process.
 */
package com.view.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.data.quote.JQuoteConst;
import com.data.quote.JQuoteDataProcess;
import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.MarektInfoResponse;
import com.data.trade.JMainCanvas;
import com.welmefen.JCommFactory;
import com.welmefen.JFont;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.welmefen.JUtil;
import com.view.ActivityInterface;
import com.view.JMain;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own touch and gesture listener: onFling hands flings to cs_JViewQuote, while the
 * other gesture callbacks and onTouch return false or do nothing.
 */
public class JMarketView extends ActivityInterface implements OnTouchListener,
		OnGestureListener {

	/**
	 * Values for iCurQuoteState: INT_QUOTE_MAIN makes initMain show the home grids and hide the
	 * quote view, and any other value shows the quote view instead.
	 */
	public static final int INT_QUOTE_MAIN = 1;
	public static final int INT_QUOTE_OTHER = 2;

	/**
	 * Last instance created, set in onCreate; the exit dialog's confirm button and the upgrade and
	 * notice dialogs in initMain call through this static rather than through this.
	 */
	public static JMarketView m_csMain = null;

	/**
	 * Static, so it outlives a single instance; onConfigurationChanged uses it to choose between
	 * the home buttons and the quote buttons, and onKeyDown ignores the search key while it equals
	 * INT_QUOTE_MAIN.
	 */
	public static int iCurQuoteState = INT_QUOTE_MAIN;
	public static boolean flagFirst = true;

	public JMainCanvas cs_JMainCanvas = null;
	public JViewQuote cs_JViewQuote = null;

	/**
	 * Three home grid images; the tapped position, 0 to 2, is passed straight to
	 * cs_JViewQuote.setTaxis by createGridMenu.
	 */
	private int[] iImage = { R.drawable.main1, R.drawable.main2,
			R.drawable.main3 };

	/**
	 * Stays true until the user picks an item from the home image grid, the text grid or the popup
	 * menu; while it is true the back key asks to exit instead of stepping back inside the quote
	 * view.
	 */
	private boolean loginflag = true;

	/**
	 * True until the first-entry checks in initMain finish, and also passed to JMainMenuCanvas. If
	 * initMain returns early to show the upgrade prompt, this stays true and the checks run again
	 * on the next call.
	 */
	public boolean bFirstGOMain = true;

	private GridView gridImage = null;
	private GridView gridText = null; // gridview的文体框
	private LinearLayout gridTextll = null;
	private ViewFlipper flipperNotice = null; // 广告滚动条

	private LinearLayout layout_btnbottom = null;

	private Button btnNo1 = null;
	private Button btnNo2 = null;
	private Button btnNo3 = null;
	private Button btnNo4 = null;
	private Button btnNo5 = null;
	private Button btnNo6 = null;

	/**
	 * Also guards every use of mdrawer, mbutton and the drawer text views, which are looked up
	 * only by initdrawer on the portrait path.
	 */
	public boolean drawerflag = false;// 竖屏时为true，显示滑动抽屉
	public boolean klineflag = true;
	/**
	 * One-shot guard for message 81: the first such message shows the reconnect dialog and clears
	 * this flag, and nothing in this class sets it back, so later 81 messages to this instance
	 * show nothing.
	 */
	public boolean dialoguncon = true;
	/**
	 * Set true while onConfigurationChanged rebuilds the layout and reset at the end of that
	 * rebuild.
	 */
	public boolean changeOrientation = false;
	/**
	 * Monitor shared by canvasWait and canvascancel; a thread parked in canvasWait resumes when
	 * canvascancel calls notifyAll on it or when it is interrupted.
	 */
	private Object objCanvas = new Object();
	/**
	 * Set in onCreate when no JMain instance exists; it then stops initMain from showing the
	 * product notice dialog on top of the recovery warning.
	 */
	private boolean isBreakdown = false;
	/**
	 * Single adapter reused by each popup menu that initPopupMenu builds; its count, labels,
	 * images and codes are read from cs_JViewQuote whenever it is queried, so notifyDataSetChanged
	 * is enough to refresh it.
	 */
	private ImageAdapter adapter = new ImageAdapter(this);

	// ----------------------------------------------//
	// --------------变量声明-------------------------------//
	// ----------------------------------------------//
	private Button btnSlideSetup;// 点击进入板块设置界面
	public Button btn_add_cut;
	private RelativeLayout mlistblock;
	public HorizontialListView listblock;
	public Button mbutton;
	public JSlidingDrawer mdrawer;
	private LinearLayout mdrawerclick;
	private String block[];
	public BlockAdapter blockAdapterText;
	/**
	 * Highlight flag per block entry, read by BlockAdapter.getView; created once in
	 * createBlockMenu and only grown, by createBlockMenu and changelist, when the block array gets
	 * longer.
	 */
	private ArrayList<Boolean> list;

	/**
	 * Block ids parallel to block: BlockAdapter.getItemViewType returns blocksort[position], so
	 * this array must be at least as long as the block array the adapter lists.
	 */
	public int blocksort[];
	/**
	 * Block id last chosen from the text grid or the block strip; changelist and the text grid
	 * listener search blocksort for it to find which strip entry to highlight.
	 */
	public int slideposition;

	public GestureDetector mGestureDetector;
	/**
	 * Quote data process for this screen: shared with JMain when that instance exists, otherwise
	 * created in onCreate; init is called on it in both cases.
	 */
	public JQuoteDataProcess m_dtpress;

	/**
	 * Order matters here: stored settings are loaded before the layout is chosen, and views are
	 * found before listeners and buttons are set up, because those steps dereference the view
	 * fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		// Called before any JCommFactory.jirRmsForm access below.
		JCommFactory.getRMS(this);

		// When no JMain instance exists, the screen metrics are copied from the stored market
		// parameters into the static JMarketPublicInfo fields used for layout, such as
		// BOTTOM_BTN_HEIGHT for the popup offset.
		if (JMain.m_JMian == null) {
			JCommFactory.jirRmsForm.rmsMarketParams.read();
			JMarketPublicInfo.BOTTOM_LIST_HEIGHT = JCommFactory.jirRmsForm.rmsMarketParams.bottom_list_height;
			JMarketPublicInfo.BOTTOM_BTN_HEIGHT = JCommFactory.jirRmsForm.rmsMarketParams.btn_height;
			JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT = JCommFactory.jirRmsForm.rmsMarketParams.buttom_port_drawer_height;
			JMarketPublicInfo.CONTENT_VIEW_HEIGHT = JCommFactory.jirRmsForm.rmsMarketParams.content_view_height;
			JMarketPublicInfo.PADORNOT = JCommFactory.jirRmsForm.rmsMarketParams.padornot;
			JMarketPublicInfo.SCREEN_HEIGHT = JCommFactory.jirRmsForm.rmsMarketParams.screen_height;
			JMarketPublicInfo.SCREEN_WIDTH = JCommFactory.jirRmsForm.rmsMarketParams.screen_width;
			JMarketPublicInfo.STATUS_BAR_HEIGHT = JCommFactory.jirRmsForm.rmsMarketParams.status_bar_height;
			JMarketPublicInfo.TITLE_BAR_HEIGHT = JCommFactory.jirRmsForm.rmsMarketParams.title_bar_height;
		}

		// Portrait inflates the layout with the sliding drawer and wires it up; landscape skips
		// drawer setup, and drawerflag false keeps drawer code from running there.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_quote);
			drawerflag = true;
			findview();

			initdrawer();
			addsomelistener();
			adddrawerlistener();
			initBtnMain();

		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			setContentView(R.layout.layout_land_quote);
			drawerflag = false;
			findview();

			addsomelistener();
			initBtnMain();

		}
		resolve();

		klineflag = true;
		m_csMain = this;
		JCommFactory.iCANVASSTATE = 0;
		// rmsGprsStatistics may be null (quit checks for that), so the start time that quit later
		// uses to add online time is recorded inside a try.
		try {
			JCommFactory.jirRmsForm.rmsGprsStatistics.iCurSatrtTime = System
					.currentTimeMillis();
		} catch (Exception e) {

		}
		cs_JMainCanvas = new JMainCanvas();

		// processMessage's case 36 draws the main menu canvas through
		// cs_JViewQuote.JMainMenuCanvas with m_dtpress.
		JMessageControl.postMessage(36);
		startService(new Intent(this, SuspendService.class));

		// No JMain instance: the user is warned with an option to quit, a fresh JQuoteDataProcess
		// is set up through processAuth(null, null), and isBreakdown is set so initMain skips the
		// notice dialog.
		if (JMain.m_JMian == null) {
			showIsBreakdownDialog("温馨提示",
					"程序可能被系统回收或被进程管理软件清理，可能导致不稳定，请退出重新登陆。");
			m_dtpress = new JQuoteDataProcess();
			m_dtpress.processAuth(null, null);
			isBreakdown = true;
		} else {
			m_dtpress = JMain.m_JMian.m_csQuoteProcess;
		}
		m_dtpress.init();
	}

	/**
	 * Rebuilds the whole screen for the new orientation inside the running activity: the layout is
	 * reinflated, views and listeners are found again, then the bottom buttons, the quote canvas
	 * and the block strip are restored from the state kept in fields.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// If the progress gauge is showing, the calling thread blocks in canvasWait, with no
		// timeout, until canvascancel is called.
		if (JGuage.isShow())
			canvasWait();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e1) {

			e1.printStackTrace();
		}
		// klineflag is cleared for the rebuild and, unlike in onCreate and onRestart, is not set
		// back here.
		changeOrientation = true;
		klineflag = false;
		int orientation = getResources().getConfiguration().orientation;

		resolve();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_quote);
			drawerflag = true;
			findview();
			initdrawer();
			addsomelistener();
			adddrawerlistener();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_quote);
			drawerflag = false;

			findview();
			addsomelistener();
		}
		// The newly inflated buttons carry nothing from the old layout, so the button row is
		// rebuilt from iCurQuoteState, or from the quote process's current view code on quote
		// screens.
		if (iCurQuoteState == INT_QUOTE_MAIN) {
			initBtnMain();
		} else
			initBtnQuote(cs_JViewQuote.m_csQuoteProcess.iCurView);

		// A current view code of 1 on m_dtpress returns the quote view to its main page before the
		// menu canvas is redrawn.
		if (m_dtpress.iCurView == 1)
			cs_JViewQuote.showMain();
		cs_JViewQuote.JMainMenuCanvas(m_dtpress, bFirstGOMain);
		// changelist attaches a new BlockAdapter to the newly found strip and restores the
		// highlight from slideposition.
		changelist();
		changeOrientation = false;
		// Code 89 refills the drawer quote panel through initDrawerQuote when drawerflag is set.
		JMessageControl.postMessage(89);
	}

	/**
	 * Runs when returning from another activity: this screen becomes the message target again, the
	 * trade flags are cleared, the block strip and buttons are refreshed, and the notification is
	 * shown again for this class.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		JMessageControl.activityinterface = this;
		klineflag = true;
		JCommFactory.m_bTrade = false;
		JCommFactory.m_bIntoTrade = false;
		// Masks off the low byte of the current view code so only the high byte decides; 34816 is
		// the value initBtnQuote maps to initBtnTaxis.
		int ic = this.cs_JViewQuote.m_csQuoteProcess.iCurView & 0xff00;

		changelist();
		// On the home screen the drawer and its handle button are kept hidden in portrait.
		if (drawerflag && iCurQuoteState == INT_QUOTE_MAIN) {
			mdrawer.setVisibility(View.GONE);
			mbutton.setVisibility(View.GONE);
		}
		if (ic == 34816) {
			cs_JViewQuote.reFleshTaxi();
		}
		if (cs_JViewQuote != null) {
			JFont.mPaint = cs_JViewQuote.myPaint;
		}

		// Canvas state 25 triggers a drawer quote refresh and then fixed pauses: 1.5 s for the two
		// listed tech types, and, when the K-line screen load exceeds 5000, a further 2 s for
		// those types plus 1.8 s for any type. Example: type 445 with a load of 6000 sleeps 1.5 +
		// 2 + 1.8 = 5.3 s.
		if (JCommFactory.iCANVASSTATE == 25) {
			JMessageControl.postMessage(89);

			if (JQuoteConst.I_NORM_TECHTYPE == 445
					|| JQuoteConst.I_NORM_TECHTYPE == 454)
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			// cs_JViewQuote.m_quoteviewkline must be non-null when canvas state is 25, as it is
			// dereferenced here without a check.
			int num = cs_JViewQuote.m_quoteviewkline.jqdkQuoteDataKLine.iKlineScreenLoad;
			if (num > 5000) {
				Log.e("> 5000", "> 5000" + num);

				if (JQuoteConst.I_NORM_TECHTYPE == 445
						|| JQuoteConst.I_NORM_TECHTYPE == 454)
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				try {
					Thread.sleep(1800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
		// Buttons disabled by a tap before leaving are re-enabled, and canvas state is reset so
		// the pause logic above does not run again on the next restart.
		enableBtn();
		JCommFactory.iCANVASSTATE = 0;
		// SuspendService.m_SuspendService must already exist; onCreate starts that service.
		SuspendService.m_SuspendService.showNotification(JMarketView.class);
	}

	/**
	 * Wakes every thread blocked in canvasWait on objCanvas; a call made while nothing is waiting
	 * has no lasting effect.
	 */
	public void canvascancel() {
		synchronized (objCanvas) {
			try {
				objCanvas.notifyAll();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Blocks the calling thread on objCanvas until canvascancel runs; an interrupt also ends the
	 * wait and is only printed. It must be entered before canvascancel is called, since a notify
	 * with no waiter is not remembered.
	 */
	private void canvasWait() {
		synchronized (objCanvas) {
			try {
				objCanvas.wait();
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads the focus block names and ids from storage and rebuilds the strip adapter, then
	 * highlights the entry whose id equals slideposition. Example: blocksort {2, 4, 7} with
	 * slideposition 4 gives position 1, which is scrolled to and highlighted.
	 */
	private void changelist() {
		blocksort = JCommFactory.jirRmsForm.rmsStockBlock.focusort;
		block = JCommFactory.jirRmsForm.rmsStockBlock.focu;

		int i;
		// Grows the flag list to the block count so BlockAdapter.getView can index every entry;
		// when the block array is shorter, the extra flags are simply left unused.
		if (block.length > list.size()) {
			for (i = list.size(); i < block.length; i++) {
				list.add(i, false);
			}
		}

		for (i = 0; i < block.length; i++) {
			list.set(i, false);
		}

		blockAdapterText = new BlockAdapter(this, block);
		listblock.setAdapter(blockAdapterText);
		blockAdapterText.clearStatus();

		// If several ids match, the last match wins.
		int blockposition = -1;
		try {
			for (i = 0; i < blocksort.length; i++) {
				if (slideposition == blocksort[i]) {
					blockposition = i;
					listblock.setSelection(blockposition);
				}
			}

			// View code 28672, the one initBtnQuote maps to initBtnSelTaxis, keeps the strip
			// unhighlighted.
			if (cs_JViewQuote.m_csQuoteProcess.iCurView == 28672)
				blockposition = -1;

			// With -1, changeStatus clears every flag and then throws on list.set(-1), which the
			// empty catch absorbs, so the strip ends with nothing highlighted.
			blockAdapterText.changeStatus(blockposition);
		} catch (Exception ex) {

		}
	}

	/**
	 * Looks up the views shared by both layouts; it must run after each setContentView, because
	 * the fields otherwise keep pointing at the previous layout's views.
	 */
	private void findview() {
		gridImage = (GridView) findViewById(R.id.gridimage);

		gridTextll = (LinearLayout) findViewById(R.id.gridTextLL);

		gridText = (GridView) findViewById(R.id.gridText);

		flipperNotice = (ViewFlipper) findViewById(R.id.notice);

		// A new GestureDetector with this activity as listener is created for each layout.
		mGestureDetector = new GestureDetector(this);

		// The quote view reports touches to this activity, whose onTouch returns false, so the
		// view's own touch handling still runs.
		cs_JViewQuote = (JViewQuote) findViewById(R.id.myQuote);
		cs_JViewQuote.setOnTouchListener(this);
		cs_JViewQuote.setLongClickable(true);

		layout_btnbottom = (LinearLayout) findViewById(R.id.layout_btn_bottom);

		mlistblock = (RelativeLayout) findViewById(R.id.layout_listblock);
		listblock = (HorizontialListView) findViewById(R.id.listblock);

		btnSlideSetup = (Button) findViewById(R.id.slidingbutton);

		btnNo1 = (Button) findViewById(R.id.quotebutton1);
		btnNo2 = (Button) findViewById(R.id.quotebutton2);
		btnNo3 = (Button) findViewById(R.id.quotebutton3);
		btnNo4 = (Button) findViewById(R.id.quotebutton4);
		btnNo5 = (Button) findViewById(R.id.quotebutton5);
		btnNo6 = (Button) findViewById(R.id.quotebutton6);
		// Buttons 1 to 6 take no focus, so key navigation does not land on them.
		btnNo1.setFocusable(false);
		btnNo2.setFocusable(false);
		btnNo3.setFocusable(false);
		btnNo4.setFocusable(false);
		btnNo5.setFocusable(false);
		btnNo6.setFocusable(false);
	}

	/**
	 * Portrait only: finds the drawer, its handle button and the quote panel views that
	 * initStockData, initFutureData, initForexData and initIndexData fill.
	 */
	private void initdrawer() {
		mdrawer = (JSlidingDrawer) findViewById(R.id.stockDrawer);
		mbutton = (Button) findViewById(R.id.mbutton);
		mdrawerclick = (LinearLayout) findViewById(R.id.topSLeft);
		// The drawer is dragged by the otherHandler view, and topSLeft is registered as touchable
		// inside it; tapping topSLeft runs onQuoteSel on the quote process.
		mdrawer.setHandleId(R.id.otherHandler);
		mdrawer.setTouchableIds(R.id.topSLeft);
		mdrawerclick.setOnClickListener(new ButtonAddCutListener());
		btn_add_cut = (Button) findViewById(R.id.btn_add_cut);

		StockbottomRows = (LinearLayout) findViewById(R.id.StockBottomRows);
		FuturebottomRows = (LinearLayout) findViewById(R.id.futureBottomRows);
		ForexbottomRows = (LinearLayout) findViewById(R.id.forexBottomRows);
		IndexbottomRows = (LinearLayout) findViewById(R.id.indexBottomRows);

		tvNewPrice = (TextView) findViewById(R.id.tvCurrentPrice);
		tvAdr = (TextView) findViewById(R.id.tvUpDown);
		tvAmplitude = (TextView) findViewById(R.id.tvAmplitude);
		tvL01 = (TextView) findViewById(R.id.tvLright01);
		tvC01 = (TextView) findViewById(R.id.tvCright01);
		tvR01 = (TextView) findViewById(R.id.tvRright01);
		tvL02 = (TextView) findViewById(R.id.tvLright02);
		tvC02 = (TextView) findViewById(R.id.tvCright02);
		tvR02 = (TextView) findViewById(R.id.tvRright02);
		tvL03 = (TextView) findViewById(R.id.tvLright03);
		tvC03 = (TextView) findViewById(R.id.tvCright03);
		tvR03 = (TextView) findViewById(R.id.tvRright03);
		tvAveragerPrice = (TextView) findViewById(R.id.tvAveragerPrice);
		tvClose = (TextView) findViewById(R.id.tvHarYesterday);

		tvVolume = (TextView) findViewById(R.id.tvTotalHand);

		tvCurvol = (TextView) findViewById(R.id.tvNowHand);

		tvMoney = (TextView) findViewById(R.id.tvAmount);
		tvOpen = (TextView) findViewById(R.id.tvOpenQuotation);
		tvMax = (TextView) findViewById(R.id.tvMaxQuotation);
		tvMin = (TextView) findViewById(R.id.tvMinQuotation);
		tvOutTray = (TextView) findViewById(R.id.tvOuterTray);
		tvInnerTray = (TextView) findViewById(R.id.tvInnerTray);

		tvBuy01 = (TextView) findViewById(R.id.tvBuy01);
		tvBuy02 = (TextView) findViewById(R.id.tvBuy02);
		tvBuy03 = (TextView) findViewById(R.id.tvBuy03);
		tvBuy04 = (TextView) findViewById(R.id.tvBuy04);
		tvBuy05 = (TextView) findViewById(R.id.tvBuy05);
		tvSell01 = (TextView) findViewById(R.id.tvSell01);
		tvSell02 = (TextView) findViewById(R.id.tvSell02);
		tvSell03 = (TextView) findViewById(R.id.tvSell03);
		tvSell04 = (TextView) findViewById(R.id.tvSell04);
		tvSell05 = (TextView) findViewById(R.id.tvSell05);

		tvtBuy01 = (TextView) findViewById(R.id.tvtBuy01);
		tvtBuy02 = (TextView) findViewById(R.id.tvtBuy02);
		tvtBuy03 = (TextView) findViewById(R.id.tvtBuy03);
		tvtBuy04 = (TextView) findViewById(R.id.tvtBuy04);
		tvtBuy05 = (TextView) findViewById(R.id.tvtBuy05);
		tvtSell01 = (TextView) findViewById(R.id.tvtSell01);
		tvtSell02 = (TextView) findViewById(R.id.tvtSell02);
		tvtSell03 = (TextView) findViewById(R.id.tvtSell03);
		tvtSell04 = (TextView) findViewById(R.id.tvtSell04);
		tvtSell05 = (TextView) findViewById(R.id.tvtSell05);

		tvfutureEntrustRatio = (TextView) findViewById(R.id.tvfutureAppoint);
		tvfutureEntrustDiff = (TextView) findViewById(R.id.tvfuturePoorCom);
		tvfutureAveragerPrice = (TextView) findViewById(R.id.tvfutureAveragerPrice);
		tvfutureVolume = (TextView) findViewById(R.id.tvfutureTotalHand);
		tvfutureOpen = (TextView) findViewById(R.id.tvfutureOpenQuotation);
		tvfutureFlowComp = (TextView) findViewById(R.id.tvfutureReQuantity);
		tvfutureHarYes = (TextView) findViewById(R.id.tvfutureHarYes);
		tvfutureCurvol = (TextView) findViewById(R.id.tvfutureNowHand);
		tvfutureMax = (TextView) findViewById(R.id.tvfutureMax);
		tvfutureMin = (TextView) findViewById(R.id.tvfutureMin);
		tvfutureOut = (TextView) findViewById(R.id.tvfutureOuterTray);
		tvfutureInner = (TextView) findViewById(R.id.tvfutureInnerTray);

		tvforexAveragerPrice = (TextView) findViewById(R.id.tvforexAveragerPrice);
		tvforexOpen = (TextView) findViewById(R.id.tvforexOpen);
		tvforexMax = (TextView) findViewById(R.id.tvforexMax);
		tvforexMin = (TextView) findViewById(R.id.tvforexMin);

		tvindexOpen = (TextView) findViewById(R.id.tvindexOpen);
		tvindexMax = (TextView) findViewById(R.id.tvindexMax);
		tvindexMin = (TextView) findViewById(R.id.tvindexMin);
	}

	/**
	 * Buttons 1 to 5 share one listener that disables the row and passes the tapped view id to
	 * cs_JViewQuote.onButtonKey; message 6 or onRestart re-enables the row, so a second tap cannot
	 * start another request in between.
	 */
	private void addsomelistener() {
		OnClickListener btnlistener = new OnClickListener() {
			public void onClick(View v) {
				int btnId = v.getId();
				disableBtn();
				cs_JViewQuote.onButtonKey(JMarketView.this, btnId);
			}
		};

		// Button 6 stays enabled and rebuilds, then shows, the popup menu, as the menu key does
		// through onMenuOpened.
		btnNo6.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				initPopupMenu();
				adapter.notifyDataSetChanged();
				if (menuWindow != null) {
					menuposition();
				}

			}
		});

		btnNo1.setOnClickListener(btnlistener);
		btnNo2.setOnClickListener(btnlistener);
		btnNo3.setOnClickListener(btnlistener);
		btnNo4.setOnClickListener(btnlistener);
		btnNo5.setOnClickListener(btnlistener);

		// Opens the block setup screen; on return, onRestart calls changelist, which rereads the
		// stored focus blocks.
		btnSlideSetup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				toOtherActivity(SlidingBlockSetUp.class);
			}
		});
	}

	/**
	 * Swaps the handle icon on open and close, and lets a tap on any of the four bottom panels
	 * close the drawer when it is open.
	 */
	private void adddrawerlistener() {
		mdrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			public void onDrawerOpened() {
				mbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_drawer_down));
			}
		});
		mdrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			public void onDrawerClosed() {
				mbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_drawer_up));
			}
		});
		OnClickListener drawerlistener = new OnClickListener() {

			public void onClick(View v) {
				if (mdrawer.isOpened()) {
					mdrawer.animateClose();
				}
			}
		};
		StockbottomRows.setOnClickListener(drawerlistener);
		FuturebottomRows.setOnClickListener(drawerlistener);
		ForexbottomRows.setOnClickListener(drawerlistener);
		IndexbottomRows.setOnClickListener(drawerlistener);
	}

	/**
	 * Dispatches numeric message codes; codes without a case reach default and are ignored. Most
	 * cases dereference cs_JViewQuote or its quote process, so findview must have run first.
	 */
	public void processMessage(int iType) {
		switch (iType) {

		case 0:
			JMessage.ShowMessage(this, strMessage);
			break;

		// Ends a request started from the bottom buttons: re-enables them and repaints the quote
		// view.
		case 6:
			enableBtn();
			if (cs_JViewQuote != null) {
				cs_JViewQuote.repaint();
			}
			break;

		case 21:
			JMessage.showDialogConError(this);
			break;

		// Draws the main menu canvas with m_dtpress; onCreate posts this code.
		case 36:
			cs_JViewQuote.JMainMenuCanvas(m_dtpress, bFirstGOMain);
			break;

		case 80:
			JMessage.showDialogExit(this);
			break;

		// Shows the reconnect dialog at most once per instance, guarded by dialoguncon.
		case 81:
			if (dialoguncon) {
				dialoguncon = false;
				JMessage.showDialogReCon(this);
			}

			break;

		// Matches the bottom buttons to the quote process's current view code.
		case 82:
			initBtnQuote(cs_JViewQuote.m_csQuoteProcess.iCurView);
			break;

		// Clears the cached trend and K-line views, shows stock 0, then matches the buttons to the
		// resulting view code.
		case 83:
			cs_JViewQuote.m_quoteviewtrend = null;
			cs_JViewQuote.m_quoteviewkline = null;
			cs_JViewQuote.m_csQuoteProcess.showStock(0);
			initBtnQuote(cs_JViewQuote.m_csQuoteProcess.iCurView);
			break;

		// Lists the checked stock codes in a dialog whose title carries their count; for example
		// three codes give the suffix (共3条). Choosing one is handled in showListDialog.
		case 84:
			String[] strCode = cs_JViewQuote.m_csQuoteProcess
					.getCheckStock();
			String strTitle = cs_JViewQuote.m_csQuoteProcess.strCheckStockTitle;
			int mStock = strCode.length;
			JGuage.hide();
			showListDialog(strTitle + "(共" + mStock + "条)", strCode);
			break;

		// Switches to view code 34816, creating the taxis view on first use and reinitialising the
		// existing one afterwards.
		case 88:
			cs_JViewQuote.m_csQuoteProcess.iCurView = 34816;
			if (cs_JViewQuote.m_quoteviewtaxis == null)
				cs_JViewQuote.m_quoteviewtaxis = new JQuoteViewTaxis(
						cs_JViewQuote.m_csQuoteProcess, cs_JViewQuote);
			else
				cs_JViewQuote.m_quoteviewtaxis.reInit();
			break;

		case 89:
			if (drawerflag)
				initDrawerQuote();
			break;

		// Recomputes K-line parameters only when a K-line view exists.
		case 96:
			if (this.cs_JViewQuote.m_quoteviewkline != null)
				cs_JViewQuote.m_quoteviewkline.calcuKLineParas();
			break;

		case 97:
			toOtherActivity(JQuoteKlineNorm.class);
			break;

		// Codes 548 and 560 move the quote view to its last page and its main page respectively.
		case 548:
			cs_JViewQuote.showLast();
			break;

		case 560:
			cs_JViewQuote.showMain();
			break;

		default:
			break;
		}
	}

	/**
	 * Back either asks to exit or steps back inside the quote view; search opens code entry only
	 * away from the home state; other keys go to the default handling. True is returned whenever
	 * this method handled the key itself.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean nReturn = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			// Exit is offered when the high byte of the view code equals 36864, the code
			// initBtnQuote maps to the home buttons, or while loginflag shows that no item has
			// been picked yet.
			if ((cs_JViewQuote.m_csQuoteProcess.iCurView & 0xff00) == 36864
					|| loginflag == true)

				ExitSystem(this);

			else
				cs_JViewQuote.back(keyCode);

		} else if (KeyEvent.KEYCODE_SEARCH == keyCode
				&& iCurQuoteState != INT_QUOTE_MAIN) {
			cs_JViewQuote.showEnterCodeDialog();
		} else
			nReturn = super.onKeyDown(keyCode, event);
		return nReturn;
	}

	private PopupWindow menuWindow;// popupwindow覆盖的view，主要加载的控件在该view中。

	private GridView gridview;
	private LayoutInflater inflater;

	private View layout;// gridiview的主要布局view

	/**
	 * Drawer quote panel views; they are set only by initdrawer, so they stay null in a session
	 * that has only been in landscape, and they are read only through initDrawerQuote, which
	 * processMessage calls under drawerflag.
	 */
	private TextView tvNewPrice;
	private TextView tvAdr; // 涨跌
	private TextView tvAmplitude; // 涨幅
	private TextView tvL01; // 左侧第一栏
	private TextView tvC01;
	private TextView tvR01;
	private TextView tvL02;
	private TextView tvC02;
	private TextView tvR02;
	private TextView tvL03;
	private TextView tvC03;
	private TextView tvR03;
	private TextView tvAveragerPrice; // 均价
	private TextView tvClose; // 昨收

	private TextView tvVolume; // 总量

	private TextView tvCurvol; // 现量

	private TextView tvMoney; // 金额
	private TextView tvOpen; // 今开
	private TextView tvMax; // 最高
	private TextView tvMin; // 最低
	private TextView tvOutTray; // 外盘
	private TextView tvInnerTray; // 内盘

	private TextView tvBuy01;
	private TextView tvBuy02;
	private TextView tvBuy03;
	private TextView tvBuy04;
	private TextView tvBuy05;
	private TextView tvSell01;
	private TextView tvSell02;
	private TextView tvSell03;
	private TextView tvSell04;
	private TextView tvSell05;

	private TextView tvtBuy01;
	private TextView tvtBuy02;
	private TextView tvtBuy03;
	private TextView tvtBuy04;
	private TextView tvtBuy05;
	private TextView tvtSell01;
	private TextView tvtSell02;
	private TextView tvtSell03;
	private TextView tvtSell04;
	private TextView tvtSell05;

	/**
	 * Four alternative bottom sections; each of the four panel methods shows one and hides the
	 * other three.
	 */
	private LinearLayout StockbottomRows;
	private LinearLayout FuturebottomRows;
	private LinearLayout ForexbottomRows;
	private LinearLayout IndexbottomRows;

	private TextView tvfutureEntrustRatio; // 期货委比
	private TextView tvfutureEntrustDiff; // 委差

	private TextView tvfutureAveragerPrice; // 均价

	private TextView tvfutureVolume; // 成交量

	private TextView tvfutureOpen; // 今开

	private TextView tvfutureFlowComp; // 流量比

	private TextView tvfutureHarYes; // 昨结算

	private TextView tvfutureCurvol; // 现量

	private TextView tvfutureMax; // 最高

	private TextView tvfutureMin; // 最低
	private TextView tvfutureOut; // 外盘
	private TextView tvfutureInner; // 内盘

	private TextView tvforexAveragerPrice;// 均价
	private TextView tvforexOpen; // 今开
	private TextView tvforexMax; // 最高

	private TextView tvforexMin;// 最低

	private TextView tvindexOpen; // 开盘
	private TextView tvindexMax; // 最高

	private TextView tvindexMin;// 最低

	/**
	 * Builds a new PopupWindow around the menu grid on each call and replaces menuWindow with it;
	 * the grid reuses the shared adapter whose names, images and codes come from cs_JViewQuote.
	 */
	private void initPopupMenu() {

		int menuLength = cs_JViewQuote.setMenuName().length;

		for (int i = 0; i < menuLength; i++) {
		}

		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.layout_menu, null);
		menuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		menuWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_menu_frame));
		menuWindow.setFocusable(true);// 加上这句，menu中的组件才可以被点击

		gridview = (GridView) layout.findViewById(R.id.menuGridChange);
		gridview.setAdapter(adapter);
		// The menu key inside the popup closes it; returning false lets the key event continue to
		// other handlers.
		gridview.setOnKeyListener(new OnKeyListener() {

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

			public void onItemClick(AdapterView<?> av, View v, int position,
					long po) {
				loginflag = false;

				// The adapter's getItemViewType returns the action code for this position from
				// setMenuTypefix rather than a view type, and that code is passed to onPress;
				// codes 410 and 411 reshow the popup instead of closing it.
				int selection = ((Adapter) av.getAdapter())
						.getItemViewType(position);

				cs_JViewQuote.onPress(JMarketView.this, selection, 0);

				// 这两项选中后菜单保持显示
				if (selection == 410 || selection == 411)
					menuWindow.showAtLocation((View) findViewById(R.id.myQuote),
							Gravity.BOTTOM | Gravity.LEFT, 0,
							JMarketPublicInfo.BOTTOM_BTN_HEIGHT);

				else
					menuWindow.dismiss();
			}
		});
	}

	/**
	 * Shows the popup at the bottom-left of the quote view, offset upward by the stored bottom
	 * button height.
	 */
	public void menuposition() {
		menuWindow.showAtLocation((View) findViewById(R.id.myQuote), Gravity.BOTTOM
				| Gravity.LEFT, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
	}

	/**
	 * Adds one placeholder item so the options menu exists and onMenuOpened is reached; the popup
	 * is built here as well.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Toggles the custom popup and returns false, which stops the system options menu from
	 * opening.
	 */
	public boolean onMenuOpened(int featureId, Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		if (menuWindow != null) {
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			} else {
				menuposition();
			}
		}
		return false;
	}

	public boolean onDown(MotionEvent e) {

		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return cs_JViewQuote.onFling(e1, e2, velocityX, velocityY);
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * Returning false leaves the touch to the quote view's own handling; nothing here feeds
	 * mGestureDetector.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Menu adapter backed by three parallel arrays from cs_JViewQuote: names for the count and
	 * labels, images for the icons, and action codes returned through getItemViewType. The three
	 * must have the same length, or an index past the shortest throws.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context context;

		public int getItemViewType(int position) {
			return cs_JViewQuote.setMenuTypefix()[position];
		}

		public ImageAdapter(Context context) {
			this.context = context;

		}

		public int getCount() {
			return cs_JViewQuote.setMenuName().length;
		}

		public Object getItem(int position) {
			return cs_JViewQuote.setMenuName()[position];
		}

		public int getImage(int position) {
			return cs_JViewQuote.setMenuImage()[position];

		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new icon-over-label column on each call without reusing the recycled view
		 * passed in.
		 */
		public View getView(int position, View arg1, ViewGroup arg2) {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			ImageView iv = new ImageView(context);
			iv
					.setBackgroundDrawable(context.getResources().getDrawable(
							getImage(position)));

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			linear.addView(iv, params2);

			TextView tv = new TextView(context);
			tv.setText(getItem(position).toString());
			tv.setTextColor(getResources().getColorStateList(
					R.drawable.textviewstyle));

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER;
			linear.addView(tv, params3);
			return linear;
		}
	}

	/**
	 * Confirmation before quitting; the gauge is hidden first, and only the confirm button acts,
	 * through m_csMain.quit.
	 */
	public void ExitSystem(Context context) {
		JGuage.hide();
		new AlertDialog.Builder(context)
				.setIcon(null)
				.setTitle(R.string.app_name)
				.setMessage("您确定退出吗？") // 要显示的内容
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						m_csMain.quit();
					}
				}).show();
	}

	/**
	 * Adds this session's counters to the stored history totals, adds the time since onCreate to
	 * the online time and saves, then stops the service, removes its notification and ends the
	 * process.
	 */
	public void quit() {
		if (JCommFactory.jirRmsForm.rmsGprsStatistics != null) {
			// Each history total gains the session count; for example a history of 1000 and a
			// count of 200 give 1200. The online time works the same way: a start 90000 ms before
			// now adds 90000 to iHistoryOnlineTime.
			JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsHistroy = JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsHistroy
					+ JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendGprsCount;
			JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsHistroy = JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsCount
					+ JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveGprsHistroy;

			JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCountHistroy = JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCount
					+ JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetSendDataCountHistroy;

			JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCountHistroy = JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCount
					+ JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetReceiveDataCountHistroy;

			JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCountHistroy = JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCount
					+ JCommFactory.jirRmsForm.rmsGprsStatistics.cmnetDisconnectionCountHistroy;

			long curTime = System.currentTimeMillis();

			long onlineTime = curTime
					- JCommFactory.jirRmsForm.rmsGprsStatistics.iCurSatrtTime;
			JCommFactory.jirRmsForm.rmsGprsStatistics.iHistoryOnlineTime += onlineTime;

			JCommFactory.jirRmsForm.rmsGprsStatistics.saveGprs(0, 0, 0, 0, 0,
					true);
		}
		// The shutdown steps from here on run even when rmsGprsStatistics is null.
		stopService(new Intent(this, SuspendService.class));
		SuspendService.NOTI_MANGAGER.cancel(R.string.local_service_started);
		onDestroy();
		finish();
		// Killing the process ends it here, so System.exit is a second stop after it.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void curFinish() {
		finish();
	}

	/**
	 * Each variant hides the gauge and starts the target activity; the other two also pass values
	 * in the extras.
	 */
	public void toOtherActivity(Class<?> cls) {
		JGuage.hide();
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * Extras keys are title, context and iType; the receiving activity must read these exact keys.
	 */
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
	}

	public void toOtherActivity(Class<?> cls, int iType) {
		JGuage.hide();
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putInt("iType", iType);
		intent.putExtras(mBundle);
		intent.setClass(this, cls);
		startActivity(intent);
	}

	// 按首字符设置颜色，并返回去掉首字符后的字符串
	private String setTextColor(TextView tv, String strTemp) {

		// An empty string returns null without changing the color, and callers then pass that null
		// to setText.
		if (strTemp.length() == 0) {
			return null;
		}

		// '+' gives red, '-' green, a space a fixed color, and any other first character yellow.
		// Example: "+12.30" turns the view red and returns "12.30".
		switch (strTemp.charAt(0)) {
		case '+':
			tv.setTextColor(Color.RED);
			break;
		case '-':
			tv.setTextColor(Color.GREEN);
			break;
		case ' ':
			tv.setTextColor(0xFFFFFFF9);
			break;
		default:
			tv.setTextColor(Color.YELLOW);
			break;
		}
		return strTemp.substring(1);
	}

	/**
	 * Fills the portrait quote drawer for the current symbol: the market info for its market
	 * decides which panel is used, and nothing is updated when the symbol or its market info is
	 * missing.
	 */
	public void initDrawerQuote() {

		if (JQuoteDataProcess.m_csQuoteProcess.psePhoneSymbolEx == null)
			return;

		MarektInfoResponse m_marketInfo = JPublic.newInstance().getMarketInfo(
				JQuoteDataProcess.m_csQuoteProcess.psePhoneSymbolEx.sb.m_uMarket);
		if (m_marketInfo == null)
			return;
		// Symbol types 0, 5, 8, 9, 11 and any unlisted type use the futures panel; 1, 4, 6 and 7
		// the stock panel; 2 the forex panel; 3 and 10 the index panel.
		switch (m_marketInfo.m_iSymbolType) {
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:

			initFutureData(); // 期货
			break;

		case 1:
		case 4:
		case 6:
		case 7:

			initStockData(); // 股票
			break;

		case 2:
			initForexData(); // 外汇
			break;

		case 3:
		case 10:
			initIndexData(); // 指数
			break;

		default:
			initFutureData();
			break;
		}

	}

	/**
	 * Stock panel: shows the stock rows, labels the three left rows for order ratio, order
	 * difference and volume ratio, and fills each value from futuresNowData, colored by its first
	 * character through setTextColor.
	 */
	private void initStockData() {
		StockbottomRows.setVisibility(View.VISIBLE);
		FuturebottomRows.setVisibility(View.GONE);
		ForexbottomRows.setVisibility(View.GONE);
		IndexbottomRows.setVisibility(View.GONE);

		tvNewPrice.setTextSize(30);

		// 以下内容为品种类型为Stock时
		tvL01.setText("委比");
		tvL02.setText("委差");
		tvL03.setText("量比");

		// The centre column is hidden; each row's left label and right value carry the data.
		tvC01.setVisibility(View.GONE);
		tvC02.setVisibility(View.GONE);
		tvC03.setVisibility(View.GONE);

		FuturesNowData csFuturesNowData = new FuturesNowData();

		// The FuturesNowData created just above is replaced at once; futuresNowData must be
		// non-null here, whereas initFutureData checks it.
		csFuturesNowData = JQuoteDataProcess.m_csQuoteProcess.futuresNowData;
		int nDecimal = csFuturesNowData.stSymbol.iDec;
		int iDataType = csFuturesNowData.m_dataType;
		MarektInfoResponse m_marketInfo = JPublic.newInstance()
				.getMarketInfo(csFuturesNowData.stSymbol.sb.m_uMarket);
		// Without market info nothing in the panel is updated, so the previous values stay on
		// screen.
		if (m_marketInfo != null) {
			// The previous close is passed to JUtil.floattostring with each price; the first
			// character of each result is what setTextColor turns into a color.
			float f_nClose = csFuturesNowData.f_fLastClose;
			int iVolumeUnit = m_marketInfo.m_uShowVolumeUnit;

			// NewPrice
			String strTemp = JUtil.floattostring(csFuturesNowData.f_fNew,
					f_nClose, nDecimal);
			// The unstripped price text is kept; a value of " -" together with empty depth makes
			// the order ratio and order difference show " -".
			String strnewprice = strTemp;
			strTemp = setTextColor(tvNewPrice, strTemp);
			tvNewPrice.setText(strTemp);

			// 昨收
			strTemp = JUtil.floattostring(csFuturesNowData.f_fLastClose,
					f_nClose, nDecimal);
			// Only the color is taken here; the return value is discarded, so the displayed text
			// keeps its first character.
			setTextColor(tvClose, strTemp);
			tvClose.setText(strTemp);

			// 均价
			strTemp = JUtil.floattostring(csFuturesNowData.f_fAvgPrice,
					f_nClose, nDecimal);
			strTemp = setTextColor(tvAveragerPrice, strTemp);
			tvAveragerPrice.setText(strTemp);

			// 现量
			strTemp = JUtil.countVolume(
					(int) csFuturesNowData.f_fCurVolume / iVolumeUnit, 0, true,
					1);
			// Current volume is divided by the market's volume unit before formatting, and a
			// result of "0" becomes " -". Example: 2500 with a unit of 100 is formatted as 25.
			if (strTemp.equals("0"))
				strTemp = " -";
			setTextColor(tvCurvol, strTemp);
			tvCurvol.setText(strTemp);

			// 金额
			if (iDataType == 0) {
				// Data type 0 shows the traded amount; any other type shows the open interest with
				// a leading space instead.
				strTemp = JUtil.countVolume(csFuturesNowData.f_sAmount,
						nDecimal, false, iVolumeUnit);
			} else {
				strTemp = " " + String.valueOf(csFuturesNowData.f_fHold);
			}

			if (strTemp.equals("0"))
				strTemp = " -";

			// Strips a leading sign or space without coloring; the amount's color is fixed on the
			// next line instead.
			switch (strTemp.charAt(0)) {
			case '+':
			case '-':
			case ' ':
				strTemp = strTemp.substring(1);
				break;
			default:
				break;
			}
			tvMoney.setTextColor(0xFF02E2F4);
			tvMoney.setText(strTemp);

			// 委比计算
			float isellVolume = 0;
			// Buy and sell depth volumes are summed over all levels and divided by the volume
			// unit; a side with no levels stays 0. m_uShowVolumeUnit must be nonzero for the ratio
			// to be finite.
			float ibuyVolume = 0;

			if (csFuturesNowData.m_iBPVCount != 0) {
				for (int m = 0; m < csFuturesNowData.m_iBPVCount; m++) {
					ibuyVolume = ibuyVolume
							+ csFuturesNowData.aBuyVP[m].f_fVolume;
				}
				ibuyVolume = (float) ibuyVolume / iVolumeUnit;
			}
			if (csFuturesNowData.m_iSPVCount != 0) {
				for (int i = 0; i < csFuturesNowData.m_iSPVCount; i++) {
					isellVolume = isellVolume
							+ csFuturesNowData.aSellVP[i].f_fVolume;
				}
				isellVolume = (float) isellVolume / iVolumeUnit;
			}

			// Order ratio = (buy - sell) / (buy + sell) * 100 with two decimals; " -" when there
			// is no price and no depth, or when both sides are zero. Example: buy 300 and sell 100
			// give 200 / 400 * 100 = 50.
			if (strnewprice.equals(" -") && ibuyVolume == 0 && isellVolume == 0)
				strTemp = " -";
			else {
				float t1 = ibuyVolume - isellVolume;
				float t2 = ibuyVolume + isellVolume;
				if (t2 != 0)
					strTemp = JUtil.floattostring((float) (t1 / t2) * 100, 2);
				else
					strTemp = " -";
			}

			// 委比
			if (strnewprice.equals(" -") && ibuyVolume == 0 && isellVolume == 0)
				strTemp = " -";
			else {
				// The sign is taken from the integer difference and put first for setTextColor; a
				// difference that truncates to 0 shows " 0.00". Example: 300 and 100 give "+", so
				// the value turns red.
				int iTmp = (int) (ibuyVolume - isellVolume);
				if (iTmp > 0)
					strTemp = "+" + strTemp;
				else if (iTmp < 0)
					strTemp = "-" + strTemp;
				else
					strTemp = " 0.00";
			}
			// A bare "-" left after stripping means no value, so no percent sign is added.
			strTemp = setTextColor(tvR01, strTemp);
			if (strTemp.equals("-"))
				tvR01.setText(strTemp);
			else
				tvR01.setText(strTemp + "%");

			// 委差

			long iTmpssellVolume = 0;
			// Order difference repeats the depth sums as whole numbers, truncating each division
			// by the volume unit. Example: buy 350 and sell 120 with a unit of 100 give 3 - 1 = 2,
			// shown as "+2" before coloring.
			long iTmpbuyVolume = 0;

			if (csFuturesNowData.m_iBPVCount != 0) {
				for (int m = 0; m < csFuturesNowData.m_iBPVCount; m++) {
					iTmpbuyVolume = iTmpbuyVolume
							+ csFuturesNowData.aBuyVP[m].f_fVolume;
				}
				iTmpbuyVolume = iTmpbuyVolume / iVolumeUnit;
			}
			if (csFuturesNowData.m_iSPVCount != 0) {
				for (int i = 0; i < csFuturesNowData.m_iSPVCount; i++) {
					iTmpssellVolume = iTmpssellVolume
							+ csFuturesNowData.aSellVP[i].f_fVolume;
				}
				iTmpssellVolume = iTmpssellVolume / iVolumeUnit;
			}

			if (strnewprice.equals(" -") && iTmpbuyVolume == 0
					&& iTmpssellVolume == 0)
				strTemp = " -";
			else {
				int iTmp = (int) (iTmpbuyVolume - iTmpssellVolume);
				strTemp = Integer.toString(iTmp);

			}
			if (strnewprice.equals(" -") && iTmpbuyVolume == 0
					&& iTmpssellVolume == 0)
				strTemp = " -";
			else {
				int iTmp = (int) (iTmpbuyVolume - iTmpssellVolume);
				if (iTmp > 0)
					strTemp = "+" + strTemp;
				else if (iTmp < 0)
					strTemp = "-" + strTemp;
				else
					strTemp = " 0";
			}
			strTemp = setTextColor(tvR02, strTemp);
			tvR02.setText(strTemp);

			// 外盘
			strTemp = "+";
			// Outer volume is divided by a fixed 100 rather than the market volume unit and
			// truncated, with "+" so it turns red; "+0" becomes " -". Example: 12345 gives "+123",
			// shown as 123.
			strTemp += String
					.valueOf((int) ((float) csFuturesNowData.f_fSellVolume / 100));
			if (strTemp.equals("+0"))
				strTemp = " -";
			strTemp = setTextColor(tvOutTray, strTemp);
			tvOutTray.setText(strTemp);

			// 内盘
			strTemp = "-";
			// Inner volume follows the same rule with "-", so it turns green.
			strTemp += String
					.valueOf((int) ((float) csFuturesNowData.f_fBuyVolume / 100));
			if (strTemp.equals("-0"))
				strTemp = " -";
			strTemp = setTextColor(tvInnerTray, strTemp);
			tvInnerTray.setText(strTemp);

			// 最高
			strTemp = JUtil.floattostring(csFuturesNowData.f_fHigh, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvMax, strTemp);
			tvMax.setText(strTemp);

			// 最低
			strTemp = JUtil.floattostring(csFuturesNowData.f_fLow, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvMin, strTemp);
			tvMin.setText(strTemp);

			// 涨跌

			float iZd = csFuturesNowData.f_fNew - f_nClose;
			// Change is formatted against a base of 0, so its sign follows its own value; exactly
			// zero shows " 0.00", and a missing close or price shows " -".
			strTemp = JUtil.floattostring(iZd, 0, nDecimal);
			if (!(iZd > 0) && !(iZd < 0))
				strTemp = " 0.00";
			if (f_nClose == 0 || csFuturesNowData.f_fNew == 0) {
				strTemp = " -";
			}
			strTemp = setTextColor(tvAdr, strTemp);
			// A bare "-" after stripping is replaced by a zero with nDecimal places: 0 gives "0",
			// 1 gives "0.0", anything else "0.00".
			if (strTemp.equals("-")) {
				if (nDecimal == 0)
					strTemp = "0";
				else if (nDecimal == 1)
					strTemp = "0.0";
				else
					strTemp = "0.00";
			}
			tvAdr.setText(strTemp);

			// 涨幅
			float iZdf = csFuturesNowData.f_fNew - f_nClose;
			// Percent change = change / close * 100 with nDecimal places here, while the other
			// panels use 2. The division runs before the zero checks, and a zero close is
			// overridden by " -" just below. Example: 3535 against 3500 gives 1.0 with "+" first.
			strTemp = JUtil.floattostring(iZdf / f_nClose * 100, nDecimal);
			if (iZdf > 0)
				strTemp = "+" + strTemp;
			else if (iZdf < 0)
				strTemp = "-" + strTemp;
			else {
				strTemp = " -";
			}
			if (csFuturesNowData.f_fNew == 0 || f_nClose == 0) {
				strTemp = " -";
			}
			strTemp = setTextColor(tvAmplitude, strTemp);
			if (strTemp.equals("-"))
				strTemp = "0.00";
			tvAmplitude.setText(strTemp + "%");

			// 总量
			if (iDataType == 0) {
				// Total volume uses the same data-type switch as the amount: formatted with the
				// volume unit for type 0, shown raw with a leading space otherwise.
				strTemp = JUtil.countVolume(csFuturesNowData.f_fVolume, 0,
						true, iVolumeUnit);
			} else {
				strTemp = " " + String.valueOf(csFuturesNowData.f_fVolume);
			}
			if (strTemp.equals("0"))
				strTemp = " -";
			setTextColor(tvVolume, strTemp);
			tvVolume.setText(strTemp);

			// 量比

			if (csFuturesNowData.f_fVolumeRate > 1)
				strTemp = "+";
			else if (csFuturesNowData.f_fVolumeRate == 1) {
				strTemp = " ";
			} else
				strTemp = "-";
			// The sign is chosen against a ratio of 1 only for coloring, then the two-decimal
			// ratio is appended; "-0.00" means no ratio and becomes " -". Example: 1.35 gets "+"
			// and shows red, 0.80 gets "-" and shows green.
			strTemp += JUtil.floattostring(csFuturesNowData.f_fVolumeRate, 2);
			if (strTemp.equals("-0.00"))
				strTemp = " -";
			strTemp = setTextColor(tvR03, strTemp);
			tvR03.setText(strTemp);

			// 开盘
			strTemp = JUtil.floattostring(csFuturesNowData.f_fOpen, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvOpen, strTemp);
			tvOpen.setText(strTemp);

			// 买卖五档
			strTemp = " -";
			// Best bid price and volume appear when at least one buy level exists; the volume
			// color from setTextColor is replaced by yellow right after.
			if (csFuturesNowData.m_iBPVCount != 0)
				strTemp = JUtil.floattostring(csFuturesNowData.aBuyVP[0].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtBuy01, strTemp);
			tvtBuy01.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount != 0)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aBuyVP[0].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvBuy01, strTemp);
			tvBuy01.setText(strTemp);
			tvBuy01.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount != 0)
				strTemp = JUtil.floattostring(csFuturesNowData.aSellVP[0].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtSell01, strTemp);
			tvtSell01.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount != 0)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aSellVP[0].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvSell01, strTemp);
			tvSell01.setText(strTemp);
			tvSell01.setTextColor(Color.YELLOW);

			strTemp = " -";
			// Levels 2 to 5 are filled only when more than four levels exist on that side, so one
			// to four levels show the first level and " -" for the rest.
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aBuyVP[1].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtBuy02, strTemp);
			tvtBuy02.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aBuyVP[1].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvBuy02, strTemp);
			tvBuy02.setText(strTemp);
			tvBuy02.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aSellVP[1].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtSell02, strTemp);
			tvtSell02.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aSellVP[1].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvSell02, strTemp);
			tvSell02.setText(strTemp);
			tvSell02.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aBuyVP[2].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtBuy03, strTemp);
			tvtBuy03.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aBuyVP[2].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvBuy03, strTemp);
			tvBuy03.setText(strTemp);
			tvBuy03.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aSellVP[2].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtSell03, strTemp);
			tvtSell03.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aSellVP[2].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvSell03, strTemp);
			tvSell03.setText(strTemp);
			tvSell03.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aBuyVP[3].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtBuy04, strTemp);
			tvtBuy04.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aBuyVP[3].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvBuy04, strTemp);
			tvBuy04.setText(strTemp);
			tvBuy04.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aSellVP[3].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtSell04, strTemp);
			tvtSell04.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aSellVP[3].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvSell04, strTemp);
			tvSell04.setText(strTemp);
			tvSell04.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aBuyVP[4].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtBuy05, strTemp);
			tvtBuy05.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aBuyVP[4].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvBuy05, strTemp);
			tvBuy05.setText(strTemp);
			tvBuy05.setTextColor(Color.YELLOW);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.floattostring(csFuturesNowData.aSellVP[4].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvtSell05, strTemp);
			tvtSell05.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iSPVCount > 4)
				strTemp = JUtil.countVolume(
						(int) csFuturesNowData.aSellVP[4].f_fVolume / iVolumeUnit,
						0, true, 1);
			setTextColor(tvSell05, strTemp);
			tvSell05.setText(strTemp);
			tvSell05.setTextColor(Color.YELLOW);

		}
	}

	/**
	 * Futures panel: the base price is f_fLastAvg when nonzero, otherwise f_fLastClose, and it is
	 * also shown in the 昨结算 field; the three rows show ask, bid and open interest. Example:
	 * f_fLastAvg 0 and a close of 3500 give a base of 3500.
	 */
	private void initFutureData() {
		StockbottomRows.setVisibility(View.GONE);
		FuturebottomRows.setVisibility(View.VISIBLE);
		ForexbottomRows.setVisibility(View.GONE);
		IndexbottomRows.setVisibility(View.GONE);

		tvNewPrice.setTextSize(30);// 设置现价栏字体大小
		// 以下内容为品种类型为期货时
		tvC01.setVisibility(View.VISIBLE);
		// The centre column is made visible again because the other panels hide it.
		tvC02.setVisibility(View.VISIBLE);
		tvC03.setVisibility(View.VISIBLE);

		FuturesNowData csFuturesNowData = new FuturesNowData();
		// Unlike the other panels, a null futuresNowData leaves this panel untouched.
		if (JQuoteDataProcess.m_csQuoteProcess.futuresNowData != null) {

			csFuturesNowData = JQuoteDataProcess.m_csQuoteProcess.futuresNowData;
			int nDecimal = csFuturesNowData.stSymbol.iDec;

			MarektInfoResponse m_marketInfo = JPublic
					.newInstance()
					.getMarketInfo(
							csFuturesNowData.stSymbol.sb.m_uMarket);
			if (m_marketInfo != null) {
				float f_nClose = csFuturesNowData.f_fLastAvg;
				if (f_nClose == 0)
					f_nClose = csFuturesNowData.f_fLastClose;
				int iVolumeUnit = m_marketInfo.m_uShowVolumeUnit;

				// NewPrice 现价
				String strTemp = JUtil.floattostring(csFuturesNowData.f_fNew,
						f_nClose, nDecimal);
				String strnewprice = strTemp;
				strTemp = setTextColor(tvNewPrice, strTemp);
				tvNewPrice.setText(strTemp);

				// 涨跌

				float iZd = csFuturesNowData.f_fNew - f_nClose;
				strTemp = JUtil.floattostring(iZd, 0, nDecimal);
				if (!(iZd > 0) && !(iZd < 0))
					strTemp = " 0.00";
				if (f_nClose == 0 || csFuturesNowData.f_fNew == 0) {
					strTemp = " -";
				}
				strTemp = setTextColor(tvAdr, strTemp);
				if (strTemp.equals("-")) {
					if (nDecimal == 0)
						strTemp = "0";
					else if (nDecimal == 1)
						strTemp = "0.0";
					else
						strTemp = "0.00";
				}
				tvAdr.setText(strTemp);

				// 涨幅
				float iZdf = csFuturesNowData.f_fNew - f_nClose;
				// Percent change here uses two decimals whatever nDecimal is.
				strTemp = JUtil.floattostring(iZdf / f_nClose * 100, 2);
				if (iZdf > 0)
					strTemp = "+" + strTemp;
				else if (iZdf < 0)
					strTemp = "-" + strTemp;
				else
					strTemp = " -";
				if (csFuturesNowData.f_fNew == 0 || f_nClose == 0)
					strTemp = " -";
				strTemp = setTextColor(tvAmplitude, strTemp);
				if (strTemp.equals("-"))
					strTemp = "0.00";
				tvAmplitude.setText(strTemp + "%");

				// 第一排左边
				strTemp = " -";
				// Row 1 shows the ask price in the centre and the ask volume raw, not divided by
				// the volume unit, on the right; both show " -" when there is no sell level.
				if (csFuturesNowData.m_iSPVCount != 0)
					strTemp = JUtil.floattostring(csFuturesNowData.aSellVP[0].f_fPrice,
							f_nClose, nDecimal);
				tvL01.setText("卖出");
				strTemp = setTextColor(tvC01, strTemp);
				tvC01.setText(strTemp);

				// 右边
				strTemp = " ";

				if (csFuturesNowData.m_iSPVCount != 0)
					strTemp += String
							.valueOf(csFuturesNowData.aSellVP[0].f_fVolume);

				// A lone space means no volume was appended.
				if (strTemp.equals(" "))
					strTemp = " -";

				strTemp = setTextColor(tvR01, strTemp);
				tvR01.setTextColor(Color.YELLOW);
				tvR01.setText(strTemp);

				// 第2排左边
				tvL02.setText("买入");
				strTemp = " -";
				if (csFuturesNowData.m_iBPVCount != 0)
					strTemp = JUtil.floattostring(csFuturesNowData.aBuyVP[0].f_fPrice,
							f_nClose, nDecimal);
				strTemp = setTextColor(tvC02, strTemp);
				tvC02.setText(strTemp);

				// 右边
				strTemp = " ";

				if (csFuturesNowData.m_iBPVCount != 0)
					strTemp += String
							.valueOf(csFuturesNowData.aBuyVP[0].f_fVolume);

				if (strTemp.equals(" "))
					strTemp = " -";

				strTemp = setTextColor(tvR02, strTemp);
				tvR02.setTextColor(Color.YELLOW);
				tvR02.setText(strTemp);

				// 第3排左边
				tvL03.setText("持仓");
				// Row 3 centre shows open interest; after the leading space is stripped its color
				// is forced to yellow.
				strTemp = " " + String.valueOf(csFuturesNowData.f_fHold);

				if (strTemp.equals("0"))
					strTemp = " -";

				switch (strTemp.charAt(0)) {
				case '+':
					tvC03.setTextColor(Color.YELLOW);
				case '-':
					tvC03.setTextColor(Color.GREEN);
				case ' ':
					tvC03.setTextColor(Color.YELLOW);
					break;
				default:
					break;
				}

				strTemp = setTextColor(tvC03, strTemp);
				// 统一字体颜色
				tvC03.setTextColor(Color.YELLOW);
				// 字体改变
				if (strTemp.length() > 6) {
					// A value longer than six characters shrinks all six centre and right cells to
					// size 12, and they stay at 12 on later refreshes because nothing here
					// enlarges them again; open interest 1234567 has seven digits and triggers it.
					tvC03.setTextSize(12);
					tvC02.setTextSize(12);
					tvC01.setTextSize(12);
					tvR03.setTextSize(12);
					tvR02.setTextSize(12);
					tvR01.setTextSize(12);
				}
				tvC03.setText(strTemp);

				// 第三排右边 日增

				strTemp = " ";

				// Daily change in open interest = current minus previous, shown in yellow with its
				// leading character kept. Example: 5200 - 5000 gives " 200".
				long iHold = csFuturesNowData.f_fHold
						- csFuturesNowData.f_fLastHold;

				strTemp += String.valueOf(iHold);
				setTextColor(tvR03, strTemp);
				tvR03.setTextColor(Color.YELLOW);
				tvR03.setText(strTemp);

				// 第4排均价
				strTemp = JUtil.floattostring(csFuturesNowData.f_fAvgPrice,
						f_nClose, nDecimal);
				strTemp = setTextColor(tvfutureAveragerPrice, strTemp);
				tvfutureAveragerPrice.setText(strTemp);
				// 昨结算
				strTemp = JUtil
						.floattostring(f_nClose, f_nClose, nDecimal);
				strTemp = setTextColor(tvfutureHarYes, strTemp);
				tvfutureHarYes.setText(strTemp);

				// 总量
				strTemp = String.valueOf(csFuturesNowData.f_fVolume);
				// Total volume is shown raw in yellow; "0" becomes " -".
				if (strTemp.equals("0"))
					strTemp = " -";
				tvfutureVolume.setTextColor(Color.YELLOW);
				tvfutureVolume.setText(strTemp);

				// 现量
				strTemp = JUtil.countVolume(csFuturesNowData.f_fCurVolume, 0,
						true, iVolumeUnit);
				if (strTemp.equals("0"))
					strTemp = " -";
				setTextColor(tvfutureCurvol, strTemp);
				tvfutureCurvol.setText(strTemp);

				// 开盘
				strTemp = JUtil.floattostring(csFuturesNowData.f_fOpen,
						f_nClose, nDecimal);
				strTemp = setTextColor(tvfutureOpen, strTemp);
				tvfutureOpen.setText(strTemp);

				// 最高
				strTemp = JUtil.floattostring(csFuturesNowData.f_fHigh,
						f_nClose, nDecimal);
				strTemp = setTextColor(tvfutureMax, strTemp);
				tvfutureMax.setText(strTemp);

				// 最低
				strTemp = JUtil.floattostring(csFuturesNowData.f_fLow, f_nClose,
						nDecimal);
				strTemp = setTextColor(tvfutureMin, strTemp);
				tvfutureMin.setText(strTemp);

				// 内盘
				strTemp = "-";
				// Inner and outer volumes are shown whole, without the division by 100 used in the
				// stock panel.
				strTemp += String.valueOf((long) csFuturesNowData.f_fBuyVolume);
				if (strTemp.equals("-0"))
					strTemp = " -";
				strTemp = setTextColor(tvfutureInner, strTemp);
				tvfutureInner.setText(strTemp);

				// 外盘
				strTemp = "+";
				strTemp += String
						.valueOf((long) csFuturesNowData.f_fSellVolume);
				if (strTemp.equals("+0"))
					strTemp = " -";

				strTemp = setTextColor(tvfutureOut, strTemp);
				tvfutureOut.setText(strTemp);

				// 流量比
				if (csFuturesNowData.f_fVolumeRate > 1)
					strTemp = "+";
				else if (csFuturesNowData.f_fVolumeRate == 1) {
					strTemp = " ";
				} else
					strTemp = "-";
				strTemp += JUtil.floattostring(csFuturesNowData.f_fVolumeRate, 2);
				if (strTemp.equals("-0.00"))
					strTemp = " -";
				strTemp = setTextColor(tvfutureFlowComp, strTemp);
				tvfutureFlowComp.setText(strTemp);

				// 委比
				long isellVolume = 0;
				// Same order ratio as in the stock panel but with whole-number sums, so each side
				// is truncated by the volume unit before the ratio. Example: buy 350, sell 120 and
				// unit 100 give 3 and 1, so (3 - 1) / (3 + 1) * 100 = 50.
				long ibuyVolume = 0;

				if (csFuturesNowData.m_iBPVCount != 0) {
					for (int m = 0; m < csFuturesNowData.m_iBPVCount; m++) {
						ibuyVolume = ibuyVolume
								+ csFuturesNowData.aBuyVP[m].f_fVolume;
					}
					ibuyVolume = ibuyVolume / iVolumeUnit;
				}
				if (csFuturesNowData.m_iSPVCount != 0) {
					for (int i = 0; i < csFuturesNowData.m_iSPVCount; i++) {
						isellVolume = isellVolume
								+ csFuturesNowData.aSellVP[i].f_fVolume;
					}
					isellVolume = isellVolume / iVolumeUnit;
				}

				if (strnewprice.equals(" -") && ibuyVolume == 0
						&& isellVolume == 0)
					strTemp = " -";
				else {
					double t1 = ibuyVolume - isellVolume;
					double t2 = ibuyVolume + isellVolume;
					if (t2 != 0)
						strTemp = JUtil.floattostring(
								(float) (t1 / t2) * 100, 2);
					else
						strTemp = " -";
				}

				if (strnewprice.equals(" -") && ibuyVolume == 0
						&& isellVolume == 0)
					strTemp = " -";
				else {
					int iTmp = (int) (ibuyVolume - isellVolume);
					if (iTmp > 0)
						strTemp = "+" + strTemp;
					else if (iTmp < 0)
						strTemp = "-" + strTemp;
					else
						strTemp = " 0.00";
				}
				strTemp = setTextColor(tvfutureEntrustRatio, strTemp);
				if (strTemp.equals("-"))
					tvfutureEntrustRatio.setText(strTemp);
				else
					tvfutureEntrustRatio.setText(strTemp + "%");
				// 委差

				long iTmpssellVolume = 0;
				long iTmpbuyVolume = 0;

				if (csFuturesNowData.m_iBPVCount != 0) {
					for (int m = 0; m < csFuturesNowData.m_iBPVCount; m++) {
						iTmpbuyVolume = iTmpbuyVolume
								+ csFuturesNowData.aBuyVP[m].f_fVolume;
					}
					iTmpbuyVolume = iTmpbuyVolume / iVolumeUnit;
				}
				if (csFuturesNowData.m_iSPVCount != 0) {
					for (int i = 0; i < csFuturesNowData.m_iSPVCount; i++) {
						iTmpssellVolume = iTmpssellVolume
								+ csFuturesNowData.aSellVP[i].f_fVolume;
					}
					iTmpssellVolume = iTmpssellVolume / iVolumeUnit;
				}

				if (strnewprice.equals(" -") && iTmpbuyVolume == 0
						&& iTmpssellVolume == 0)
					strTemp = " -";
				else {
					int iTmp = (int) (iTmpbuyVolume - iTmpssellVolume);
					strTemp = Integer.toString(iTmp);

				}
				if (strnewprice.equals(" -") && iTmpbuyVolume == 0
						&& iTmpssellVolume == 0)
					strTemp = " -";
				else {
					int iTmp = (int) (iTmpbuyVolume - iTmpssellVolume);
					if (iTmp > 0)
						strTemp = "+" + strTemp;
					else if (iTmp < 0)
						strTemp = "-" + strTemp;
					else
						strTemp = " 0";
				}

				strTemp = setTextColor(tvfutureEntrustDiff, strTemp);
				tvfutureEntrustDiff.setText(strTemp);

			}
		}
	}

	/**
	 * Forex panel: the left labels are ask, bid and previous close, the right column shows those
	 * prices, and the forex section shows average, open, high and low; no volume figures are
	 * shown.
	 */
	private void initForexData() {
		StockbottomRows.setVisibility(View.GONE);
		FuturebottomRows.setVisibility(View.GONE);
		ForexbottomRows.setVisibility(View.VISIBLE);
		IndexbottomRows.setVisibility(View.GONE);

		tvNewPrice.setTextSize(30);

		tvL01.setText("卖出");
		tvL02.setText("买入");
		tvL03.setText("昨收");

		tvC01.setVisibility(View.GONE);
		tvC02.setVisibility(View.GONE);
		tvC03.setVisibility(View.GONE);

		FuturesNowData csFuturesNowData = new FuturesNowData();

		csFuturesNowData = JQuoteDataProcess.m_csQuoteProcess.futuresNowData;
		int nDecimal = csFuturesNowData.stSymbol.iDec;
		MarektInfoResponse m_marketInfo = JPublic.newInstance()
				.getMarketInfo(csFuturesNowData.stSymbol.sb.m_uMarket);
		if (m_marketInfo != null) {
			// Every forex price is formatted against the previous close.
			float f_nClose = csFuturesNowData.f_fLastClose;

			String strTemp = " -";
			if (csFuturesNowData.m_iSPVCount != 0)
				strTemp = JUtil.floattostring(csFuturesNowData.aSellVP[0].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvR01, strTemp);
			tvR01.setText(strTemp);

			strTemp = " -";
			if (csFuturesNowData.m_iBPVCount != 0)
				strTemp = JUtil.floattostring(csFuturesNowData.aBuyVP[0].f_fPrice,
						f_nClose, nDecimal);
			strTemp = setTextColor(tvR02, strTemp);
			tvR02.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fNew, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvNewPrice, strTemp);
			tvNewPrice.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fAvgPrice,
					f_nClose, nDecimal);
			strTemp = setTextColor(tvforexAveragerPrice, strTemp);
			tvforexAveragerPrice.setText(strTemp);

			float iZd = csFuturesNowData.f_fNew - f_nClose;
			strTemp = JUtil.floattostring(iZd, 0, nDecimal);
			if (!(iZd > 0) && !(iZd < 0))
				strTemp = " 0.00";
			if (f_nClose == 0 || csFuturesNowData.f_fNew == 0) {
				strTemp = " -";
			}
			strTemp = setTextColor(tvAdr, strTemp);
			if (strTemp.equals("-")) {
				if (nDecimal == 0)
					strTemp = "0";
				else if (nDecimal == 1)
					strTemp = "0.0";
				else
					strTemp = "0.00";
			}
			tvAdr.setText(strTemp);

			// 涨幅
			float iZdf = csFuturesNowData.f_fNew - f_nClose;
			strTemp = JUtil.floattostring(iZdf / f_nClose * 100, 2);
			if (iZdf > 0)
				strTemp = "+" + strTemp;
			else if (iZdf < 0)
				strTemp = "-" + strTemp;
			else
				strTemp = " -";
			if (csFuturesNowData.f_fNew == 0 || f_nClose == 0)
				strTemp = " -";
			strTemp = setTextColor(tvAmplitude, strTemp);
			if (strTemp.equals("-"))
				strTemp = "0.00";
			tvAmplitude.setText(strTemp + "%");

			strTemp = JUtil
					.floattostring(f_nClose, f_nClose, nDecimal);
			strTemp = setTextColor(tvR03, strTemp);
			tvR03.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fOpen, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvforexOpen, strTemp);
			tvforexOpen.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fHigh, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvforexMax, strTemp);
			tvforexMax.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fLow, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvforexMin, strTemp);
			tvforexMin.setText(strTemp);
		}

	}

	/**
	 * Index panel: the right column holds previous close, total volume and amount, and the new
	 * price uses a smaller font than in the other panels.
	 */
	private void initIndexData() {
		StockbottomRows.setVisibility(View.GONE);
		FuturebottomRows.setVisibility(View.GONE);
		ForexbottomRows.setVisibility(View.GONE);
		IndexbottomRows.setVisibility(View.VISIBLE);

		tvL01.setText("昨收");
		tvL02.setText("总量");
		tvL03.setText("金额");

		tvC01.setVisibility(View.GONE);
		tvC02.setVisibility(View.GONE);
		tvC03.setVisibility(View.GONE);

		tvNewPrice.setTextSize(25);// 现价字体大小

		FuturesNowData csFuturesNowData = new FuturesNowData();

		csFuturesNowData = JQuoteDataProcess.m_csQuoteProcess.futuresNowData;
		int nDecimal = csFuturesNowData.stSymbol.iDec;
		int iDataType = csFuturesNowData.m_dataType;
		MarektInfoResponse m_marketInfo = JPublic.newInstance()
				.getMarketInfo(csFuturesNowData.stSymbol.sb.m_uMarket);
		if (m_marketInfo != null) {
			float f_nClose = csFuturesNowData.f_fLastClose;
			int iVolumeUnit = m_marketInfo.m_uShowVolumeUnit;

			String strTemp = JUtil.floattostring(csFuturesNowData.f_fNew,
					f_nClose, nDecimal);
			strTemp = setTextColor(tvNewPrice, strTemp);
			tvNewPrice.setText(strTemp);

			float iZd = csFuturesNowData.f_fNew - f_nClose;
			strTemp = JUtil.floattostring(iZd, 0, nDecimal);
			if (!(iZd > 0) && !(iZd < 0))
				strTemp = " 0.00";
			if (f_nClose == 0 || csFuturesNowData.f_fNew == 0) {
				strTemp = " -";
			}
			strTemp = setTextColor(tvAdr, strTemp);
			if (strTemp.equals("-")) {
				if (nDecimal == 0)
					strTemp = "0";
				else if (nDecimal == 1)
					strTemp = "0.0";
				else
					strTemp = "0.00";
			}
			tvAdr.setText(strTemp);

			// 涨幅
			float iZdf = csFuturesNowData.f_fNew - f_nClose;
			strTemp = JUtil.floattostring(iZdf / f_nClose * 100, 2);
			if (iZdf > 0)
				strTemp = "+" + strTemp;
			else if (iZdf < 0)
				strTemp = "-" + strTemp;
			else
				strTemp = " -";
			if (csFuturesNowData.f_fNew == 0 || f_nClose == 0)
				strTemp = " -";
			strTemp = setTextColor(tvAmplitude, strTemp);
			if (strTemp.equals("-"))
				strTemp = "0.00";
			tvAmplitude.setText(strTemp + "%");

			strTemp = JUtil
					.floattostring(f_nClose, f_nClose, nDecimal);
			strTemp = setTextColor(tvR01, strTemp);
			tvR01.setText(strTemp);

			// 总量
			if (iDataType == 0) {
				strTemp = JUtil.countVolume(csFuturesNowData.f_fVolume, 0,
						true, iVolumeUnit);
			} else {
				strTemp = " " + String.valueOf(csFuturesNowData.f_fVolume);
			}
			if (strTemp.equals("0"))
				strTemp = " -";
			setTextColor(tvR02, strTemp);
			tvR02.setText(strTemp);

			// 金额
			if (iDataType == 0) {
				strTemp = JUtil.countVolume(csFuturesNowData.f_sAmount,
						nDecimal, false, iVolumeUnit);
			} else {
				strTemp = " " + String.valueOf(csFuturesNowData.f_fHold);
			}
			// The amount text is set without stripping its first character and with the fixed
			// amount color.
			tvR03.setTextColor(0xFF02E2F4);
			tvR03.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fOpen, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvindexOpen, strTemp);
			tvindexOpen.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fHigh, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvindexMax, strTemp);
			tvindexMax.setText(strTemp);

			strTemp = JUtil.floattostring(csFuturesNowData.f_fLow, f_nClose,
					nDecimal);
			strTemp = setTextColor(tvindexMin, strTemp);
			tvindexMin.setText(strTemp);
		}
	}

	/**
	 * Maps a quote view code to its bottom-button layout; an unknown code gets the taxis layout.
	 */
	public void initBtnQuote(int iView) {
		switch (iView) {
		case 28672:
			initBtnSelTaxis();
			break;

		case 33792:
			initBtnTrend();
			break;

		case 34816:
			initBtnTaxis();
			break;

		case 35072:
			initBtnKline();
			break;

		case 36608:
			initBtnPrice();
			break;

		case 36864:
			initBtnMain();
			break;

		default:
			initBtnTaxis();
			break;
		}

	}

	/**
	 * Button 6 is left enabled, so the popup menu stays reachable while a request is pending.
	 */
	protected void disableBtn() {
		btnNo1.setEnabled(false); // 设置按钮为不可用。即不可点击
		btnNo2.setEnabled(false);
		btnNo3.setEnabled(false);
		btnNo4.setEnabled(false);
		btnNo5.setEnabled(false);
	}

	protected void enableBtn() {
		btnNo1.setEnabled(true);
		btnNo2.setEnabled(true);
		btnNo3.setEnabled(true);
		btnNo4.setEnabled(true);
		btnNo5.setEnabled(true);
	}

	/**
	 * Trend view: the third button switches to the K-line; in portrait the drawer is shown closed,
	 * and the block strip is hidden.
	 */
	private void initBtnTrend() {
		btnNo3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.icon_bottom_kline), null, null);
		btnNo1.setText("板块");
		btnNo2.setText("自选");
		btnNo3.setText("k 线");
		btnNo4.setText("交易");
		btnNo5.setText("返回");
		if (drawerflag) {
			mdrawer.close();
			mdrawer.setVisibility(View.VISIBLE);
			mbutton.setVisibility(View.VISIBLE);
		}
		mlistblock.setVisibility(View.GONE);
		layout_btnbottom.setVisibility(View.VISIBLE);
		btnNo1.setVisibility(View.VISIBLE);
		btnNo2.setVisibility(View.VISIBLE);
		btnNo3.setVisibility(View.VISIBLE);
		btnNo4.setVisibility(View.VISIBLE);
		btnNo5.setVisibility(View.VISIBLE);
	}

	/**
	 * K-line view: the third button switches to the trend chart; in portrait the drawer is shown
	 * closed.
	 */
	private void initBtnKline() {
		btnNo3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.icon_bottom_trend), null, null);
		btnNo1.setText("板块");
		btnNo2.setText("自选");
		btnNo3.setText("分时");
		btnNo4.setText("交易");
		btnNo5.setText("返回");
		if (drawerflag) {
			mdrawer.close();
			mdrawer.setVisibility(View.VISIBLE);
			mbutton.setVisibility(View.VISIBLE);
		}

		mlistblock.setVisibility(View.GONE);
		layout_btnbottom.setVisibility(View.VISIBLE);
		btnNo1.setVisibility(View.VISIBLE);
		btnNo2.setVisibility(View.VISIBLE);
		btnNo3.setVisibility(View.VISIBLE);
		btnNo4.setVisibility(View.VISIBLE);
		btnNo5.setVisibility(View.VISIBLE);
	}

	/**
	 * Price view: same labels as the K-line view, but the drawer and its handle are hidden.
	 */
	private void initBtnPrice() {
		btnNo3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.icon_bottom_trend), null, null);
		btnNo1.setText("板块");
		btnNo2.setText("自选");
		btnNo3.setText("分时");
		btnNo4.setText("交易");
		btnNo5.setText("返回");
		if (drawerflag) {
			mdrawer.setVisibility(View.GONE);
			mbutton.setVisibility(View.GONE);
		}

		mlistblock.setVisibility(View.GONE);
		layout_btnbottom.setVisibility(View.VISIBLE);
		btnNo1.setVisibility(View.VISIBLE);
		btnNo2.setVisibility(View.VISIBLE);
		btnNo3.setVisibility(View.VISIBLE);
		btnNo4.setVisibility(View.VISIBLE);
		btnNo5.setVisibility(View.VISIBLE);
	}

	/**
	 * Taxis view: the drawer is hidden and the block strip shown; the strip's top and bottom are
	 * written to the log.
	 */
	private void initBtnTaxis() {
		btnNo3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.icon_bottom_trend), null, null);
		btnNo1.setText("板块");
		btnNo2.setText("自选");
		btnNo3.setText("分时");
		btnNo4.setText("交易");
		btnNo5.setText("返回");
		if (drawerflag) {
			mdrawer.setVisibility(View.GONE);
			mbutton.setVisibility(View.GONE);
		}
		mlistblock.setVisibility(View.VISIBLE);
		Log.w("listblock",
				listblock.getTop() + "*****" + listblock.getBottom());
		layout_btnbottom.setVisibility(View.VISIBLE);
		btnNo1.setVisibility(View.VISIBLE);
		btnNo2.setVisibility(View.VISIBLE);
		btnNo3.setVisibility(View.VISIBLE);
		btnNo4.setVisibility(View.VISIBLE);
		btnNo5.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as the taxis layout, but every strip highlight is cleared and redrawn first.
	 */
	private void initBtnSelTaxis() {

		blockAdapterText.clearStatus();
		blockAdapterText.notifyDataSetChanged();

		btnNo3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.icon_bottom_trend), null, null);
		btnNo1.setText("板块");
		btnNo2.setText("自选");
		btnNo3.setText("分时");
		btnNo4.setText("交易");
		btnNo5.setText("返回");
		mlistblock.setVisibility(View.VISIBLE);
		if (drawerflag) {
			mdrawer.setVisibility(View.GONE);
			mbutton.setVisibility(View.GONE);
		}
		layout_btnbottom.setVisibility(View.VISIBLE);
		Log.w("listblock",
				listblock.getTop() + "*****" + listblock.getBottom());
		btnNo1.setVisibility(View.VISIBLE);
		btnNo2.setVisibility(View.VISIBLE);
		btnNo3.setVisibility(View.VISIBLE);
		btnNo4.setVisibility(View.VISIBLE);
		btnNo5.setVisibility(View.VISIBLE);
	}

	/**
	 * Home state: button texts are emptied, and the bottom row and block strip are hidden.
	 */
	private void initBtnMain() {
		btnNo1.setText("");
		btnNo2.setText("");
		btnNo3.setText("");
		btnNo4.setText("");
		btnNo5.setText("");

		mlistblock.setVisibility(View.GONE);
		layout_btnbottom.setVisibility(View.GONE);
		btnNo1.setVisibility(View.GONE);
		btnNo2.setVisibility(View.GONE);
		btnNo3.setVisibility(View.GONE);
		btnNo4.setVisibility(View.GONE);
		btnNo5.setVisibility(View.GONE);
	}

	public void initMain(int col, String[] taxi, String[] block,
			int[] blocksort, String[] notice) {

		// Stored for changelist, BlockAdapter and the text grid listener.
		this.block = block;
		this.blocksort = blocksort;

		if (iCurQuoteState == INT_QUOTE_MAIN)
			showMainPress();
		else
			HideMainPress();

		createGridMenu();
		// flagFirst is static, so the block menu is built once per process, and again for an
		// instance whose list is not yet built. Later calls only rebind the click listener.
		if (flagFirst || list == null) {
			createBlockMenu(this.block);
			flagFirst = false;
		} else {
			initBlockListener();
		}
		createGridTxtMenu(col, taxi);

		int notice_len = 0;

		// A null notice array falls back to the quote process's advertisement array, and a null
		// fallback adds no notices.
		if (notice == null) {
			notice = cs_JViewQuote.m_csQuoteProcess.str_arr_Advertise;
			if (notice != null)
				notice_len = notice.length;
			else
				notice_len = 0;
		} else {
			notice_len = notice.length;
		}

		// Each notice becomes a centred TextView in the flipper, which then cycles through them.
		for (int i = 0; i < notice_len; i++) {
			flipperNotice.addView(addTextByText(notice[i]));
		}
		flipperNotice.startFlipping();

		// First entry: either jump straight to taxis 0 when the stored enter type is 1, or check
		// for an upgrade and then for a pending notice.
		if (bFirstGOMain) {

			if (JCommFactory.jirRmsForm.rmsMarketName.m_SaveEnterType == 1) {
				cs_JViewQuote.setTaxis(0);
			} else {
				// The upgrade prompt appears when m_strTp is "1", the prompt has not been turned
				// off, and the client version differs from the newest one; choosing 不再提示 in
				// showGoUpDialog sets m_showGoUp to 1 and stops it.
				if ((cs_JViewQuote.m_csQuoteProcess.m_strTp.equals("1"))
						&& (JCommFactory.jirRmsForm.rmsMarketName.m_showGoUp == 0)
						&& !JMain.strClientVer
								.equals(cs_JViewQuote.m_csQuoteProcess.strNewVersionID)) {
					String str = "您的当前版本:" + JMain.strClientVer + "\n最新版本:"
							+ cs_JViewQuote.m_csQuoteProcess.strNewVersionID
							+ "\n注：点升级后会退出"
							+ JCommFactory.STR_LOGOTITLE + "，"
							+ "\n设置帮助中也可进行升级！";

					m_csMain.showGoUpDialog(str);

					// Returning here skips both the notice check and the bFirstGOMain reset.
					return;
				}
				// The notice dialog needs notices enabled, a non-empty notice text and no recovery
				// warning from onCreate.
				if ((JCommFactory.jirRmsForm.rmsMarketName.m_showNotice == 0)
						&& (!cs_JViewQuote.m_csQuoteProcess.m_strNotice
								.equals("")) && (!isBreakdown))
					m_csMain.showNoticeDialog(this,
							cs_JViewQuote.m_csQuoteProcess.m_strNotice);
			}
			bFirstGOMain = false;
		}
	}

	/**
	 * Makes this activity the JMessageControl target and swaps the quote view out for the home
	 * grids and notices.
	 */
	public void showMainPress() {
		JMessageControl.activityinterface = this;
		gridImage.setVisibility(View.VISIBLE);
		gridText.setVisibility(View.VISIBLE);
		gridTextll.setVisibility(View.VISIBLE);
		flipperNotice.setVisibility(View.VISIBLE);
		cs_JViewQuote.setVisibility(View.GONE);
	}

	/**
	 * Inverse of showMainPress, except that the message target is left unchanged.
	 */
	public void HideMainPress() {
		gridImage.setVisibility(View.GONE);
		gridText.setVisibility(View.GONE);
		gridTextll.setVisibility(View.GONE);
		flipperNotice.setVisibility(View.GONE);
		cs_JViewQuote.setVisibility(View.VISIBLE);
	}

	public View addTextByText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(20f);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * Portrait lays the three images out in three centred columns, landscape in one left-aligned
	 * column; tapping one clears loginflag and opens taxis 0, 1 or 2.
	 */
	private void createGridMenu() {
		if (drawerflag) {
			gridImage.setNumColumns(3);
			gridImage.setGravity(Gravity.CENTER);
			gridImage.setVerticalSpacing(10);
		} else {
			gridImage.setNumColumns(1);
			gridImage.setGravity(Gravity.LEFT);
			gridImage.setHorizontalSpacing(10);
		}

		gridImage.setAdapter(getMenuAdapter(iImage));

		gridImage.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				loginflag = false;
				cs_JViewQuote.setTaxis(position);
			}
		});
	}

	/**
	 * Wraps each image id in a single-key map for SimpleAdapter; the item layout depends on
	 * orientation.
	 */
	private SimpleAdapter getMenuAdapter(int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < imageResourceArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter;
		if (drawerflag) {
			simperAdapter = new SimpleAdapter(this, data, R.layout.item_menu,
					new String[] { "itemImage" }, new int[] { R.id.item_image });
		} else {
			simperAdapter = new SimpleAdapter(this, data,
					R.layout.land_item_menu, new String[] { "itemImage" },
					new int[] { R.id.item_image });
		}

		return simperAdapter;
	}

	/**
	 * Text grid of taxis names in three columns; item type equals position, so a tap opens taxis
	 * position + 3 and highlights the matching block. Example: position 4 with blocksort {2, 4, 7}
	 * opens taxis 7 and highlights strip entry 1.
	 */
	private void createGridTxtMenu(int col, String[] taxi) {
		TextAdapter iAdapterText = new TextAdapter(this, taxi);
		gridText.setAdapter(iAdapterText);
		gridText.setNumColumns(3);
		gridText.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				loginflag = false;
				slideposition = ((Adapter) parent.getAdapter())
						.getItemViewType(position);
				cs_JViewQuote.setTaxis(((Adapter) parent.getAdapter())
						.getItemViewType(position) + 3);

				blockAdapterText.clearStatus();
				int blockposition = -1;
				try {

					for (int i = 0; i < blocksort.length; i++) {
						if (slideposition == blocksort[i]) {
							blockposition = i;

						}
					}
					if (blockposition == -1) {
						blockAdapterText.clearStatus();

					} else {
						blockAdapterText.changeStatus(blockposition);

					}
					// The adapter is set again before selecting; with no match, changeStatus(-1)
					// clears every flag and then throws, and the catch prints the exception.
					listblock.setAdapter(blockAdapterText);

					listblock.setSelection(blockposition);
					blockAdapterText.changeStatus(blockposition);

				} catch (Exception ex) {

					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Handles taps on the drawer's touchable area by running onQuoteSel on the quote process.
	 */
	private class ButtonAddCutListener implements OnClickListener {

		public void onClick(View v) {

			cs_JViewQuote.m_csQuoteProcess.onQuoteSel();
		}
	}

	/**
	 * Reattaches the same block-strip tap handling as createBlockMenu, for when initMain runs
	 * again without rebuilding the block menu: the block id comes from blocksort, the tapped entry
	 * is highlighted, the taxis table is cleared and taxis id + 3 opens. Example: position 2 with
	 * blocksort {2, 4, 7} opens taxis 10.
	 */
	private void initBlockListener() {
		listblock.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				slideposition = ((Adapter) parent.getAdapter())
						.getItemViewType(position);
				blockAdapterText.changeStatus(position);

				cs_JViewQuote.m_csQuoteProcess.jqdtQuoteDataTaxis.clearTaxisTable();
				cs_JViewQuote.setTaxis(slideposition + 3);

				blockAdapterText.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Creates the strip adapter, creates the highlight list or extends it to the new block count,
	 * and installs the tap handler.
	 */
	private void createBlockMenu(String[] block) {
		blockAdapterText = new BlockAdapter(this, block);

		if (list == null) {
			list = new ArrayList<Boolean>();
			for (int i = 0; i < block.length; i++) {
				list.add(i, false);
			}
		} else {
			if (block.length > list.size()) {
				for (int i = list.size(); i < block.length; i++) {
					list.add(i, false);
				}
			}
		}
		listblock.setAdapter(blockAdapterText);
		listblock.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				slideposition = ((Adapter) parent.getAdapter())
						.getItemViewType(position);
				blockAdapterText.changeStatus(position);

				cs_JViewQuote.m_csQuoteProcess.jqdtQuoteDataTaxis.clearTaxisTable();
				cs_JViewQuote.setTaxis(slideposition + 3);

				blockAdapterText.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Strip adapter: labels come from its own array, highlight flags from the shared list and ids
	 * from the outer blocksort, so all three must cover every position.
	 */
	class BlockAdapter extends BaseAdapter {
		Activity activity;

		String[] m_strTaxis;

		public int getItemViewType(int position) {
			return blocksort[position];
		}

		public BlockAdapter(Activity activity, String[] strTaxis) {
			this.activity = activity;
			this.m_strTaxis = strTaxis;

		}

		public int getCount() {
			return (m_strTaxis == null) ? 0 : m_strTaxis.length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv;
			if (convertView == null) {
				tv = new TextView(activity);
			} else {
				tv = (TextView) convertView;
			}
			// Highlighted and plain entries use different fixed text colors; the background is
			// cleared either way, including on a recycled view.
			if (list.get(position)) {
				tv.setBackgroundDrawable(null);
				tv.setTextColor(0xFFFFFFF9);
			} else {
				tv.setBackgroundDrawable(null);
				tv.setTextColor(0xFF808080);
			}
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setText(" " + m_strTaxis[position] + " ");
			return tv;
		}

		public void clearStatus() {
			for (int i = 0; i < list.size(); i++) {
				list.set(i, false);
			}

		}

		/**
		 * One entry ends highlighted; a position outside the list throws after every flag has
		 * already been cleared.
		 */
		public void changeStatus(int position) {
			for (int i = 0; i < list.size(); i++) {
				list.set(i, false);
			}
			list.set(position, true);

		}

	}

	/**
	 * Only 不再提示 stores anything: m_showGoUp = 1 is written to storage, and initMain checks that
	 * value before prompting.
	 */
	public void showGoUpDialog(String str) {

		new AlertDialog.Builder(this)
				.setIcon(null)
				.setTitle("升级提示")
				// 提示框标题
				.setMessage(str) // 要显示的内容
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("不再提示", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						JCommFactory.jirRmsForm.rmsMarketName.m_showGoUp = 1;
						JCommFactory.jirRmsForm.rmsMarketName.writeData();
					}
				}).show();
	}

	/**
	 * Hides the gauge first, then shows the notice with a single close button.
	 */
	public void showNoticeDialog(Context context, String str) {
		JGuage.hide();
		new AlertDialog.Builder(context)
				.setIcon(null)
				.setTitle("产品通告")
				// 提示框标题
				.setMessage(str) // 要显示的内容
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}

				}).show();
	}

	/**
	 * Warning shown by onCreate when no JMain instance exists; 退出 runs quit, while 继续 just closes
	 * it.
	 */
	private void showIsBreakdownDialog(String strTitle, String str) {
		new AlertDialog.Builder(this)
				.setTitle(strTitle)
				.setIcon(null)
				.setMessage(str)
				.setNegativeButton("继续", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						quit();
					}
				}).show();
	}

	/**
	 * Selecting a code resets the last-K-line flag, drops the cached trend and K-line views, shows
	 * the chosen stock by its index and rebuilds the buttons for the resulting view.
	 */
	private void showListDialog(String strTitle, String[] str) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(strTitle)
				.setItems(str, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						cs_JViewQuote.m_csQuoteProcess.jqdkQuoteDataKLine.isLastKline = false;
						cs_JViewQuote.m_quoteviewtrend = null;
						cs_JViewQuote.m_quoteviewkline = null;
						cs_JViewQuote.m_csQuoteProcess.showStock(which);
						initBtnQuote(cs_JViewQuote.m_csQuoteProcess.iCurView);
					}
				}).create();

		dialog.show();
	}

	/**
	 * Confirming returns to JMain and finishes this activity.
	 */
	public void showDialogReCon(String strDialog) {
		new AlertDialog.Builder(this)
				.setIcon(null)
				.setTitle(R.string.app_name)
				.setMessage(strDialog)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						toOtherActivity(JMain.class);
						curFinish();
					}
				}).show();
	}

	/**
	 * Text grid adapter whose item type is its position; strTaxis must be non-null, because its
	 * length is read in the constructor.
	 */
	class TextAdapter extends BaseAdapter {
		Activity activity;
		String[] m_strTaxis;
		int[] m_types;

		public int getItemViewType(int position) {
			return m_types[position];
		}

		public TextAdapter(Activity activity, String[] strTaxis) {
			this.activity = activity;
			m_strTaxis = strTaxis;
			m_types = new int[strTaxis.length];
			for (int i = 0; i < strTaxis.length; i++) {
				m_types[i] = i;
			}
		}

		public int getCount() {
			return (m_strTaxis == null) ? 0 : m_strTaxis.length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(activity);
			} else {
				tv = (TextView) convertView;
			}

			// Recycled views are restyled in full on each call; the trailing spaces pad each
			// label.
			tv.setFocusable(false);
			tv.setSingleLine(true);
			tv.setTextColor(getResources().getColorStateList(
					R.drawable.textviewstyle));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18f);
			tv.setText(m_strTaxis[position] + "  ");

			return tv;
		}

	}
}

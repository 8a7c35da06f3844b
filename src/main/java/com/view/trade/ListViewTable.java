/*
 * Shows one page of a trading list (holds, entrusts, deals or withdrawable entrusts) drawn by a
 * JTradeTableInfo view over the shared JMainCanvas, which holds the rows and sends the queries.
 * iCurType picks the list. initButtom relabels the bottom buttons for that type and rewires
 * buttons 2 and 4, while keyUp, keyDown and Refurbish ask for the page in iCurpage again.
 * processMessage reacts to posted message codes: code 6 redraws the table and the title, and other
 * codes open dialogs or the login screen. A popup grid menu is built from parallel name and icon
 * arrays, and onpress turns a grid position into an action. The static m_ListViewTable points at
 * the live instance and is cleared whenever the code leaves for another screen.
 */
package com.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.util.ArrayList;
import java.util.Vector;

/**
 * Registers itself as the table's touch listener in initbottom. onTouch and all gesture callbacks
 * return false, so they consume no event.
 */
public class ListViewTable extends ActivityInterface implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Taken from JMarketView.m_csMain.cs_JMainCanvas in initbottom, so it is null until initbottom
	 * runs. Every table read, page request and withdraw goes through this shared object.
	 */
	private JMainCanvas m_JMainCanvas = null;

	private Button btntrade01; //按钮1
	private Button btntrade02; //按钮2
	private Button btntrade03; //按钮3
	private Button btntrade04; //按钮4
	private Button btntrade05; //按钮5
	private Button btntrade06; //按钮6
	/**
	 * Looked up again on every initbottom call, because setContentView replaces the whole view
	 * tree and the old reference would point at a detached view.
	 */
	private JTradeTableInfo tradeTableInfo = null;

	/**
	 * Zero-based page index passed as the page argument of submitHold, submitQueryEntrust,
	 * submitDeal and requestWithDraw. It is reset to 0 on rotation, in Refurbish and after a
	 * withdraw result.
	 */
	public int iCurpage = 0; //当前页
	/**
	 * Offset added to both ends of the range shown in the title on pages after the first. It is
	 * set to 0 only when keyUp clamps the page at 0.
	 */
	public int iSurplusNumber = 0; //多余个数
	/**
	 * Read from the "iCurType" intent extra. A value of 0 (also what getInt returns when the key
	 * is missing) leaves the buttons with their layout defaults.
	 */
	public int iCurType = 0; //1订货 2委托 3成交 4撤单

	private View layout; //菜单画面
	private LayoutInflater inflater;
	private PopupWindow menuWindow;
	private String strTitle; //title的名字

	/**
	 * Snapshot of each grid row's column-0 check state. It stays null until initList runs with
	 * table content, and is cleared on page changes and after a withdraw.
	 */
	ArrayList<Boolean> cellflag = null; //选择布尔值

	/**
	 * Set in onCreate and nulled by both toOtherActivity overloads. onpress uses it as the context
	 * for the risk dialog.
	 */
	static public ListViewTable m_ListViewTable = null;

	private GridView gridview; //菜单按钮
	/**
	 * Created once with this activity as its context and reused by every popup that initPopupMenu
	 * builds.
	 */
	private ImageAdapter adapter = new ImageAdapter(this); //菜单按钮肖像

	/**
	 * keyUp makes this hold the same list object as cellflag just before that list is cleared, so
	 * both end up empty.
	 */
	ArrayList<Boolean> tempArrayList = new ArrayList<Boolean>();

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both layouts must contain the table and the six button ids that initbottom looks up.
		int level = getResources().getConfiguration().orientation;
		if (level == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tableview);
		} else if (level == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tableview);
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras must not be null here. The type has to be read before initbottom, because
		// initButtom(iCurType) labels the buttons from it.
		iCurType = bundle.getInt("iCurType");

		resolve();
		// Published before initbottom so that dialogs opened from the menu have a live context.
		m_ListViewTable = this;
		initbottom();
		
		//屏蔽按钮
		disablebutton();

		// 设置强制更新
		JMessageControl.postMessage(86);

		// Runs after initbottom has assigned m_JMainCanvas. onRestart repeats this call, with a
		// null check.
		m_JMainCanvas.cancel();
		SuspendService.m_SuspendService
				.showNotification(ListViewTable.class);
	}

	public ArrayList<Boolean> getList() {
		return cellflag;
	}

	/**
	 * Clears the flag of row Num. This throws if initList has not built the list or if Num is past
	 * its end.
	 */
	public void setList(int Num) {
		cellflag.set(Num, false);
	}

	// 初始化选择
	public void initList() {
		if (m_JMainCanvas.m_asTableContent != null) {
			int iRow = m_JMainCanvas.m_asTableContent.length;
			if (m_JMainCanvas.m_asTableContent.length > JMarketPublicInfo.iLoadNumber) {
				iRow = JMarketPublicInfo.iLoadNumber;
			}

			cellflag = new ArrayList<Boolean>();
			int i = 0;
			// The list was just created empty, so the add branch is the one that runs.
			if (cellflag.size() != 0) {
				for (i = 0; i <= iRow; i++) {
					cellflag.set(i, false);
				}
			} else {
				for (i = 0; i <= iRow; i++) {
					cellflag.add(false);
				}
			}

			for (i = 0; i <= iRow; i++) {
				cellflag.set(i,
						m_JMainCanvas.m_Gridcanvas.arrGridCell[i][0].m_Cell
								.isBCheckCellSelected());
			}
		}
	}

	// 横竖屏时进行处理
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 记忆上次勾选表格
		initList();
		resolve();

		// 切换布局
		int level = getResources().getConfiguration().orientation;
		if (level == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tableview);
		} else if (level == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tableview);
		}

		// A rotation always returns to the first page. initbottom then recomputes the title range
		// and rebinds every button to the new views.
		iCurpage = 0;
		// 初始化底部按钮
		initbottom();
	}
	
	private void disablebutton(){
    	return;
    }
    
    /**
     * Called on message 6 after the table is redrawn. It makes buttons 2 to 4 clickable and button
     * 4 enabled.
     */
    private void enablebutton(){
    	btntrade02.setClickable(true);
    	btntrade03.setClickable(true);
    	btntrade04.setClickable(true);
    	btntrade04.setEnabled(true);
    	btntrade04.setEnabled(true);
    	btntrade04.setEnabled(true);
	}

	// 对底部按钮进行初始化，包括按钮功能
	private void initbottom() {
		tradeTableInfo = (JTradeTableInfo) findViewById(R.id.mytradetable);

		JCommFactory.iCANVASSTATE = 12;
		// Buttons 1, 3, 5 and 6 are wired here once per layout. Buttons 2 and 4 are wired per list
		// type in initButtom.
		m_JMainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		tradeTableInfo.setOnTouchListener(this);
		tradeTableInfo.setLongClickable(true);

		tradeTableInfo.tradeTableInfo(m_JMainCanvas);

		btntrade01 = (Button) findViewById(R.id.btnTrade01);
		btntrade02 = (Button) findViewById(R.id.btnTrade02);
		btntrade03 = (Button) findViewById(R.id.btnTrade03);
		btntrade04 = (Button) findViewById(R.id.btnTrade04);
		btntrade05 = (Button) findViewById(R.id.btnTrade05);
		btntrade06 = (Button) findViewById(R.id.btnTrade06);

		// Must follow the button lookups and the canvas assignment, because initButtom writes
		// iSelectedItem and setTitle reads the table content.
		initButtom(iCurType);

		btntrade01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				m_JMainCanvas.iSelectedItem = 1;
				toOtherActivity(JTradeOrder.class);
			}
		});

		// Switches to the entrust list: clears the table, sets type 2, asks for page 0 and then
		// relabels. The title is recomputed again when message 6 is processed.
		btntrade03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				disablebutton();
				// 更新强制更新
				JMessageControl.postMessage(86);

				clearstate();
				m_JMainCanvas.iSelectedItem = 1;
				
				iCurType = 2;

				m_JMainCanvas.submitQueryEntrust(0);
				initButtom(iCurType);
			}
		});

		btntrade05.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				m_JMainCanvas.iSelectedItem = 1;
				toOtherActivity(JTradeOrder.class);
			}
		});

		// 点击菜单键位等同于按了menu键

		btntrade06.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				initPopupMenu();
				adapter.notifyDataSetChanged();

				if (menuWindow != null) {

					if (menuWindow.isShowing()) {
						menuWindow.dismiss();
					} else {
						// Anchored at the bottom left and raised by BOTTOM_BTN_HEIGHT so the menu
						// sits above the button bar.
						menuWindow.showAtLocation(
								(View) findViewById(R.id.mytradetable),
								Gravity.LEFT | Gravity.BOTTOM, 0,
								JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
					}
				}
			}
		});
	}

	// 清除内容
	private void clearstate() {
		if (m_JMainCanvas != null) {
			 m_JMainCanvas.clearTable();
		}
	}

	//返回键回到委托界面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			
			//返回
			finish();
			toOtherActivity(JTradeOrder.class);
			
			return true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/*
	 * 菜单键按键事件相关 1.风险提示 2.交易设置 3.密码修改 4.商品信息 5.查成交 6.查资金 7.退出交易
	 */
	private String[] getmenuName() {
		String[] Name_Category_Property = new String[] { "风险提示", "交易设置",
				"密码修改", "商品信息", "查成交", "查资金", "退出交易", "银期转账" };
		return Name_Category_Property;
	}

	private int[] getmenuImage() {
		return new int[] { R.drawable.icon_menu_notice,
				R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_transfer,
				R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal,
				R.drawable.icon_menu_chmoney, R.drawable.icon_menu_exit,
				R.drawable.icon_menu_transfer };
	}

	/**
	 * Each call inflates a new layout and creates a new focusable PopupWindow. Being focusable
	 * lets the grid receive keys, so the menu key can close it.
	 */
	private void initPopupMenu() {

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.layout_menu, null);

		menuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		menuWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_menu_frame));

		menuWindow.setFocusable(true);

		gridview = (GridView) layout.findViewById(R.id.menuGridChange);
		gridview.setAdapter(adapter);

		gridview.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if ((keyCode == KeyEvent.KEYCODE_MENU)
						&& menuWindow.isShowing()) {
					menuWindow.dismiss();
				}
				// Returning false lets the key continue to normal handling after the dismiss.
				return false;
			}
		});

		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				System.out.println("jquoteactivity-------------------->"
						+ position);

				onpress(position);

				menuWindow.dismiss();
			}
		});
	}

	// 菜单按键触发
	protected void onpress(int v) {
		switch (v) {
		// 风险提示
		case 0:
			// 单机菜单按键弹出风险提示
			AlertDialog cycleDialog = new AlertDialog.Builder(m_ListViewTable)
					.setTitle("风险提示")
					.setMessage(JCommFactory.getriskshow()).create();
			// Does nothing, so the button only closes the dialog.
			DialogInterface.OnClickListener cycleListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			};

			cycleDialog.setButton2("确定", cycleListener);
			cycleDialog.show();

			break;

		// 交易设置
		case 1:
			toOtherActivity(JTradeSetUp.class, 8);
			break;

		// 密码修改
		case 2:
			toOtherActivity(JTradeUpdatePwd.class, 10);
			break;

		// 商品信息
		case 3:
			toOtherActivity(JTradeShopList.class, 11);
			break;

		// 查成交
		case 4:
			toOtherActivity(ListViewTable.class, 3);
			m_JMainCanvas.submitDeal(0);
			break;

		// 查资金
		case 5:
			toOtherActivity(JTradeFunds.class, 5);
			m_JMainCanvas.onQueryFund();
			break;

		// 退出交易
		case 6:
			// Logs out: clears the bank info and entry flag on the shared canvas, returns the
			// quote side to the market, closes the trade connection, resets the risk and login
			// flags and finishes. processMessage 34849 repeats most of these steps.
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;

			// 到行情登录界面
			JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
			// 断开连接
			m_JMainCanvas.m_csTradeProcess.closeConnect();

			JCommFactory.isShowTradeRisk = false;

			m_JMainCanvas.m_bTradeLogin = false;

			finish();

			break;

		// 银期转账
		case 7:
			toOtherActivity(JTradeTransferring.class, 6);
			break;

		default:
			break;
		}
	}

	/**
	 * 菜单相关代码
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

		if (menuWindow != null) {

			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			} else {
				menuWindow.showAtLocation(
						(View) findViewById(R.id.mytradetable),
						Gravity.LEFT | Gravity.BOTTOM, 0,
						JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
			}
		}
		// Returning false keeps the system menu closed, so only the popup is visible.
		return false;
	}

	protected void onRestart() {
		super.onRestart();

		if (m_JMainCanvas != null) {
			m_JMainCanvas.cancel();
		}

		// Repeats the notification that onCreate posts, pointing at this screen again.
		SuspendService.m_SuspendService
				.showNotification(ListViewTable.class);
	}

	// 初始化按钮键盘
	private void initButtom(int type) {

		// Changing the list type always resets the canvas's selected item to 1.
		m_JMainCanvas.iSelectedItem = 1;
		Drawable dcancel = getResources().getDrawable(
				R.drawable.icon_bottom_cancel);
		Drawable dhold = getResources().getDrawable(R.drawable.icon_bottom_hold);
		Drawable dcancelit = getResources().getDrawable(
				R.drawable.icon_bottom_cancelit);
		Drawable dclosehold = getResources().getDrawable(
				R.drawable.icon_bottom_closehold);

		switch (type) {
		case 0:
			break;
		case 1:
			strTitle = "订货单";
			btntrade02.setCompoundDrawablesWithIntrinsicBounds(null, dclosehold,
					null, null);
			btntrade04.setCompoundDrawablesWithIntrinsicBounds(null, dcancel,
					null, null);
			btntrade01.setText("委托");
			btntrade02.setText("转让");
			btntrade03.setText("查委托");
			btntrade04.setText("查可撤");
			btntrade05.setText("返回");

			btntrade02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					keyOk();
				}
			});
			btntrade04.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 屏蔽button
					disablebutton();
					// 刷新displaytable中状态
					clearstate();

					iCurType = 4;
					m_JMainCanvas.requestWithDraw(0);
					initButtom(iCurType);
				}
			});
			break;
		case 2:
			strTitle = "委托单";
			btntrade02.setCompoundDrawablesWithIntrinsicBounds(null, dhold,
					null, null);
			btntrade04.setCompoundDrawablesWithIntrinsicBounds(null, dcancel,
					null, null);
			btntrade01.setText("委托");
			btntrade02.setText("查订货");
			btntrade03.setText("查委托");
			btntrade04.setText("查可撤");
			btntrade05.setText("返回");
			btntrade02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 屏蔽button
					disablebutton();
					// 刷新displaytable中状态
					clearstate();

					JMessageControl.postMessage(86);

					iCurType = 1;
					
					m_JMainCanvas.submitHold(0);
					initButtom(iCurType);
				}
			});
			btntrade04.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 屏蔽button
					disablebutton();
					// 刷新displaytable中状态
					clearstate();

					JMessageControl.postMessage(86);

					iCurType = 4;
					m_JMainCanvas.requestWithDraw(0);
					initButtom(iCurType);
				}
			});
			break;
		case 3:
			strTitle = "成交单";
			btntrade02.setCompoundDrawablesWithIntrinsicBounds(null, dhold,
					null, null);
			btntrade04.setCompoundDrawablesWithIntrinsicBounds(null, dcancel,
					null, null);
			btntrade01.setText("委托");
			btntrade02.setText("查订货");
			btntrade03.setText("查委托");
			btntrade04.setText("查可撤");
			btntrade05.setText("返回");
			btntrade02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					disablebutton();
					JMessageControl.postMessage(86);

					// 刷新displaytable中状态
					clearstate();
					iCurType = 1;
					
					m_JMainCanvas.submitHold(0);
					initButtom(iCurType);
				}
			});
			btntrade04.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 屏蔽button
					disablebutton();
					// 刷新displaytable中状态
					clearstate();

					iCurType = 4;
					m_JMainCanvas.requestWithDraw(0);
					initButtom(iCurType);
				}
			});
			break;

		case 4:
			strTitle = "委托撤单";
			btntrade02.setCompoundDrawablesWithIntrinsicBounds(null, dhold,
					null, null);
			btntrade04.setCompoundDrawablesWithIntrinsicBounds(null, dcancelit,
					null, null);
			btntrade01.setText("委托");
			btntrade02.setText("查订货");
			btntrade03.setText("查委托");
			btntrade04.setText("撤单");
			btntrade05.setText("返回");
			btntrade02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 屏蔽button
					disablebutton();
					// 刷新displaytable中状态
					clearstate();
					iCurType = 1;
					
					m_JMainCanvas.submitHold(0);
					initButtom(iCurType);
				}
			});
			btntrade04.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					keyOk();
				}
			});
			break;
		default:
			break;
		}

		setTitle();
	}

	/**
	 * Builds "title [first-last]", with last capped at iLastIndex = min(row count,
	 * iGridVisualRow). On page 0 the range is "0-0" with no rows, otherwise "1-n". On later pages
	 * each end is offset by iSurplusNumber + iLoadNumber*iCurpage. For example, iLoadNumber 20,
	 * page 2, surplus 0, 7 rows and a cap of 10 give "[41-47]".
	 */
	public void setTitle() {

		StringBuffer strDraw = new StringBuffer();
		strDraw.append(strTitle);
		strDraw.append(" ");

		int icurNumber = 0;
		if (m_JMainCanvas.m_asTableContent != null) {
			icurNumber = m_JMainCanvas.m_asTableContent.length;
		}

		int iLastIndex = m_JMainCanvas.iGridVisualRow;
		if (icurNumber < iLastIndex) {
			iLastIndex = icurNumber;
		}

		strDraw.append("[");
		if (iCurpage == 0) {

			// On page 0 the product term is zero, so this test reduces to iLastIndex == 0.
			if (0 == (JMarketPublicInfo.iLoadNumber * iCurpage + iLastIndex)) {
				strDraw.append("0-");
			} else {
				strDraw.append("1-");
			}

			strDraw.append(iLastIndex);
		} else {

			strDraw.append(iSurplusNumber + JMarketPublicInfo.iLoadNumber
					* iCurpage + 1);
			strDraw.append("-");

			// An empty later page still shows a one-row range, for example "[21-21]" on page 1
			// with iLoadNumber 20.
			if (0 == iLastIndex) {
				iLastIndex = 1;
			}

			strDraw.append(iSurplusNumber + JMarketPublicInfo.iLoadNumber
					* iCurpage + iLastIndex);
		}

		strDraw.append("]");
		// Calls the Activity setTitle(CharSequence) overload, not this no-argument method.
		setTitle(strDraw.toString());
	}

	/**
	 * Neither this nor any other gesture callback consumes the event.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * Returning false lets the table view go on handling the touch itself.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Asks again for page 0 of the current list. Each type forces an update before sending its
	 * query, and type 0 sends nothing.
	 */
	public void Refurbish() {

		iCurpage = 0;
		// 从第一页重新请求当前表格
		switch (iCurType) {
		default:
			break;
		case 1:
			JMessageControl.postMessage(86);

			m_JMainCanvas.submitHold(iCurpage);

			break;
		case 2:
			JMessageControl.postMessage(86);

			m_JMainCanvas.submitQueryEntrust(iCurpage);

			break;
		case 3:
			JMessageControl.postMessage(86);
			m_JMainCanvas.submitDeal(iCurpage);
			break;
		case 4:
			JMessageControl.postMessage(86);
			m_JMainCanvas.requestWithDraw(iCurpage);
			break;

		}
	}

	/**
	 * Steps back one page, clamping at 0 and resetting the surplus offset there. On page 0 the
	 * decrement reaches -1 and is clamped, so page 0 is asked for again. The check flags are
	 * dropped because the rows change.
	 */
	public void keyUp() {

		if (iCurpage >= 0) {
			iCurpage = iCurpage - 1;

			if (iCurpage < 0) {
				iCurpage = 0;
				iSurplusNumber = 0;
			}

			m_JMainCanvas.iSelectedItem = 1;
			switch (iCurType) {
			default:
				break;
			case 1:
				JMessageControl.postMessage(86); // 消息强制更新
				// 向服务器提交查订货单连接
				m_JMainCanvas.submitHold(iCurpage);
				break;
			case 2:
				JMessageControl.postMessage(86);
				// 向服务器提交查委托连接
				m_JMainCanvas.submitQueryEntrust(iCurpage);
				break;
			case 3:
				JMessageControl.postMessage(86);
				m_JMainCanvas.submitDeal(iCurpage);
				break;
			case 4:
				JMessageControl.postMessage(86);
				m_JMainCanvas.requestWithDraw(iCurpage);
				break;
			}
			tempArrayList = cellflag;
			if (cellflag != null) {
				cellflag.clear();
			}
		}
	}

	/**
	 * Advances only when the current table holds at least iLoadNumber rows, a full page. With
	 * iLoadNumber 20, 20 rows give 0 remaining and request the next page, while 15 rows leave 5
	 * and nothing happens.
	 */
	public void keyDown() {

		int iMaxNumber = JMarketPublicInfo.iLoadNumber;
		int rowNum = 0;
		if (m_JMainCanvas.m_asTableContent != null) {
			rowNum = m_JMainCanvas.m_asTableContent.length;
		}
		// 得到剩余表格个数
		iMaxNumber = iMaxNumber - rowNum;
		if (iMaxNumber <= 0) {
			iCurpage = iCurpage + 1;
			m_JMainCanvas.iSelectedItem = 1;
			switch (iCurType) {

			default:
				break;
			case 1:
				JMessageControl.postMessage(86); // 消息强制更新
				m_JMainCanvas.submitHold(iCurpage);
				break;
			case 2:
				JMessageControl.postMessage(86); // 消息强制更新
				m_JMainCanvas.submitQueryEntrust(iCurpage);
				break;
			case 3:
				JMessageControl.postMessage(86); // 消息强制更新
				m_JMainCanvas.submitDeal(iCurpage);
				break;
			case 4:
				JMessageControl.postMessage(86); // 消息强制更新
				m_JMainCanvas.requestWithDraw(iCurpage);
				break;
			}
			if (cellflag != null) {
				cellflag.clear();
			}
		}
	}

	// 确定操作：订货单转让，委托撤单
	public void keyOk() {

		switch (iCurType) {

		default:
			break;

		case 1:
			JTradeOrder.conFocus = true;

			// 转让
			int iDataNum = 0;

			if (m_JMainCanvas.m_asTableContent != null) {
				iDataNum = m_JMainCanvas.m_asTableContent.length;
			}

			if (iDataNum < 1) {
				JMessageControl.postMessage("当前没有可转让单！");
				return;
			}

			// 弹到show交易
			finish(); //清空记录
			toOtherActivity(JTradeOrder.class, "", "", -1);

			// 订单转让
			m_JMainCanvas
					.onRequestEntrustBuySellByHold(m_JMainCanvas.iSelectedItem);
			break;

		case 4:

			// 撤单
			try {
				// Any exception thrown inside keyWithdraw is caught and dropped, and the action
				// ends with no message.
				keyWithdraw();
			} catch (Exception ex) {
			}

			break;
		}
	}

	/**
	 * The row count is capped at iLoadNumber. Data row i is checked by reading grid row i+1, and
	 * its index is stored as a string in the reused m_vSelectedIndex. For example, checks on grid
	 * rows 1 and 3 give ["0","2"]. With nothing selected it posts a prompt and stops. Otherwise it
	 * empties sbCode before withDrawOneByOne sends the withdrawals.
	 */
	private void keyWithdraw() {

		int iDataNum = 0;

		if (m_JMainCanvas.m_asTableContent != null) {
			iDataNum = m_JMainCanvas.m_asTableContent.length;
		}

		if (m_JMainCanvas.m_asTableContent.length > JMarketPublicInfo.iLoadNumber) {
			iDataNum = JMarketPublicInfo.iLoadNumber;
		} else {
			iDataNum = m_JMainCanvas.m_asTableContent.length;
		}

		if (iDataNum < 1) {
			JMessageControl.postMessage("没有可撤单");
			return;
		}

		if (m_JMainCanvas.m_vSelectedIndex == null) {
			m_JMainCanvas.m_vSelectedIndex = new Vector<String>();
		} else {
			m_JMainCanvas.m_vSelectedIndex.removeAllElements();
		}
		for (int i = 0; i < iDataNum; i++) {

			if (m_JMainCanvas.m_Gridcanvas.arrGridCell[i + 1][0].m_Cell
					.isBCheckCellSelected()) {
				m_JMainCanvas.m_vSelectedIndex.addElement(String.valueOf(i));
			}
		}

		if (m_JMainCanvas.m_vSelectedIndex.size() < 1) {
			JMessageControl.postMessage("请选择需要撤单的委托！");
			return;
		}

		// 清空保存ID
		m_JMainCanvas.sbCode.delete(0, m_JMainCanvas.sbCode.length());

		m_JMainCanvas.withDrawOneByOne();

		// 清空当前选择
		cellflag.clear();

	}

	/**
	 * Code 6 redraws the title and table and re-enables buttons, 34833 shows the withdraw result,
	 * and 34849 closes the trade connection before opening login with -98. Code 34851 opens login
	 * with -100 without closing the connection. The other codes show dialogs built from this
	 * activity or strMessage.
	 */
	@Override
	public void processMessage(int type) {
		switch (type) {
		default:
			break;

		// 刷新
		case 6:
			setTitle();
			tradeTableInfo.repaint();
			
			//启动button
			enablebutton();
			
			break;

		case 80:

			JMessage.showDialogExit(this);

			break;

		case 81:
			JMessage.ShowMessage(this, strMessage);
			break;

		// 撤单结果
		case 34833:
			showWithdrawResult(strMessage);
			break;

		case 34848:
			JMessage.showTradeDialogReCon(this);
			break;

		case 34849:
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;

			// 断开连接
			m_JMainCanvas.m_csTradeProcess.closeConnect();

			JCommFactory.isShowTradeRisk = false;

			m_JMainCanvas.m_bTradeLogin = false;

			//恢复登陆
			SuspendService.m_SuspendService
			.showNotification(JTradeLogin.class);
			
			toOtherActivity(JTradeLogin.class, "", strMessage, -98);

			break;
        case 34851:
			
        	JCommFactory.isShowTradeRisk = false;

			//恢复登陆
			SuspendService.m_SuspendService
			.showNotification(JTradeLogin.class);
			
			toOtherActivity(JTradeLogin.class, "", strMessage, -100);
			break;
		case 34852:

			JCommFactory.isShowTradeRisk = false;

			JMessage.showDialogTradeConfirmExit(this,strMessage);
			
			break;
		}
	}

	/**
	 * Puts title, context and iType under the keys "title", "context" and "iType", clears the
	 * static pointer, then starts the target before finishing.
	 */
	public void toOtherActivity(Class<?> class1, String title, String context,
			int iType) {

		JGuage.hide();

		Intent intent = new Intent();

		Bundle mBundle = new Bundle();
		mBundle.putString("title", title);
		mBundle.putString("context", context);
		mBundle.putInt("iType", iType);

		intent.putExtras(mBundle);

		intent.setClass(this, class1);

		m_ListViewTable = null;
		startActivity(intent);
		finish();
	}

	/**
	 * Stores iType under "iCurType", the key onCreate reads, so reopening this class picks the
	 * list type (onpress case 4 passes 3). This overload finishes before starting.
	 */
	public void toOtherActivity(Class<?> class1, int iType) {

		JGuage.hide();

		Intent intent = new Intent();
		intent.setClass(this, class1);

		Bundle bundle = new Bundle();
		bundle.putInt("iCurType", iType);
		intent.putExtras(bundle);
		m_ListViewTable = null; // 清空记录
		finish();
		startActivity(intent);
	}

	/**
	 * Confirming the result forces an update, asks for page 0 of the withdrawable list and resets
	 * the page index.
	 */
	private void showWithdrawResult(String strResult) {

		new AlertDialog.Builder(this)
				.setTitle("撤单结果")
				.setMessage(strResult)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 设置强制更新
								JMessageControl
										.postMessage(86);

								m_JMainCanvas.requestWithDraw(0);
								iCurpage = 0;

							}
						}).show();

	}

	/**
	 * Grid adapter for the popup menu. getCount and getItem come from getmenuName, and getView
	 * builds a new vertical layout on every call, ignoring the recycled view, with the centred
	 * icon above the centred label.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context ct) {
			this.context = ct;
		}

		public int getCount() {
			return getmenuName().length;
		}

		public Object getItem(int position) {
			return getmenuName()[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View contentview, ViewGroup parent) {

			LinearLayout re = null;

			re = new LinearLayout(context);
			re.setOrientation(LinearLayout.VERTICAL);

			ImageView iv = new ImageView(context);
			// The icon is looked up by the same position as the label, so getmenuImage must have
			// at least as many entries as getmenuName.
			iv.setBackgroundDrawable(context.getResources().getDrawable(
					getmenuImage()[position]));

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			re.addView(iv, params2);

			TextView tv = new TextView(context);
			tv.setText(getmenuName()[position]);
			tv.setTextColor(getResources().getColorStateList(
					R.drawable.textviewstyle));

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER;

			re.addView(tv, params3);

			return re;
		}
	}
}

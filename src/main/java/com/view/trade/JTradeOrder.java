/*
 * Runs the order-entry screen: the user sets price, quantity, open/close type and side, and the
 * order is sent through the shared trade canvas. Quote data arrives through processMessage:
 * setFirstOrderData copies the canvas's m_tradeParam into string fields, and setOrderData paints
 * them and applies one-time defaults. Both buy and sell clicks end in doTrade, which validates the
 * input. It then either opens a confirmation dialog, whose OK re-enters doTrade, or calls
 * mainCanvas.onRequestEntrustBuySell. Query buttons and the popup grid menu move to other screens
 * through toOtherActivity, which also finishes this one. State shared with other screens sits in
 * static fields (m_csJTradeOrder, page, conFocus) and in JCommFactory flags and stored settings.
 */
package com.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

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

/**
 * 委托下单
 **/
public class JTradeOrder extends ActivityInterface {

	/**
	 * Set to the live instance in onCreate; onpress uses it as the context of the risk dialog.
	 */
	public static JTradeOrder m_csJTradeOrder = null;

	/**
	 * Placeholder meaning "counterparty price". While the price field holds exactly this text,
	 * doTrade takes the quoted price for the chosen side instead. The +/- price buttons also start
	 * from a quote price.
	 */
	private static String STR_DEFAULT_PRICE = "对手价";

	// 用于标识窗口之间的切换!
	public static byte page = 0;

	/**
	 * When true, setOrderData moves focus to the buy or sell button chosen by iBuyOrSell, and
	 * turns itself off once iCount passes 1. The OK button also resets it to false.
	 */
	public static boolean conFocus = false;

	/**
	 * Shared trade canvas taken from JMarketView.m_csMain. It supplies the quote parameters and
	 * the open/close type, and receives every order and query request made here.
	 */
	public JMainCanvas mainCanvas = null;

	public String strAdr = "";
	public String strAmplitude = "";
	public String strAmout = "";
	// 昨收价
	public String strLastClose = "";
	public String strAmouDiff = "";
	// 大户开仓手数
	private String strBigOpen = "";

	/**
	 * Default quantity as text, read once when the instance is built. Clicking the quantity field
	 * clears it only while it still equals this text, and the quantity +/- buttons start from it
	 * when the field is empty.
	 */
	private String edNumberDefVal = String
			.valueOf(JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber);

	// 委托买卖状态 0买入 1卖出
	private int iBuyOrSell = 0;

	// 买卖方向 0买入 1卖出
	private int iBuySellType = 0;

	// 委托确认
	private boolean bTradeOk = false;

	// 接收具体消息
	private int iType = 0;

	/**
	 * Counts setOrderData passes that applied conFocus. It is never reset, so the second such pass
	 * turns conFocus off.
	 */
	private int iCount = 0;

	// 行情数据
	private String strBuyPrice, strSellPrice, strNewPrice, strBuyVol, strSellVol, strName, strCode;

	// 开平仓类型
	private int type;

	// 保留输入的数据
	private String curprice, number;

	/**
	 * Set true by the default-value button and false by the large-holder query. After a rotation,
	 * true keeps both large-holder views hidden.
	 */
	private boolean openbigflag = false;

	// 控件
	private EditText edtexttest = null;
	private EditText edCurPrice = null;
	private EditText edNumber = null;

	private RadioButton openStore, closeStore, closeToday;

	private TextView edCode = null;

	private TextView tvNewPrice = null;

	private TextView tvAdr = null;

	private TextView tvAmplitude = null;

	private TextView tvAmout = null;

	private TextView tvamoundiff = null;

	private TextView tvBuyPrice = null;

	private TextView tvBuyvol = null;

	private TextView tvSellPrice = null;

	private TextView tvSellvol = null;

	private TextView tvBigOpen = null;

	private TextView tvbigopennum;

	private Button btnBuyPrice, btnSellPrice;

	private Button backBtnFirst, nextBtnFirst, backBtnSecond, nextBtnSecond;

	private ToggleButton myTogBtn = null;

	int tmpBuyVol = 0;

	/**
	 * True after onCreate and after message 559108. The next setOrderData then applies the
	 * canvas's open/close type and quantity once and clears it, so later quote refreshes leave the
	 * user's choices alone.
	 */
	public boolean isFirstType = false;

	/* 菜单 */
	private GridView gridview;
	private LayoutInflater inflater;
	private View layout;
	private PopupWindow menuWindow;
	/**
	 * One adapter shared by every popup that initPopupMenu builds; it reads its entries from
	 * getmenuName and getmenuImage.
	 */
	private ImageAdapter adapter = new ImageAdapter(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only portrait and landscape select a layout; each has its own file with the same view
		// ids.
		int ori = this.getResources().getConfiguration().orientation;
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tradeorder);
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tradeorder);
		}
		resolve();

		JCommFactory.m_bIntoTrade = true;

		// Publishes this instance through the static field before the widgets are wired.
		m_csJTradeOrder = this;
		JCommFactory.isShowTradeRisk = true;
		JCommFactory.m_bTrade = true;

		// Set to 10 while the order screen is open; the OK button sets it back to 0.
		JCommFactory.iCANVASSTATE = 10;

		// addcut and findviews bind the widget fields; the setText on edCurPrice below needs them
		// already bound.
		addcut();

		// 获取界面控件
		findviews();

		edCurPrice.setText(STR_DEFAULT_PRICE);
		mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		type = 0;

		setTitle("委托下单");
		mainCanvas.getQuoteData();
		// Fills the quantity field from mainCanvas.amount.
		setTradeNum();

		// 输入框的单击事件
		addedlistener();
		addbuttonlistener();

		// With no extras, getExtras returns null and the getString call throws. The catch then
		// leaves strMessage and iType as they were.
		try {
			Bundle bundle = this.getIntent().getExtras();
			strMessage = bundle.getString("context");
			iType = bundle.getInt("iType");
		} catch (Exception e) {
		}

		// Extras with iType -100 mean the text passed under "context" is posted as a message when
		// the screen opens.
		if (iType == -100) {
			JMessageControl.postMessage(strMessage);
		}

		if (mainCanvas != null) {
			mainCanvas.m_Gridcanvas = null;
			mainCanvas.m_aasCanWidthDrawData = null;
		}

		// Makes the first quote-driven setOrderData apply the canvas's open/close type and
		// quantity.
		isFirstType = true;
		SuspendService.m_SuspendService
				.showNotification(JTradeOrder.class);

	}

	/**
	 * Clears focus from both input fields and hides the soft keyboard for each field's window.
	 */
	private void CloseKeyBoard() {
		edCurPrice.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edCurPrice.getWindowToken(), 0);
		edNumber.clearFocus();
		InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(edNumber.getWindowToken(), 0);
	}

	/**
	 * Rebuilds the whole UI for the new orientation in place. Every value is read from the old
	 * widgets before setContentView replaces them, then written back into the new ones. Reordering
	 * these steps would lose the user's input.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		CloseKeyBoard();
		// 保留输入的数据
		curprice = edCurPrice.getText().toString();
		number = edNumber.getText().toString();
		boolean open_rb = openStore.isChecked();
		boolean close_rb = closeStore.isChecked();
		boolean closetoday_rb = closeToday.isChecked();
		boolean buy_rb = false;
		// A side counts as selected if its button is focused or pressed; after the rebuild it is
		// restored only as pressed.
		if (btnBuyPrice.isFocused() || btnBuyPrice.isPressed()) {
			buy_rb = true;
		}
		boolean sell_rb = false;
		if (btnSellPrice.isFocused() || btnSellPrice.isPressed()) {
			sell_rb = true;
		}

		super.onConfigurationChanged(newConfig);
		int ori = this.getResources().getConfiguration().orientation;

		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tradeorder);
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tradeorder);
		}
		resolve();

		addcut();

		findviews();

		mainCanvas = JMarketView.m_csMain.cs_JMainCanvas;
		type = 0;
		setTitle("委托下单");
		mainCanvas.getQuoteData();
		setTradeNum();

		addedlistener();
		addbuttonlistener();
		edCurPrice.setText(curprice);
		edNumber.setText(number);
		// A stored large-holder reply keeps its count view visible; setVisibility(0) is
		// View.VISIBLE.
		if (!"".equals(strBigOpen)) {
			tvbigopennum.setVisibility(0);
		}
		// A typed price is shown again on both side buttons. With the placeholder, the buttons
		// wait for the next setOrderData to show quote prices.
		if (!curprice.equals(STR_DEFAULT_PRICE)) {
			btnBuyPrice.setText(curprice);
			btnSellPrice.setText(curprice);
		}
		// Checked after the visibility step above, so a default-value reset wins over a stored
		// reply.
		if (openbigflag) {
			tvBigOpen.setVisibility(View.GONE);
			tvbigopennum.setVisibility(View.GONE);
		}

		openStore.setChecked(open_rb);
		closeStore.setChecked(close_rb);
		closeToday.setChecked(closetoday_rb);

		btnBuyPrice.setPressed(buy_rb);
		btnSellPrice.setPressed(sell_rb);

	}

	/** 获取界面上的控件 **/
	private void findviews() {
		// 开平仓类型
		openStore = (RadioButton) findViewById(R.id.openstore);
		closeStore = (RadioButton) findViewById(R.id.closestore);
		closeToday = (RadioButton) findViewById(R.id.closetoday);

		// 买入、卖出按钮
		btnBuyPrice = (Button) findViewById(R.id.orderbtnBuyPrice);
		// Each side button is a third of the screen width and a fifth of the drawing-area height.
		btnBuyPrice.setWidth(JMarketPublicInfo.SCREEN_WIDTH / 3);
		btnBuyPrice.setHeight(JMarketPublicInfo.DRAW_VIEW_HEIGHT / 5);

		btnSellPrice = (Button) findViewById(R.id.orderbtnSellPrice);
		btnSellPrice.setWidth(JMarketPublicInfo.SCREEN_WIDTH / 3);
		btnSellPrice.setHeight(JMarketPublicInfo.DRAW_VIEW_HEIGHT / 5);

		edCurPrice = (EditText) findViewById(R.id.OrderPrice);

		edCode = (TextView) findViewById(R.id.orderCode);

		tvNewPrice = (TextView) findViewById(R.id.OrderCurrentPrice);

		// Sell-named fields bind to buy-named ids and the reverse. setFirstOrderData crosses the
		// quote fields the same way, so the two swaps cancel: view tv_SellPrice shows the quote's
		// sell price.
		tvSellPrice = (TextView) findViewById(R.id.tv_BuyPrice);

		tvBuyPrice = (TextView) findViewById(R.id.tv_SellPrice);

		tvSellvol = (TextView) findViewById(R.id.OrdertxtBuyPrice);

		tvBuyvol = (TextView) findViewById(R.id.OrdertxtSellPrice);

		tvAdr = (TextView) findViewById(R.id.tv_incdec);

		tvAmplitude = (TextView) findViewById(R.id.tv_inc_dec);

		tvAmout = (TextView) findViewById(R.id.tv_HoldPrice);

		tvamoundiff = (TextView) findViewById(R.id.tv_OrdertxtHoldPrice);

		edNumber = (EditText) findViewById(R.id.OrderNumber);

		tvBigOpen = (TextView) findViewById(R.id.OrdertxtBigOpen);

		tvbigopennum = (TextView) findViewById(R.id.openbignum);
		// Stays hidden until a large-holder query is made.
		tvbigopennum.setVisibility(View.GONE);

		edtexttest = (EditText) findViewById(R.id.edtexttest);

		myTogBtn = (ToggleButton) findViewById(R.id.one_toggle);

		// m_iTradeOK 1 means each order first needs a confirmation dialog. The toggle shows this
		// as checked with the checkoff image.
		if (JCommFactory.jirRmsForm.rmsTradeName.m_iTradeOK == 1) {
			myTogBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.checkoff));
			myTogBtn.setChecked(true);
		} else {
			myTogBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.checkon));
			myTogBtn.setChecked(false);
		}
	}

	// 输入框事件
	private void addedlistener() {
		// Clicking the price field toggles the keyboard and clears the placeholder, so typing
		// starts from empty.
		edCurPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				String strCurPrice = edCurPrice.getText().toString();
				if (strCurPrice.equals(STR_DEFAULT_PRICE)) {
					edCurPrice.setText("");
				}
			}
		});

		edNumber.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String strCurNum = edNumber.getText().toString();

				if (strCurNum.equals(edNumberDefVal)) {
					edNumber.setText("");
				}
			}

		});

		// Copies each typed price onto both side buttons. Returning false lets the EditText still
		// handle the key.
		edCurPrice.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String strCurPrice = edCurPrice.getText().toString();
				if (!strCurPrice.equals(STR_DEFAULT_PRICE)) {
					btnBuyPrice.setText(strCurPrice);
					btnSellPrice.setText(strCurPrice);
				}
				return false;
			}
		});

		try {
			// Every touch empties the price field. That fires the watcher below, which then sets
			// both side buttons to empty text.
			edCurPrice.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					edCurPrice.setText("");
					return false;
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Keeps both side-button labels equal to the typed price, except while the placeholder is
		// shown.
		edCurPrice.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String strCurPrice = edCurPrice.getText().toString();

				if (!strCurPrice.equals(STR_DEFAULT_PRICE)) {
					btnBuyPrice.setText(strCurPrice);
					btnSellPrice.setText(strCurPrice);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 菜单按钮、持仓查询、待成交、可撤单查询、确定按钮事件
	private void addbuttonlistener() {
		// Checking the toggle at once stores m_iTradeOK 1, so orders need confirmation. Unchecking
		// instead opens a notice about one-click ordering. "Do not enable" re-checks the toggle
		// and stores 1; "Enable" stores 0, and orders then go out without a dialog.
		myTogBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (myTogBtn.isChecked()) {
					myTogBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.checkoff));
					JCommFactory.jirRmsForm.rmsTradeName.m_iTradeOK = 1;
					// Each change to m_iTradeOK is followed by writeData on the stored settings
					// record.
					JCommFactory.jirRmsForm.rmsTradeName.writeData();

				} else {
					AlertDialog cycleDialog = new AlertDialog.Builder(
							JTradeOrder.this)
							.setTitle("一键下单提示")
							.setNegativeButton("不启用",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											myTogBtn.setChecked(true);
											myTogBtn
													.setBackgroundDrawable(getResources()
															.getDrawable(
																	R.drawable.checkoff));
											JCommFactory.jirRmsForm.rmsTradeName.m_iTradeOK = 1;
											JCommFactory.jirRmsForm.rmsTradeName
													.writeData();
										}
									})

							.setPositiveButton("启用",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											myTogBtn.setChecked(false);
											myTogBtn
													.setBackgroundDrawable(getResources()
															.getDrawable(
																	R.drawable.checkon));
											JCommFactory.jirRmsForm.rmsTradeName.m_iTradeOK = 0;
											JCommFactory.jirRmsForm.rmsTradeName
													.writeData();
										}
									})
							.setMessage(
									JCommFactory.getonkeyriskshow()).create();

					cycleDialog.show();
				}

			}
		});

		// 菜单
		Button btnmore = (Button) findViewById(R.id.btnQuote06);
		// Builds a new popup on every click and shows it above the bottom button bar, offset by
		// BOTTOM_BTN_HEIGHT.
		btnmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initPopupMenu();
				adapter.notifyDataSetChanged();
				if (menuWindow != null) {
					if (menuWindow.isShowing()) {
						menuWindow.dismiss();
					} else {
						menuWindow.showAtLocation(
								(View) findViewById(R.id.LinearLayout05),
								Gravity.BOTTOM
										| Gravity.LEFT,
								0,
								JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
					}
				}
			}

		});

		Button btnentrust = (Button) findViewById(R.id.btnQuote01);
		btnentrust.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// 持仓查询
		Button btnqueryhold = (Button) findViewById(R.id.btnQuote02);
		// Saves the input, opens ListViewTable with list type 1 (this activity finishes), then
		// requests holdings. page remembers the last list shown; switching lists resets the
		// canvas's iSelectedItem to 1.
		btnqueryhold.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 保留输入的数据
				curprice = edCurPrice.getText().toString();
				number = edNumber.getText().toString();
				toOtherActivity(ListViewTable.class, 1);

				if (page != 0) {
					mainCanvas.iSelectedItem = 1;
					page = 0;
				}
				mainCanvas.submitHold(0);
			}

		});

		// 待成交查询
		Button btncheckentrust = (Button) findViewById(R.id.btnQuote03);
		// Same pattern for pending orders, list type 2. The request here is sent before page is
		// updated.
		btncheckentrust.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 保留输入的数据
				curprice = edCurPrice.getText().toString();
				number = edNumber.getText().toString();
				toOtherActivity(ListViewTable.class, 2);
				mainCanvas.submitQueryEntrust(0);

				if (page != 1) {
					mainCanvas.iSelectedItem = 1;
					page = 1;
				}
			}

		});

		// 可撤单查询
		Button btnrevocable = (Button) findViewById(R.id.btnQuote04);
		// Same pattern for cancellable orders, list type 4, using requestWithDraw.
		btnrevocable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				curprice = edCurPrice.getText().toString();
				number = edNumber.getText().toString();
				toOtherActivity(ListViewTable.class, 4);
				mainCanvas.requestWithDraw(0);

				if (page != 2) {
					mainCanvas.iSelectedItem = 1;
					page = 2;
				}
			}

		});

		// 确定
		Button btnOK = (Button) findViewById(R.id.btnQuote);
		// Leaves trading for the market view. It resets the canvas state value and request id,
		// finishes, clears conFocus and the canvas trade info, then returns the quote process to
		// the market.
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JCommFactory.iCANVASSTATE = 0;
				mainCanvas.strReqfunID = "";
				finish();
				conFocus = false;
				mainCanvas.initTradeInfo();
				JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
			}

		});

		// 大户开仓查询
		Button btnBigOpen = (Button) findViewById(R.id.orderbtnCheckBigOpen);
		// Queries large-holder opening volume at the current price. An empty, "0" or placeholder
		// field falls back to strBuyPrice, or to strNewPrice when strBuyPrice is empty. The reply
		// reaches setBigOpen, which posts 34817; setOrderData then writes the text into tvBigOpen.
		btnBigOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tvBigOpen.setText("");

				String orPrice = edCurPrice.getEditableText().toString();
				if (orPrice.equals("0") || orPrice.equals("") || orPrice.equals(STR_DEFAULT_PRICE)) {
					if (strBuyPrice != "") {
						orPrice = strBuyPrice;
					} else {
						orPrice = strNewPrice;
					}
				}

				if (checkPrice(orPrice)) {
					// Posts message 86, as doTrade does just before it sends an order.
					JMessageControl.postMessage(86);

					// 开平仓、平今类型
					int iTradeType = 0;
					if (openStore.isChecked()) {
						iTradeType = 0;
					} else if (closeStore.isChecked()) {
						iTradeType = 1;
					} else if (closeToday.isChecked()) {
						iTradeType = 2;
					}

					openbigflag = false;
					tvBigOpen.setVisibility(View.VISIBLE);
					tvbigopennum.setVisibility(View.VISIBLE);
					mainCanvas.bToDayHod = iTradeType;
					mainCanvas.onRequestHoldInfo(strCode, orPrice, iTradeType);
				}
			}
		});

		// 价格栏按钮
		Button btnOrderPrice = (Button) findViewById(R.id.orderbtnPrice);
		// Returns to counterparty pricing: both buttons show the quote prices and the field shows
		// the placeholder again.
		btnOrderPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnBuyPrice.setText(strBuyPrice);
				btnSellPrice.setText(strSellPrice);
				edCurPrice.setText(STR_DEFAULT_PRICE);
			}
		});

		// 默认值按钮
		Button btnDefaultValue = (Button) findViewById(R.id.orderbtnDefault);
		// Resets the form: open position, no side pressed, quote prices, placeholder price,
		// large-holder views hidden. The quantity is read fresh from the stored setting, not from
		// edNumberDefVal.
		btnDefaultValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnBuyPrice.setFocusable(false);
				btnSellPrice.setFocusable(false);

				openbigflag = true;

				openStore.setChecked(true);
				closeStore.setChecked(false);
				closeToday.setChecked(false);
				btnBuyPrice.setPressed(false);
				btnSellPrice.setPressed(false);

				btnBuyPrice.setText(strBuyPrice);
				btnSellPrice.setText(strSellPrice);
				tvbigopennum.setVisibility(View.GONE);
				tvBigOpen.setVisibility(View.GONE);
				edCurPrice.setText(STR_DEFAULT_PRICE);
				edNumber.setText(String.valueOf(JCommFactory.jirRmsForm.rmsTradeName.m_iEntrustNumber));
			}
		});

		// 买入按钮
		btnBuyPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnBuyPrice.setFocusable(false);
				btnSellPrice.setFocusable(false);
				bTradeOk = false;
				iBuySellType = 0;
				doTrade();

			}
		});

		// 卖出按钮
		btnSellPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnSellPrice.setFocusable(false);
				btnBuyPrice.setFocusable(false);
				bTradeOk = false;
				iBuySellType = 1;
				doTrade();

			}
		});
	}

	// 加减按钮
	private void addcut() {
		backBtnFirst = (Button) findViewById(R.id.backbtn01);
		nextBtnFirst = (Button) findViewById(R.id.backbtn02);
		backBtnSecond = (Button) findViewById(R.id.backbtn03);
		nextBtnSecond = (Button) findViewById(R.id.backbtn04);

		// 价格减号与加号
		backBtnFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String strTmp = edCurPrice.getEditableText().toString();
				if (strTmp.equals("0") || strTmp.equals("") || strTmp.equals(STR_DEFAULT_PRICE)) {
					if (strBuyPrice != "-") {
						strTmp = strBuyPrice;
					} else if (strNewPrice != "-") {
						strTmp = strNewPrice;
					} else {
						strTmp = "0";
					}
				}

				if (checkPrice(strTmp)) {
					if (!edCurPrice.getEditableText().toString().equals(STR_DEFAULT_PRICE)) {

						strTmp = reduce(strTmp);
					}

					edCurPrice.setText(strTmp);
					btnBuyPrice.setText(strTmp);
					btnSellPrice.setText(strTmp);
				}
			}

		});

		// Price plus, the mirror of minus, but seeded from strSellPrice. Example: field "12.9"
		// gives "13.0".
		nextBtnFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String strTmp = edCurPrice.getEditableText().toString();
				if (strTmp.equals("0") || strTmp.equals("") || strTmp.equals(STR_DEFAULT_PRICE)) {
					if (strSellPrice != "-") {
						strTmp = strSellPrice;
					} else if (strNewPrice != "-") {
						strTmp = strNewPrice;
					} else {
						strTmp = "0";
					}
				}

				if (checkPrice(strTmp)) {
					if (!edCurPrice.getEditableText().toString().equals(STR_DEFAULT_PRICE)) {

						strTmp = add(strTmp);
					}

					edCurPrice.setText(strTmp);
					btnBuyPrice.setText(strTmp);
					btnSellPrice.setText(strTmp);
				}

			}

		});

		// 数量减号与加号
		backBtnSecond.setOnClickListener(new View.OnClickListener() {
			// Quantity minus stops at "1", and an empty field starts from the default. Example:
			// "5" becomes "4", while "1" stays unchanged.
			public void onClick(View v) {

				String strTmp = edNumber.getEditableText().toString();
				if (strTmp.equals("")) {
					strTmp = edNumberDefVal;
				}
				if (!strTmp.equals("1")) {

					strTmp = reduce(strTmp);

					edNumber.setText(strTmp);

				}
			}
		});

		// Quantity plus has no upper limit. Example: with an empty field and default "3", the
		// field becomes "4".
		nextBtnSecond.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String strTmp = edNumber.getEditableText().toString();
				if (strTmp.equals("")) {
					strTmp = edNumberDefVal;
				}

				strTmp = add(strTmp);

				edNumber.setText(strTmp);

			}
		});

	}

	/**
	 * Adds one to the first digit after the point, or to the integer when there is no point.
	 * "12.3" becomes "12.4" and "12." becomes "12.1". A carry rebuilds the value as integer+1
	 * followed by ".0", dropping later decimals, so "12.95" becomes "13.0". "7" becomes "8" and
	 * empty input returns "0". Text that is not a number makes Integer.parseInt throw
	 * NumberFormatException, which is not caught here.
	 */
	public String add(String Input) {
		StringBuffer sbInput = new StringBuffer(Input);
		int iDinar = 0;
		int iPoint = 0;

		int iMax = sbInput.length();

		if (iMax > 0) {
			iPoint = -1;

			for (int i = 0; i < iMax; i++) {
				if (sbInput.charAt(i) == '.') {
					iPoint = i;
					break;
				}
			}

			if (iPoint > 0) {

				// 只调整小数点后第一位，进位时整数部分加一
				if (iPoint + 1 == iMax) {
					sbInput.append('0');
					iMax++;
				}
				char chDeci = sbInput.charAt(iPoint + 1);
				// Adds one by char arithmetic: the digits '0'..'8' become the next digit.
				if (chDeci < '9') {
					chDeci += (char) 1;
					sbInput.setCharAt(iPoint + 1, chDeci);
				} else {
					char chDinar = '0';
					int iDeci = -1;

					iDinar = Integer.parseInt(sbInput.toString().substring(0,
							iPoint));
					iDinar += 1;

					sbInput.delete(0, iMax);
					sbInput.append(iDinar);
					sbInput.append('.');
					sbInput.append(chDinar);

					if (iDeci > -1) {
						sbInput.append(iDeci);
					}
				}

			} else {

				iDinar = Integer.parseInt(sbInput.toString());
				iDinar++;

				sbInput.delete(0, iMax);
				sbInput.append(iDinar);
			}

			return sbInput.toString();
		}
		return "0";
	}

	/**
	 * Takes one from the first decimal digit, borrowing from the integer at '0': "12.3" becomes
	 * "12.2" and "12.0" becomes "11.9", while "12.05" becomes "11.9". Whole numbers are clamped at
	 * 0, so "0" stays "0". Empty input returns "0".
	 */
	public String reduce(String Input) {
		StringBuffer sbInput = new StringBuffer(Input);
		int iDinar = 0;
		int iPoint = 0;

		int iMax = sbInput.length();

		if (iMax > 0) {
			iPoint = -1;

			for (int i = 0; i < iMax; i++) {
				if (sbInput.charAt(i) == '.') {
					iPoint = i;
					break;
				}
			}

			if (iPoint > 0) {

				// 只调整小数点后第一位，借位时整数部分减一
				if (iPoint + 1 == iMax) {
					sbInput.append('0');
					iMax++;
				}
				char chDeci = sbInput.charAt(iPoint + 1);
				if (chDeci > '0') {
					chDeci -= (char) 1;
					sbInput.setCharAt(iPoint + 1, chDeci);
				} else {
					char chDinar = '9';
					int iDeci = -1;

					iDinar = Integer.parseInt(sbInput.toString().substring(0,
							iPoint));
					iDinar -= 1;

					sbInput.delete(0, iMax);
					sbInput.append(iDinar);
					sbInput.append('.');
					sbInput.append(chDinar);

					if (iDeci > -1) {
						sbInput.append(iDeci);
					}
				}
			} else {

				iDinar = Integer.parseInt(sbInput.toString());
				iDinar--;

				if (iDinar < 0) {
					iDinar = 0;
				}

				sbInput.delete(0, iMax);
				sbInput.append(iDinar);
			}

			return sbInput.toString();
		}
		return "0";
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuspendService.m_SuspendService
				.showNotification(JTradeOrder.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandle = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			bHandle = true;
			break;
		default:
			bHandle = super.onKeyDown(keyCode, event);
			break;
		}

		return bHandle;
	}

	/**
	 * The name array and getmenuImage must keep the same length and order. onpress maps grid
	 * positions 0 to 7 onto these entries.
	 */
	private String[] getmenuName() {
		String[] name = { "风险提示", "交易设置", "密码修改", "商品信息", "查成交", "查资金", "退出交易", "银期转账" };
		return name;
	}

	private int[] getmenuImage() {
		int[] img = { R.drawable.icon_menu_notice,
				R.drawable.icon_menu_deal_setup,
				R.drawable.icon_menu_transfer,
				R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal,
				R.drawable.icon_menu_chmoney, R.drawable.icon_menu_exit,
				R.drawable.icon_menu_transfer };
		return img;
	}

	/**
	 * Builds a new popup from layout_menu each call. Focusable lets the grid receive keys: the
	 * menu key dismisses the popup, and a tapped item runs onpress before the popup closes.
	 */
	private void initPopupMenu() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.layout_menu, null);
		menuWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_frame));
		menuWindow.setFocusable(true);
		gridview = (GridView) layout.findViewById(R.id.menuGridChange);
		gridview.setAdapter(adapter);
		gridview.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (menuWindow.isShowing()) {
						menuWindow.dismiss();
					}
				}
				return false;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				System.out.println("jquoteactivity-------------------->"
						+ position);
				onpress(position);
				menuWindow.dismiss();

			}
		});
	}

	/**
	 * Maps grid positions to actions. Entries 1–5 and 7 open other screens with their own type
	 * codes, and 4 and 5 also send a query once the switch is started. Entry 6 logs out of
	 * trading: it drops bank info, returns to the market and closes the trade connection. It has
	 * no break and falls into default, which does nothing.
	 */
	protected void onpress(int position) {

		switch (position) {
		case 0:
			AlertDialog cycleDialog = new AlertDialog.Builder(m_csJTradeOrder)
					.setTitle("风险提示").setMessage(JCommFactory.getriskshow())
					.create();
			// An empty listener: the button only closes the dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			cycleDialog.setButton2("确定", listener);
			cycleDialog.show();

			break;
		case 1:
			toOtherActivity(JTradeSetUp.class, 8);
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
		case 7:
			toOtherActivity(JTradeTransferring.class, 6);
			break;
		case 6:
			JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
			JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
			JCommFactory.isShowTradeRisk = false;
			JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
			mainCanvas.m_csTradeProcess.closeConnect();
			mainCanvas.m_bTradeLogin = false;
			finish();
		default:
			break;

		}

	}

	/**
	 * Adds one item so the system has a menu to open; opening it triggers onMenuOpened.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows or hides the custom popup in place of the system menu. Returning false keeps the
	 * system menu from appearing.
	 */
	public boolean onMenuOpened(int featureId, Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		if (menuWindow != null) {
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			} else {
				menuWindow.showAtLocation((View) findViewById(R.id.LinearLayout05),
						Gravity.BOTTOM | Gravity.LEFT, 0,
						JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
			}
		}
		return false;
	}

	/**
	 * Grid adapter for the popup menu. Each cell is a new vertical layout with the icon above the
	 * label. contentview is not reused.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			int count = getmenuName().length;
			return count;
		}

		public Object getItem(int position) {

			return getmenuName()[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View contentview,
				ViewGroup parent) {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(context.getResources().getDrawable(
					getmenuImage()[position]));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			linear.addView(iv, params2);
			TextView tv = new TextView(context);
			tv.setText(getmenuName()[position]);
			tv.setTextColor(getResources()
					.getColorStateList(R.drawable.textviewstyle)); // 文本各种状态

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER;
			linear.addView(tv, params3);
			return linear;
		}
	}

	// 条件：最新价的颜色规则
	private void setcolor(TextView tv, Float lastClosePrice, Float price) {
		// Example: last close 10.0 and price 10.5 gives red; price 9.8 gives green.
		if (lastClosePrice < price) {
			tv.setTextColor(Color.RED); // 涨的话为红色

		} else if (lastClosePrice > price) {
			tv.setTextColor(0xFF389D01); // 跌的话为绿色

		} else {
			tv.setTextColor(Color.BLACK); // 不升不跌为黑色

		}
	}

	// 设置委托数量
	private void setTradeNum() {
		// Copies the canvas's amount into the quantity field, then hides the progress gauge.
		edNumber.setText(mainCanvas.amount);
		edNumber.invalidate();

		JGuage.hide();
	}

	// 判断当前价格是否合法
	private boolean checkPrice(String str) {
		// Returns true only for an acceptable price; every false result posts the message "No
		// current price or input error, please re-enter". With no latest price ("-"), the
		// placeholder and any text JUtil.bStringIsNumOrPoint rejects both fail. With a latest
		// price, the placeholder and empty text also pass. Example: strNewPrice "-" and str
		// placeholder gives false; strNewPrice "12.3" and str "" gives true.
		boolean result = false;

		boolean bStrGeneral = JUtil.bStringIsNumOrPoint(str, true);

		if (strNewPrice.equals("-")) {
			// 没有最新价的时候
			if (str.equals(STR_DEFAULT_PRICE)) {
				JMessageControl
						.postMessage("当前没有价格或输入错误，请重新输入！");
			} else if (!bStrGeneral) {
				JMessageControl
						.postMessage("当前没有价格或输入错误，请重新输入！");
			} else {
				result = true;
			}
		} else {
			// 有最新价的时候
			if (bStrGeneral || str.equals("") || str.equals(STR_DEFAULT_PRICE)) {
				result = true;
			} else {
				JMessageControl
						.postMessage("当前没有价格或输入错误，请重新输入！");
			}
		}

		return result;

	}

	/**
	 * 设置界面所有的数据
	 * */
	private boolean setOrderData() {

		// The title gets the contract name in parentheses when there is one.
		StringBuffer sbName = new StringBuffer();
		sbName.append("委托下单");
		if (strName != null && !strName.equals("")) {
			sbName.append("(" + strName + ")");
		}

		setTitle(sbName.toString());

		// Read before anything below changes the field; it decides at the end whether the side
		// buttons show quote prices.
		boolean isdefValue = edCurPrice.getEditableText().toString()
				.equals(STR_DEFAULT_PRICE);
		boolean isFocus = edCurPrice.isFocused();
		if (isdefValue && isFirstType && !isFocus) {
			edCurPrice.setText(STR_DEFAULT_PRICE);
		}

		// The open/close radios follow the canvas only on the first pass after isFirstType is set;
		// later passes keep the user's choice.
		type = mainCanvas.bToDayHod;
		if (isFirstType) {
			if (type == 0) {
				openStore.setChecked(true);
				closeStore.setChecked(false);
				closeToday.setChecked(false);
			} else if (type == 1) {
				openStore.setChecked(false);
				closeStore.setChecked(true);
				closeToday.setChecked(false);
			} else if (type == 2) {
				openStore.setChecked(false);
				closeStore.setChecked(false);
				closeToday.setChecked(true);
			}
			setTradeNum();
			isFirstType = false;
		}

		edCode.setText(JUtil.subCode(strCode));

		// A failed parse leaves 0, so a "-" price compares as 0 in setcolor. The explicit black
		// settings below override that color.
		float strlc = 0, strnp = 0, strbp = 0, strsp = 0;

		try {
			strlc = Float.parseFloat(strLastClose);
		} catch (Exception e) {
		}

		try {
			strnp = Float.parseFloat(strNewPrice);
		} catch (Exception e) {
		}

		try {
			strbp = Float.parseFloat(strBuyPrice);
		} catch (Exception e) {
		}

		try {
			strsp = Float.parseFloat(strSellPrice);
		} catch (Exception e) {
		}

		tvNewPrice.setText(strNewPrice);
		setcolor(tvNewPrice, strlc, strnp);
		if (strNewPrice.equals("-")) {
			tvNewPrice.setTextColor(Color.BLACK);
		}

		tvBuyPrice.setText(strBuyPrice);
		setcolor(tvBuyPrice, strlc, strbp);
		if (strBuyPrice.equals("-")) {
			tvBuyPrice.setTextColor(Color.BLACK);
		}

		tvBuyvol.setText(strBuyVol);
		tvBuyvol.setTextColor(0xFFFF9933);

		tvSellPrice.setText(strSellPrice);
		setcolor(tvSellPrice, strlc, strsp);
		if (strSellPrice.equals("-")) {
			tvSellPrice.setTextColor(Color.BLACK);
		}

		tvSellvol.setText(strSellVol);
		tvSellvol.setTextColor(0xFFFF9933);

		// 涨跌幅，至于成交数将不用显示
		setcolor(tvAdr, strlc, strnp);
		if (strAdr.equals("-")) {
			strAdr = "0.00";
		}
		tvAdr.setText(strAdr);

		setcolor(tvAmplitude, strlc, strnp);
		if (strAmplitude.equals("-") || strAmplitude.equals(" -")) {
			strAmplitude = "0.00";
		}
		tvAmplitude.setText(new StringBuilder(strAmplitude).append("%")
				.toString());

		tvAmout.setTextColor(0xFFFF9933);
		tvAmout.setText(strAmout);

		tvamoundiff.setTextColor(0xFFFF9933);
		tvamoundiff.setText(strAmouDiff);

		if (strNewPrice.equals("-")) {
			tvNewPrice.setTextColor(Color.BLACK);
			tvAdr.setTextColor(Color.BLACK);
			tvAmplitude.setTextColor(Color.BLACK);
		}

		// While the placeholder is shown, both buttons track the live prices on every refresh.
		if (isdefValue) {
			btnBuyPrice.setText(strBuyPrice);
			btnSellPrice.setText(strSellPrice);
		}

		mainCanvas.bToDayHod = type;

		tvBigOpen.setText(strBigOpen);
		// 重新获取焦点
		if (conFocus) {
			if (iBuyOrSell == 0) {
				btnBuyPrice.setFocusable(true);
				btnBuyPrice.requestFocus();
				btnBuyPrice.setFocusableInTouchMode(true);
			} else {
				btnSellPrice.setFocusable(true);
				btnSellPrice.requestFocus();
				btnSellPrice.setFocusableInTouchMode(true);
			}

			iCount++;
			if (iCount > 1) {
				conFocus = false;
			}
		}

		return true;
	}

	public boolean setFirstOrderData() {
		// Buy fields take the quote's sell side and the reverse. The buy button and doTrade's
		// default buy price are therefore the price a buy would trade against.
		strNewPrice = mainCanvas.m_tradeParam.strNewPrice;

		strBuyPrice = mainCanvas.m_tradeParam.strSellPrice;

		strSellPrice = mainCanvas.m_tradeParam.strBuyPrice;

		strAdr = mainCanvas.m_tradeParam.strAdr;

		strAmout = mainCanvas.m_tradeParam.strAmout;

		strAmplitude = mainCanvas.m_tradeParam.strAmplitude;

		strAmouDiff = mainCanvas.m_tradeParam.strDiff;

		strLastClose = mainCanvas.m_tradeParam.strLastClose;

		strBuyVol = mainCanvas.m_tradeParam.strSellVol;

		strSellVol = mainCanvas.m_tradeParam.strBuyVol;

		strName = mainCanvas.m_tradeParam.strMarketName.trim();

		strCode = mainCanvas.m_tradeParam.strTradeCode.trim();

		type = mainCanvas.bToDayHod;
		// Side picked by the canvas; setOrderData uses it to choose which button gets focus.
		iBuyOrSell = mainCanvas.iBuyOrSell;

		if (strBuyPrice == "") {
			strBuyPrice = "-";
		}

		if (strSellPrice == "") {
			strSellPrice = "-";
		}

		// A zero latest price in these three spellings counts as no price. Example: "0.00" becomes
		// "-", which makes checkPrice reject the placeholder.
		if (strNewPrice.equals("0") || strNewPrice.equals("0.0")
				|| strNewPrice.equals("0.00")) {
			strNewPrice = "-";
		}

		return true;

	}

	/**
	 * Runs twice when confirmation is on: first to show the dialog, then with bTradeOk true to
	 * send. Each pass reads the fields again. The code sent is the shortened text shown in edCode,
	 * not the strCode field.
	 */
	private void doTrade() {
		edCurPrice.clearFocus();
		edNumber.clearFocus();

		String orPrice = edCurPrice.getText().toString();
		String strCode = edCode.getText().toString().trim();
		String strNumber = edNumber.getEditableText().toString();

		int iTradeType = 0;
		if (openStore.isChecked()) {
			iTradeType = 0;
		} else if (closeStore.isChecked()) {
			iTradeType = 1;
		} else if (closeToday.isChecked()) {
			iTradeType = 2;
		}

		// 开平仓类型
		mainCanvas.bToDayHod = iTradeType;

		// 判断如果是默认值
		if (orPrice.equals(STR_DEFAULT_PRICE)) {
			if (iBuySellType == 0) {
				orPrice = strBuyPrice;
			} else {
				orPrice = strSellPrice;
			}
		}

		if (checkPrice(orPrice)) {
			// Checks run in order: price passes checkPrice, price is not "" or "0", quantity is
			// not "" or "0", and quantity passes bStringIsNumOrPoint with false. Example: with a
			// latest price, an empty field passes checkPrice but stops here with "price cannot be
			// empty or 0".
			if (orPrice.equals("0") || "".equals(orPrice)) {
				JMessageControl
						.postMessage("价格不能为空或为0，请重新输入！");
			} else if (strNumber.equals("") || strNumber.equals("0")) {
				JMessageControl
						.postMessage("成交量不能为空或为0，请重新输入！");
			} else if (!JUtil.bStringIsNumOrPoint(strNumber, false)) {
				JMessageControl
						.postMessage("输入数量不合法，请重新输入！");
			} else {
				if (JCommFactory.jirRmsForm.rmsTradeName.m_iTradeOK == 1
						&& !bTradeOk) {

					// Example summary: contract, "buy" with "open" (订立), quantity, price, then
					// "Confirm?". Type 1 shows "transfer" (转让) and type 2 "close today" (平今).
					StringBuffer sbInfo = new StringBuffer();
					sbInfo.append("合约:");
					sbInfo.append(strCode);
					sbInfo.append("\n");

					String strDir = "";
					String strhold = "";

					if (iBuySellType == 0) {
						strDir = "买入";
					} else {
						strDir = "卖出";
					}

					if (iTradeType == 0) {
						strhold = "订立";
					} else if (iTradeType == 1) {
						strhold = "转让";
					} else if (iTradeType == 2) {
						strhold = "平今";
					}

					sbInfo.append("方向:");
					sbInfo.append(strDir);
					sbInfo.append("  ");
					sbInfo.append(strhold);
					sbInfo.append("\n");
					sbInfo.append("数量:");
					sbInfo.append(strNumber);
					sbInfo.append("\n");
					sbInfo.append("价格:");
					sbInfo.append(orPrice);
					sbInfo.append("\n");
					sbInfo.append("确认吗？");

					showTradeOkDialog(sbInfo.toString());
				} else {
					JMessageControl.postMessage(86);
					mainCanvas.onRequestEntrustBuySell(orPrice, strCode,
							strNumber, String.valueOf(iBuySellType),
							String.valueOf(iTradeType));

					// When the stored m_iTradeSel is 1, the quote process's onTradeSel also runs
					// after each order is sent.
					if (JCommFactory.jirRmsForm.rmsTradeName.m_iTradeSel == 1) {
						JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess
								.onTradeSel();
					}
				}
			}
		}

	}

	@Override
	public void processMessage(int iType) {
		switch (iType) {
		case 34817:
			setOrderData();
			break;
		case 34818:
			setFirstOrderData();
			setOrderData();
			break;
		case 34819:
			setTradeNum();
			break;
		case 34820:
			setBigOpen(strMessage);
			break;
		case 34848:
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
			JCommFactory.isShowTradeRisk = false;
			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class, "", strMessage, -100);
			break;
		case 34852:
			JCommFactory.isShowTradeRisk = false;
			JMessage.showDialogTradeConfirmExit(this, strMessage);
			break;
		case 559108:
			isFirstType = true;
			break;
		default:
			break;
		}

	}

	/**
	 * Stores the reply and posts 34817 rather than calling setOrderData directly, so painting
	 * happens in processMessage.
	 */
	public void setBigOpen(String strBig) {
		type = mainCanvas.bToDayHod;
		strBigOpen = strBig;
		JMessageControl
				.postMessage(34817);
	}

	/**
	 * OK sets bTradeOk before calling doTrade, so the second pass sends the order instead of
	 * asking again. Cancel only hides the gauge and leaves bTradeOk false.
	 */
	public void showTradeOkDialog(String str) {
		AlertDialog alertTradeOK = new AlertDialog.Builder(this).setTitle("委托确认")
				.setMessage(str).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								bTradeOk = true;
								JMessageControl
										.postMessage(86);
								doTrade();
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								JGuage.hide();
							}
						}).create();
		alertTradeOK.show();
	}

	/**
	 * Passes the list or screen type as "iCurType" and finishes this activity. finish does not
	 * stop the caller, so code after this call, such as mainCanvas query requests, still runs.
	 */
	public void toOtherActivity(Class<?> cls, int iType) {
		JGuage.hide();
		Intent intent = new Intent();
		intent.setClass(this, cls);
		Bundle bundle = new Bundle();
		bundle.putInt("iCurType", iType);
		intent.putExtras(bundle);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Uses the keys "context" and "iType", the same ones onCreate reads from its own extras.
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
		this.startActivity(intent);
		this.finish();
	}

}

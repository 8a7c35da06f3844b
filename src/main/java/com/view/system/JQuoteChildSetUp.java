/*
 * Shows a settings screen where each of five rows picks one option from a fixed list, plus a
 * pop-up grid of app commands. onCreate loads the stored choices from the shared record
 * JCommFactory.jirRmsForm.rmsMarketName into two arrays: position, which the drop-down lists edit,
 * and positionchange, which keeps the loaded values for comparison. Tapping a row opens a
 * drop-down list, and choosing an entry updates position and rebuilds that row. Only the Save
 * button copies position back into the record and writes it. The More button, the menu key and
 * ImageAdapter drive the command grid, whose clicks go to cs_JViewQuote.onPress.
 */
package com.view.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class JQuoteChildSetUp extends ActivityInterface {
	/**
	 * Static handle set to the live instance in onCreate so code outside the activity can reach
	 * it.
	 */
	public static JQuoteChildSetUp m_JQuoteChildSetUp = null;

	private GridView gridview;
	private ListView m_SetListView; // 设置标题列列表
	/**
	 * Row titles; index i here, in strSetExplain, in strSetChildItem and in position all refer to
	 * the same setting.
	 */
	private String[] strSetTitle = { "自选保存", "页面设置", "显示通告", "字体设置", "自动登录" };
	private String[] strSetExplain = { "选择保存设置的位置", "选择首页显示内容", "是否显示通告信息",
			"字体显示大小(系统已为您设置了最佳字体)", "是否打开自动登录" };
	/**
	 * Option labels per row; a stored value is used as a column index, so it must be 0 or 1 for
	 * rows 0, 1, 2 and 4 and 0 to 3 for the font row, or init throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[][] strSetChildItem = {
			{ "服务器   ", "客户端   " },
			{ "默认   ", "自选   " },
			{ "显示   ", "不显示   " },
			{ "默认字体   ", "小号字体  ", "中号字体  ", "大号字体   " }
			, { "关闭   ", "开启   " } };
	// 参数标题项(标题,说明,子标题,图像)

	private ArrayList<HashMap<String, Object>> m_ArrayList = null;// 哈希表数组对象
	/**
	 * Scratch slot reused by init and change; each call stores a fresh HashMap, so list rows never
	 * share one map.
	 */
	private HashMap<String, Object> map = null;// 哈希表对象
	private SimpleAdapter m_listItemAdapter = null;// 自定义适配
	/**
	 * Current choice per row, edited by the drop-down lists and written only by the Save button.
	 */
	private int[] position = null;
	/**
	 * Values as loaded in onCreate; Save compares position against them to pick its message.
	 */
	private int[] positionchange = null;
	/**
	 * Screen width in pixels, read once in onCreate and used to size the drop-down popup.
	 */
	private int iWidth;
	private DisplayMetrics dm;// 屏幕信息
	/**
	 * Copy of the stored m_ButtonCheck flag; 1 shows the check button, any other value hides it.
	 */
	private int check = 0;

	private Button buttoncheck;

	private View layout;
	private LayoutInflater inflater;
	private PopupWindow menuWindow; // 弹出窗口
	/**
	 * Command grid adapter, created with the activity and attached to each new grid that
	 * initPopupMenu builds.
	 */
	private ImageAdapter adapter = new ImageAdapter(this);
	String[] MenuName = { "软件升级", "流量统计", "系统状态", "帮助说明", "令牌管理", "产品通告",
			"关于", "退出系统" };
	int[] menuimage = { R.drawable.icon_menu_update,
			R.drawable.icon_menu_flow, R.drawable.icon_menu_system,
			R.drawable.icon_menu_help, R.drawable.icon_menu_token,
			R.drawable.icon_menu_announce, R.drawable.icon_menu_about,
			R.drawable.icon_menu_exit };
	/**
	 * Command code per grid cell, returned by ImageAdapter.getItemViewType and passed to onPress,
	 * so cell order must match the names from setMenuName().
	 */
	int[] iType = new int[] { 416, // 软件升级
			417, // 流量统计
			418, // 系统状态
			419, // 帮助说明
			420, // 令牌管理
			421, // 产品通告
			422, // 关于
			407 // 退出系统
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 确定使用的布局文件
		setContentView(R.layout.layout_quotechildsetup);
		setTitle("参数设置");
		m_JQuoteChildSetUp = this;
		JCommFactory.iCANVASSTATE = 5;

		{
			dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			iWidth = dm.widthPixels;
		}

		// 读取已保存的设置
		{
			position = new int[5];
			positionchange = new int[5];
			// Indexes 1 and 2 are filled out of order, but each index matches the title of the
			// same index: 0 save location, 1 start page, 2 notice, 3 font, 4 auto login.
			position[0] = JCommFactory.jirRmsForm.rmsMarketName.m_SaveSelClient;
			position[2] = JCommFactory.jirRmsForm.rmsMarketName.m_showNotice;
			position[1] = JCommFactory.jirRmsForm.rmsMarketName.m_SaveEnterType;
			position[3] = JCommFactory.jirRmsForm.rmsMarketName.m_SaveFont;
			position[4] = JCommFactory.jirRmsForm.rmsMarketName.m_AutoLogin;

			// Same values as position, held in a separate array so edits to position leave this
			// snapshot intact.
			positionchange[0] = JCommFactory.jirRmsForm.rmsMarketName.m_SaveSelClient;
			positionchange[2] = JCommFactory.jirRmsForm.rmsMarketName.m_showNotice;
			positionchange[1] = JCommFactory.jirRmsForm.rmsMarketName.m_SaveEnterType;
			positionchange[3] = JCommFactory.jirRmsForm.rmsMarketName.m_SaveFont;
			positionchange[4] = JCommFactory.jirRmsForm.rmsMarketName.m_AutoLogin;
		}

		// 初始化数据
		m_ArrayList = new ArrayList<HashMap<String, Object>>();
		// One row per setting in title order, so a list position equals a setting index.
		for (int i = 0, iLen = strSetTitle.length; i < iLen; i++) {
			init(i, position);
		}
		// The keys map each row's fields to the row layout's views: title, explanation, current
		// choice label and arrow icon.
		m_listItemAdapter = new SimpleAdapter(
				this,
				m_ArrayList, R.layout.layout_quotechildsetup_mlist,
				new String[] { "ItemTitle", "ItemExplain", "ItemText",
						"ItemImage" }, new int[] { R.id.titleview,
						R.id.titleexplain, R.id.textview, R.id.imgview });

		// 添加并且显示
		m_SetListView = (ListView) findViewById(R.id.mlstview);
		m_SetListView.setAdapter(m_listItemAdapter);
		// A zero cache color hint stops the list from painting an opaque background while it
		// scrolls.
		m_SetListView.setCacheColorHint(0);
		// 监听用户事件
		m_SetListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The tapped row view anchors the drop-down, and pos selects which setting it
				// edits.
				pwinWithListView(view, pos);
			}
		});

		// 检查按钮
		buttoncheck = (Button) findViewById(R.id.button_check);
		check = JCommFactory.jirRmsForm.rmsMarketName.m_ButtonCheck;
		if (check == 1) {
			buttoncheck.setVisibility(View.VISIBLE);
		} else {
			buttoncheck.setVisibility(View.GONE);
		}

		buttoncheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JQuoteChildSetUp.this,
						CheckActivity.class);
				startActivity(intent);
			}
		});

		// "保存"按钮的设置
		Button btnSave = (Button) findViewById(R.id.btnsetupsave);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String strMessage = "";
				// Only the message depends on this comparison; the values are written either way.
				// For example, changing the font from 0 to 2 makes the arrays differ and shows the
				// save-succeeded message.
				if (Arrays.equals(position, positionchange)) {
					strMessage = "没有修改任何设置！";
				} else {
					strMessage = "保存成功,重启后生效！";
				}
				try {
					// 保存参数设置

					JCommFactory.jirRmsForm.rmsMarketName.m_SaveSelClient = position[0];
					JCommFactory.jirRmsForm.rmsMarketName.m_SaveEnterType = position[1];
					JCommFactory.jirRmsForm.rmsMarketName.m_SaveFont = position[3];
					JCommFactory.jirRmsForm.rmsMarketName.m_AutoLogin = position[4];
					JCommFactory.jirRmsForm.rmsMarketName.m_showNotice = position[2];
					// writeData persists the whole record; any exception is printed and the
					// message is still posted.
					JCommFactory.jirRmsForm.rmsMarketName.writeData();

				} catch (Exception e) {
					e.printStackTrace();
				}

				JMessageControl.postMessage(strMessage);
			}
		});

		// "更多"按钮的设置
		Button btnmore = (Button) findViewById(R.id.btnsetupmenu);
		btnmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh popup and grid on every press before showing it.
				initPopupMenu();
				adapter.notifyDataSetChanged();
				if (null != menuWindow) {
					// Anchored bottom-left with a y offset of BOTTOM_BTN_HEIGHT, so the grid sits
					// that many pixels above the bottom edge.
					menuWindow.showAtLocation((View) findViewById(R.id.mainlayout),
							Gravity.BOTTOM | Gravity.LEFT, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
					Log.e("BOTTOM_BTN_HEIGHT", "" +JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
				}

			}
		});

		// "返回"按钮的处理
		Button btnBack = (Button) findViewById(R.id.btnsetupback);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and asks the quote view to show its main page.
				finish();
				JMarketView.m_csMain.cs_JViewQuote.showMain();
			}
		});

		// 显示悬浮窗口
		SuspendService.m_SuspendService
				.showNotification(JQuoteChildSetUp.class);
	}

	/**
	 * 初始化数据
	 * */
	private void init(int type, int[] position) {
		// Appends the row for setting type; the shown choice is
		// strSetChildItem[type][position[type]], e.g. a font value of 2 shows the third font
		// label.
		map = new HashMap<String, Object>();
		map.put("ItemTitle", strSetTitle[type]);
		map.put("ItemExplain", strSetExplain[type]);
		map.put("ItemText", strSetChildItem[type][position[type]]);
		map.put("ItemImage", R.drawable.arraw_right);
		m_ArrayList.add(map);
	}

	/**
	 * 改变数据
	 * */
	private void change(int type, int[] position) {
		// Same row content as init, but it replaces the existing row at index type instead of
		// appending, so the list keeps its five rows in order.
		map = new HashMap<String, Object>();
		map.put("ItemTitle", strSetTitle[type]);
		map.put("ItemExplain", strSetExplain[type]);
		map.put("ItemText", strSetChildItem[type][position[type]]);
		map.put("ItemImage", R.drawable.arraw_right);
		m_ArrayList.set(type, map);
	}

	/**
	 * 弹出选项列表，选中后更新对应的设置项
	 * */
	private void pwinWithListView(View view, final int pos) {
		View m_pview = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popwin, null);// 扩展的view
		// The popup is 30% of the screen width in integer pixels, e.g. 1080 * 3 / 10 = 324; the
		// true flag makes it focusable so it takes key and touch input.
		final PopupWindow popup = new PopupWindow(m_pview, (iWidth * 3 / 10),
				LayoutParams.WRAP_CONTENT, true);// 窗口对象

		TextView tview = (TextView) view.findViewById(R.id.textview);
		popup.setContentView(m_pview);// 把扩展的view设置进窗口对象
		popup.setBackgroundDrawable(new BitmapDrawable());
		// 设置窗口的背景，否则窗口外无法被点击
		popup.showAsDropDown(tview);

		// 获取扩展的listview的对象
		ListView innerlv = (ListView) m_pview.findViewById(R.id.viewba);

		ArrayList<String> listitem = new ArrayList<String>();
		// Copies the option labels for the tapped row, so the list index loc equals the option
		// value that gets stored.
		for (int i = 0; i < strSetChildItem[pos].length; i++) {
			listitem.add(strSetChildItem[pos][i]);
		}

		innerlv.setAdapter(new ArrayAdapter<String>(this, R.layout.innertext,
				listitem));
		innerlv.setCacheColorHint(0);
		innerlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int loc,
					long id) {
				// Changes only the in-memory choice; nothing is written until Save.
				position[pos] = loc;
				change(pos, position);
				// 更新paramListView中的状态
				m_listItemAdapter.notifyDataSetChanged();
				popup.dismiss(); // 单击扩展的listview中的一个选项，弹出窗口消失！
			}
		});
	}

	/**
	 * pause被调时的响应
	 * */
	protected void onPause() {
		// Resets the check-button flag on every pause, so the button shows only until the screen
		// is left. writeData saves the record's current fields, which do not include unsaved
		// choices held in position.
		JCommFactory.jirRmsForm.rmsMarketName.m_ButtonCheck = 0;// 不显示检查按钮
		JCommFactory.jirRmsForm.rmsMarketName.writeData();
		super.onPause();
	}

	/**
	 * 按键响应的方法
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and shows the quote main page, and the key is still handed to
		// the superclass afterwards.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			JMarketView.m_csMain.cs_JViewQuote.showMain();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPopupMenu() {
		int menuLength = JMarketView.m_csMain.cs_JViewQuote.setMenuName().length;

		for (int i = 0; i < menuLength; i++) {
		}
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.layout_menu, null);
		menuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// The popup gets a background and focus so it can be dismissed by outside touches and can
		// receive the menu key handled below.
		menuWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_menu_frame));
		menuWindow.setFocusable(true);

		gridview = (GridView) layout.findViewById(R.id.menuGridChange);
		gridview.setAdapter(adapter);

		gridview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The menu key closes the open grid; returning false lets other handlers still see
				// the key.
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
			public void onItemClick(AdapterView<?> av, View v, int position,long id) {
				// getItemViewType is overridden to return iType[position], so the clicked cell's
				// command code, not its index, is passed to onPress.
				JMarketView.m_csMain.cs_JViewQuote.onPress(
						JQuoteChildSetUp.this, av.getAdapter().getItemViewType(
								position), 0);
				menuWindow.dismiss();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		initPopupMenu();
		adapter.notifyDataSetChanged();
		// Adds a placeholder item so the framework has a menu to open, which leads to
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Rebuilds the grid each time, then shows it at the same bottom-left spot that the More
		// button uses.
		initPopupMenu();
		adapter.notifyDataSetChanged();
		if (null != menuWindow) {
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			} else {
				menuWindow.showAtLocation((View) findViewById(R.id.mainlayout),
						Gravity.BOTTOM | Gravity.LEFT, 0, JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
				Log.e("BOTTOM_BTN_HEIGHT", "" + JMarketPublicInfo.BOTTOM_BTN_HEIGHT);
			}
		}
		return false;
	}

	// 主要是适配器
	public class ImageAdapter extends BaseAdapter {
		private Context context;

		/**
		 * Returns a command code rather than a layout type; position must be below iType.length.
		 */
		public int getItemViewType(int position) {
			return iType[position];
		}

		public ImageAdapter(Context context) {
			this.context = context;
		}

		/**
		 * The cell count comes from the quote view's menu names, so it must not exceed the eight
		 * entries of iType.
		 */
		public int getCount() {
			return JMarketView.m_csMain.cs_JViewQuote.setMenuName().length;
		}

		public Object getItem(int position) {
			return JMarketView.m_csMain.cs_JViewQuote.setMenuName()[position]; // menu名字
		}

		public int getImage(int position) {
			return JMarketView.m_csMain.cs_JViewQuote.setMenuImage()[position]; // menu的图标
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is built new: an icon centered above a centered label whose color comes
			// from the textviewstyle color state list.
			LinearLayout m_L = new LinearLayout(context);
			m_L.setOrientation(LinearLayout.VERTICAL);
			ImageView i = new ImageView(context);
			i.setBackgroundDrawable(context.getResources().getDrawable(
					getImage(position)));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			m_L.addView(i, params2);
			TextView tv = new TextView(context);
			tv.setText(getItem(position).toString());
			tv.setTextColor(getResources().getColorStateList(R.drawable.textviewstyle));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER;
			m_L.addView(tv, params3);
			return m_L;
		}
	}

	// 重新启动后显示悬浮窗口
	protected void onRestart() {
		super.onRestart();
		SuspendService.m_SuspendService
				.showNotification(JQuoteChildSetUp.class);
	}

	// 消息处理
	public void processMessage(int iType) {
		// Only code 80 is handled, by showing the exit dialog; other codes are ignored.
		switch (iType) {
		case 80:
			JMessage.showDialogExit(this);
			break;
		}
	}

}

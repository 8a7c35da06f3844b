/*
 * Shows a news list screen: a menu of news items is turned into rows of time and headline text, or
 * a single article's text is shown in a scroll view instead. adapterTitle stores the menu and a
 * vector, and processMessage case 22 (or 23, which first copies read flags) rebuilds mItems, the
 * footer and the selection from them. Clicks on rows, the footer, the refresh button and back are
 * passed to the quote-news processor (onActionClick, keyPageDown, keyReFresh, goBack). listflag
 * and lp decide which row is selected after each rebuild.
 */
package com.view.market;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.data.quote.JQuoteDataNews;
import com.data.quote.JQuoteDataProcess;
import com.data.quote.struct.JMenuItem;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class JQuoteNewsTitle extends ActivityInterface {

	/**
	 * Points at the live screen from onCreate until toOtherActivity clears it.
	 */
	public static JQuoteNewsTitle m_JQuoteNewsTitle = null;
	private static final String ITEMTIME = "time";
	private static final String ITEMCONTENT = "content";

	// 当前构建的项目
	private HashMap<String, String> itemcontent = null;
	// 项目集合
	public ArrayList<HashMap<String, String>> mItems;
	private View foot;
	private Vector vector;
	/**
	 * Static, so the choice outlives a single screen: 1 or 4 restores row lp, 2 jumps near the end
	 * after a page-down, 3 returns to the top, and any other value leaves the selection alone.
	 */
	public static int listflag = -1;
	public int lp;
	/**
	 * Filled with 200 false entries in onCreate, so flags.set only works for indexes below 200.
	 */
	public ArrayList<Boolean> flags = new ArrayList<Boolean>();// 存储listview各个item的已读状态
	/**
	 * Copied into flags when message 23 is handled, so it needs at least one entry per menu item.
	 */
	private boolean aryAlreadyRead[] = null;
	public ScrollView scrollView;

	public ItemAdapter adapter = null;
	private JMenuItem m_tMenu = null;

	public ListView listView = null;

	private TextView m_TextView = null;
	
	private String iTitle = "新闻资讯";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newstitle);
		setTitle("新闻资讯");
		m_JQuoteNewsTitle = this;
		JCommFactory.iCANVASSTATE = 2;

		mItems = new ArrayList<HashMap<String, String>>();

		adapter = new ItemAdapter(this);

		m_TextView = (TextView)findViewById(R.id.t_newstext);
		scrollView = (ScrollView) findViewById(R.id.ScrollView001);
		listView = (ListView) findViewById(R.id.listnewstitle);
		
		LayoutInflater _inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		foot = _inflater.inflate(R.layout.layout_newsfoot, null, false);

		for (int i = 0; i < 200; i++) {
			flags.add(i, false);
		}

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyPress(v);
			}
		};

		Button btnCancel = (Button) findViewById(R.id.btnnewstitleback);
		btnCancel.setOnClickListener(listener);
		
		Button btnreflash = (Button) findViewById(R.id.btnnewstitlereflash);
		btnreflash.setOnClickListener(listener);
		
		// Message 86 is posted before each request elsewhere in this class, and 87 after each list
		// or text is shown.
		JMessageControl.postMessage(86);
		// 结束等待
		JQuoteDataNews.endWait();
		SuspendService.m_SuspendService.showNotification(JQuoteNewsTitle.class);

	}

	protected void onRestart() {
		super.onRestart();
		SuspendService.m_SuspendService.showNotification(JQuoteNewsTitle.class);
	}
	
	/**
	 * processMessage case 22 reads both fields, so they must be set before that message is
	 * handled.
	 */
	public void adapterTitle(JMenuItem tMenu, Vector vector) {
		this.vector = vector;
		this.m_tMenu = tMenu;
		setMessage(22);
	}

	public void setAlreadRead(boolean[] aryRead) {
		aryAlreadyRead = aryRead;
	}

	/**
	 * The range always starts at 1; with 15 items and the default title this gives "新闻资讯 [1-15]".
	 */
	private void setTitle() {

		StringBuffer strDraw = new StringBuffer();
		strDraw.append(iTitle);
		strDraw.append(" ");
		int icurNumber = m_tMenu.csContentItem.length;
		strDraw.append("[");
		strDraw.append("1-");
		strDraw.append(icurNumber);
		strDraw.append("]");
		setTitle(strDraw.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			m_TextView.setText("");
			listflag = 4;
			// A two-element vector resets the title and sends the next list to its top (listflag
			// 3); otherwise listflag 4 brings back the remembered row lp.
			if (vector != null && vector.size() == 2) {
				iTitle = "新闻资讯";
				listflag = 3;
			}

			JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqnQuoteNews.goBack();
			isBack = true;
			break;
		default:
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	private void keyPress(View v) {
		int tempID = v.getId();

		switch (tempID) {
		case R.id.btnnewstitlereflash:
			// 刷新
			JMessageControl.postMessage("已刷新");
			JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqnQuoteNews.keyReFresh();
			break;
		case R.id.btnnewstitleback:
			m_TextView.setText("");
			listflag = 4;
			if (vector != null && vector.size() == 2) {
				iTitle = "新闻资讯";
				listflag = 3;
			}

			JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqnQuoteNews.goBack();
			break;
		}
	}

	@Override
	public void processMessage(int iType) {
		switch (iType) {

		case 21:
			JMessage.showDialogConError(this);
			break;
		// Falls through on purpose into case 22, so the read state is copied before the list is
		// redrawn.
		case 23:
			for (int i = 0; i < m_tMenu.csContentItem.length; i++) {
				flags.set(i, aryAlreadyRead[i]);
			}
			// 更新已读状态后继续刷新列表
		case 22:
		{
			scrollView.setVisibility(8);
			listView.setVisibility(0);
			int iCurLen = m_tMenu.csContentItem.length;

			mItems.clear();
			// Only the first item's time is checked: if it equals the fixed epoch string, every
			// row shows a blank time and puts the number in front of the content instead.
			if (m_tMenu.csContentItem[0].m_strUpdateTime.equals("1970-01-01 00:00:00")) {

				for (int i = 0; i < iCurLen; i++) {
					itemcontent = new HashMap<String, String>();
					itemcontent.put(ITEMTIME, " ");
					itemcontent.put(ITEMCONTENT, (i + 1) + "　" + m_tMenu.csContentItem[i].m_strContent);
					System.out.println(m_tMenu.csContentItem[i].m_strUpdateTime);
					mItems.add(itemcontent);
				}

			} else {
				for (int i = 0; i < iCurLen; i++) {
					itemcontent = new HashMap<String, String>();
					// Row 3 with time 23:30:00 gets "3、" followed by the converted time, 07:30:00
					// of the next day.
					itemcontent.put(ITEMTIME, (i + 1) + "、" + changetime(m_tMenu.csContentItem[i].m_strUpdateTime));
					itemcontent.put(ITEMCONTENT, m_tMenu.csContentItem[i].m_strContent);
					mItems.add(itemcontent);
				}
			}

			// 加载底部
			listView.removeFooterView(foot);
			// The footer is added only for a vector longer than one element while the processor's
			// footflag is set; any other case leaves it removed.
			if (vector.size() > 1) {
				if (JQuoteDataProcess.m_csQuoteProcess.jqnQuoteNews.footflag == true) {
					listView.addFooterView(foot);
				}
			} else if (vector.size() > 1 && scrollView.isShown()) {
				listView.removeFooterView(foot);
			} else {
				listView.removeFooterView(foot);
			}

			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			if (listflag == 1 || listflag == 4) {
				listView.setSelection(lp);
			} else if (listflag == 2) {

				// After a page-down the selection lands 17 rows before the end of the longer list.
				listView.setSelection(listView.getCount() - 17);
			} else if (listflag == 3) {

				listView.setSelection(0);
			}

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A click within 800 ms of the last one only updates the timestamp and is
					// otherwise ignored.
					if (Math.abs(lastClicktime - System.currentTimeMillis()) < 800) {
						lastClicktime = System.currentTimeMillis();
					} else {
						lastClicktime = System.currentTimeMillis();
						if (vector.size() > 1) {
							flags.set(position, true);
							listflag = 1;
							// Remembers position minus two for the listflag 1 restore.
							lp = position - 2;
						} else {
							// With a vector of one element the clicked item's content becomes the
							// title prefix used by setTitle.
							iTitle = m_tMenu.csContentItem[position].m_strContent;
							adapter.notifyDataSetChanged();
						}

						JMessageControl.postMessage(86);
						JQuoteDataProcess.m_csQuoteProcess.jqnQuoteNews.onActionClick(position);
					}
				}
			});

			foot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (Math.abs(lastClicktime - System.currentTimeMillis()) < 800) {
						lastClicktime = System.currentTimeMillis();
					} else {
						JMessageControl.postMessage(86);
						JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqnQuoteNews.keyPageDown();
						listflag = 2;
						adapter.notifyDataSetChanged();
						lastClicktime = System.currentTimeMillis();
					}
				}
			});

			JMessageControl.postMessage(87);
			JMessageControl.postMessage(87);
			setTitle();
		}
			break;

		case 38:
			scrollView.setVisibility(0);
			listView.setVisibility(8);

			m_TextView = (TextView)findViewById(R.id.t_newstext);
			m_TextView.setText(strMessage);
			m_TextView.invalidate(); //重绘
			JMessageControl.postMessage(87);
		
			break;
		case 81:
			JMessage.showDialogReCon(this);	
			break;
		case 80:
			JMessage.showDialogExit(this);
			break;
		default:
			break;
		}

	}


	/**
	 * Reads rows straight from mItems; getItem and getItemId return 0 for every position.
	 */
	private class ItemAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ItemAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemContent holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.itme_newstitle, null);
				holder = new ItemContent();
				holder.itemtime = (TextView) convertView.findViewById(R.id.tvtitletime);
				holder.itemcontent = (TextView) convertView.findViewById(R.id.tvtitlecontent);
				convertView.setTag(holder);
			} else {
				holder = (ItemContent) convertView.getTag();
			}

			holder.itemtime.setText(mItems.get(position).get(ITEMTIME));
			holder.itemcontent.setText(mItems.get(position).get(ITEMCONTENT));

			// Read rows turn grey and unread rows near-white, but only for vectors longer than one
			// element; any exception, such as a position past flags, leaves the colour unchanged.
			try {
				if (vector.size() > 1) {
					if (flags.get(position)) {
						holder.itemcontent.setTextColor(0xff808080);
					} else {
						holder.itemcontent.setTextColor(0xfffffff9);
					}
				}
			} catch (Exception e) {
				
			}
			return convertView;
		}

		class ItemContent {
			TextView itemtime;
			TextView itemcontent;
		}

	}

	/**
	 * Parses the "yyyy-MM-dd HH:mm:ss" form and writes it back in the same form; unparsable text
	 * gives an empty string.
	 */
	private String changetime(String day) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(day);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (d == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// Adds eight hours, carrying into the next day when needed: 20:15:00 becomes 04:15:00.
		calendar.add(Calendar.HOUR_OF_DAY, 8);
		d = calendar.getTime();
		System.out.println("front:" + d);
		return sdf.format(d);

	}

	/**
	 * Restores the list-visible state, clears the static instance and hides the gauge before
	 * finishing.
	 */
	@Override
	public void toOtherActivity() {
		listView.setVisibility(0);
		scrollView.setVisibility(8);

		m_JQuoteNewsTitle = null;

		JGuage.hide();
		finish();
	}

	/**
	 * Shared by the row and footer listeners, so a footer click also counts against the row
	 * debounce.
	 */
	long lastClicktime = 0;

}

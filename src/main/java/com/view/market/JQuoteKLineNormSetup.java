/*
 * Lets the user reorder the full list of K-line indicators and choose which ones are in use, then
 * saves both choices. onCreate copies the stored arrays from JCommFactory.jirRmsForm.rmsKlineNorm
 * into fresh working arrays, so edits change only this screen's copies until save. CheckBoxAdapter
 * draws one row per indicator in the order of aLoadBlocksType/SLoadBlocks. A row's up and down
 * buttons set curSelview and call goUp/goDown, which swap neighbouring rows, and its checkbox
 * grows or shrinks bLoadBlockFocus. saveSetUp rebuilds the checked list in display order, writes
 * everything back, updates JQuoteViewKLine and makes the first checked indicator the active one.
 */
package com.view.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.view.JMessageControl;
import com.view.android.bohai.R;

public class JQuoteKLineNormSetup extends Activity {
	private CheckBoxAdapter adapter = null;
	private ListView listView = null;
	/**
	 * Indicator names in their stored order at open; never reordered. getCount and the checkbox
	 * listener read it.
	 */
	private String[] strBlock = null;
	private int[] intBlock = null;
	/**
	 * Counts edits (checkbox clicks and every up/down press, including ones refused at the list
	 * ends); when still 0 at save the message says nothing changed, but the save still runs.
	 */
	private int operation = 0;
	/**
	 * Indicator type ids in display order, paired index by index with SLoadBlocks; goUp and goDown
	 * always swap both arrays together to keep the pairing.
	 */
	private int[] aLoadBlocksType;
	private String[] SLoadBlocks;
	/**
	 * Ids of checked indicators in the order they were checked, paired with the names in
	 * SLoadBlockFocus.
	 */
	private int[] bLoadBlockFocus;
	private String[] SLoadBlockFocus;
	/**
	 * The up or down button last pressed; its view id holds the row's type id, which getIndex maps
	 * back to a row.
	 */
	private View curSelview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_slidingblocksetup);
		setTitle("指标设置(此设置应用到切换指标)");
		JCommFactory.iCANVASSTATE = 23;
		operation = 0;

		int allLen = JCommFactory.jirRmsForm.rmsKlineNorm.allLoad.length;
		int focuLen = JCommFactory.jirRmsForm.rmsKlineNorm.focu.length;
		aLoadBlocksType = new int[allLen];
		SLoadBlocks = new String[allLen];
		bLoadBlockFocus = new int[focuLen];
		SLoadBlockFocus = new String[focuLen];

		strBlock = new String[allLen];
		intBlock = new int[allLen];

		listView = (ListView) findViewById(R.id.listblockssetup);

		// Each stored array is copied rather than referenced, so leaving with Back discards all
		// edits.
		System.arraycopy(JCommFactory.jirRmsForm.rmsKlineNorm.allLoad, 0,
				strBlock, 0, allLen);
		System.arraycopy(JCommFactory.jirRmsForm.rmsKlineNorm.aloadsort, 0,
				intBlock, 0, allLen);

		System.arraycopy(intBlock, 0, aLoadBlocksType, 0, allLen);
		System.arraycopy(JCommFactory.jirRmsForm.rmsKlineNorm.focusort, 0,
				bLoadBlockFocus, 0, focuLen);
		System.arraycopy(strBlock, 0, SLoadBlocks, 0, allLen);
		System.arraycopy(JCommFactory.jirRmsForm.rmsKlineNorm.focu, 0,
				SLoadBlockFocus, 0, focuLen);

		adapter = new CheckBoxAdapter(this);

		listView.setAdapter(adapter);

		Button btnBack = (Button) findViewById(R.id.btnblockssetupback);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JQuoteKLineNormSetup.this.finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnblockssetupsave);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requiring at least one checked indicator guarantees that saveSetUp can read
				// iUsedNormType[0].
				if (bLoadBlockFocus.length == 0) {
					JMessageControl.postMessage("请至少选择一个指标");
				} else {
					String str = "保存成功，已生效！";
					if (operation == 0)
						str = "未更改设置！";
					saveSetUp(str);
				}
			}
		});
	}

	/***
	 * 保存设置
	 */
	private void saveSetUp(String str) {
		// The nested loop walks the full list in display order and keeps the checked ids, so the
		// saved focus order follows the display order, not click order; e.g. display ids [5,2,9]
		// with checked [9,5] gives focusort [5,9].
		int focu_len = bLoadBlockFocus.length;
		int alltaxi_len = aLoadBlocksType.length;
		int[] load_taxis_focu = new int[focu_len];
		String[] load_tmp_focu = new String[focu_len];
		int count = 0;
		for (int i = 0; i < alltaxi_len; i++) {
			for (int k = 0; k < focu_len; k++) {
				if (aLoadBlocksType[i] == bLoadBlockFocus[k]) {
					load_taxis_focu[count] = aLoadBlocksType[i];
					load_tmp_focu[count] = SLoadBlocks[i];
					count = count + 1;
				}
			}
		}
		// The working arrays themselves become the stored arrays, and write() persists them.
		JCommFactory.jirRmsForm.rmsKlineNorm.allLoad = SLoadBlocks;
		JCommFactory.jirRmsForm.rmsKlineNorm.focuLen=focu_len;
		JCommFactory.jirRmsForm.rmsKlineNorm.aloadsort = aLoadBlocksType;
		JCommFactory.jirRmsForm.rmsKlineNorm.focusort = load_taxis_focu;
		JCommFactory.jirRmsForm.rmsKlineNorm.focu = load_tmp_focu;
		JCommFactory.jirRmsForm.rmsKlineNorm.write();
		// JCommFactory读取到内之后，还要赋值给JQuoteViewKLine中的
		JQuoteViewKLine.iNormType = aLoadBlocksType;
		JQuoteViewKLine.iUsedNormType = load_taxis_focu;
		JMessage.ShowMessage(getBaseContext(), str);      
		// The first indicator of the display-ordered checked list becomes the active indicator.
		JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.setNorm(JQuoteViewKLine.iUsedNormType[0]);   
		finish();                               
	}

	class CheckBoxAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		Context context;

		public CheckBoxAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return strBlock.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ItemContent holder;

			// Rows are recycled: a new row is inflated only when none is offered, and the holder
			// in its tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_blocksetup, null);
				holder = new ItemContent();
				holder.cb = (CheckBox) convertView
						.findViewById(R.id.cbsetupblock);
				holder.set_up = (Button) convertView.findViewById(R.id.set_up);
				holder.set_down = (Button) convertView
						.findViewById(R.id.set_down);
				convertView.setTag(holder);
			} else {
				holder = (ItemContent) convertView.getTag();
			}
			// Every control in the row gets the row's type id as its view id, so the listeners can
			// find the row by id after rows are moved or recycled.
			int iCurindex = aLoadBlocksType[position];
			holder.set_up.setId(iCurindex);
			holder.set_down.setId(iCurindex);
			holder.cb.setId(iCurindex);
			holder.cb.setText(SLoadBlocks[position]);
			// 勾选上已经加载的
			int iFouceLen = bLoadBlockFocus.length;
			// Cleared first because a recycled row keeps the checked state of the indicator it
			// showed before.
			holder.cb.setChecked(false);
			for (int i = 0; i < iFouceLen; i++)
				if (iCurindex == bLoadBlockFocus[i]) {
					holder.cb.setChecked(true);
					holder.cb.setEnabled(true);
					break;
				}
			// Keeps the checkbox from taking focus away from the list row.
			holder.cb.setFocusable(false);
			holder.cb.setOnClickListener(cbsListener);
			holder.set_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					curSelview = v;
					goUp();
				}
			});
			holder.set_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					curSelview = v;
					goDown();
				}
			});
			return convertView;
		}

		View.OnClickListener cbsListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking appends the id and name at the end; unchecking copies every entry
				// except that id. E.g. focus [3,7]: unchecking 7 gives [3], and checking 4 gives
				// [3,7,4]. On an exception the stack trace is printed and the arrays are left as
				// they were.
				operation++;
				try {
					int iId = v.getId();
					String iS = strBlock[normPosition(iId)];
					Log.e("jquoteklinenormsetupiS", iS + "");
					CheckBox cbs = (CheckBox) v;
					boolean bCheck = cbs.isChecked();
					int ifocusLen = bLoadBlockFocus.length;
					int iNewLen;
					if (bCheck)
						iNewLen = ifocusLen + 1;
					else
						iNewLen = ifocusLen - 1;

					int[] loadFocus = new int[iNewLen];
					String[] SloadFocus = new String[iNewLen];

					if (bCheck) {
						int i = 0;
						for (; i < ifocusLen; i++) {
							loadFocus[i] = bLoadBlockFocus[i];
							SloadFocus[i] = SLoadBlockFocus[i];
						}
						loadFocus[iNewLen - 1] = iId;
						SloadFocus[iNewLen - 1] = iS;
					} else {
						int count = 0;
						for (int i = 0; i < ifocusLen; i++) {

							if (bLoadBlockFocus[i] != iId) {
								loadFocus[count] = bLoadBlockFocus[i];
								SloadFocus[count] = SLoadBlockFocus[i];
								count++;
							}
						}
					}
					bLoadBlockFocus = loadFocus;
					SLoadBlockFocus = SloadFocus;

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		private class ItemContent {
			CheckBox cb;
			Button set_up;
			Button set_down;
		}
	}

	/**
	 * Linear search of aLoadBlocksType for the pressed button's id; returns 0 if it is not found,
	 * which goUp then treats as the first row.
	 */
	private int getIndex() {
		View vs = curSelview;
		int iId = vs.getId();
		int iSel = 0;
		int iLoadLen = aLoadBlocksType.length;
		for (int i = 0; i < iLoadLen; i++)
			if (aLoadBlocksType[i] == iId) {
				iSel = i;
				break;
			}
		return iSel;

	}

	// 上移
	private void goUp() {
		// Swaps the row with the one above; e.g. pressing up on index 2 of [A,B,C] gives [A,C,B].
		// Index 0 only shows a message.
		operation++;
		int iSelId = getIndex(); // 要往上走的索引
		if (iSelId < 1) // 已经是第一项
		{
			JMessage.ShowMessage(getBaseContext(), "已经是第一项");
			return;
		}
		// 上移：先取出上面的。然后将当前的放到上面的位置。上面的放到当前位置。
		String iSFocus = SLoadBlocks[iSelId];// 当前的
		String iSUp = SLoadBlocks[iSelId - 1]; // 上面的
		int iFocusIndex = aLoadBlocksType[iSelId];
		int iUpIndex = aLoadBlocksType[iSelId - 1];
		SLoadBlocks[iSelId - 1] = iSFocus;
		SLoadBlocks[iSelId] = iSUp;
		aLoadBlocksType[iSelId - 1] = iFocusIndex;
		aLoadBlocksType[iSelId] = iUpIndex;
		adapter.notifyDataSetChanged();
	}

	// 下移
	private void goDown() {
		operation++;
		int iSelId = getIndex(); // 要往下走的索引
		int iLoadLen = aLoadBlocksType.length;
		// The last row cannot move down, so only a message is shown; otherwise the row swaps with
		// the one below it.
		if (iSelId >= iLoadLen - 1) // 已经是最后一项了
		{
			JMessage.ShowMessage(getBaseContext(), "已经是最后一项！");
			return;
		}

		// 下移：当前的与下面的交换位置
		String iSFocus = SLoadBlocks[iSelId];// 当前的
		String iSUp = SLoadBlocks[iSelId + 1]; // 下面的
		int iFocusIndex = aLoadBlocksType[iSelId];
		int iUpIndex = aLoadBlocksType[iSelId + 1];
		SLoadBlocks[iSelId] = iSUp;
		SLoadBlocks[iSelId + 1] = iSFocus;
		aLoadBlocksType[iSelId] = iUpIndex;
		aLoadBlocksType[iSelId + 1] = iFocusIndex;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the display index of a type id, or 0 when the id is absent.
	 */
	private int normPosition(int type) {
		int[] allType = aLoadBlocksType;
		int i;
		for (i = 0; i < allType.length; i++) {
			if (allType[i] == type)
				return i;
		}
		return 0;
	}
	
	/**
	 * Message code 80 opens the exit dialog; other codes are ignored.
	 */
	public void processMessage(int iType) {
		switch (iType) {
		case 80:
			JMessage.showDialogExit(this);
			break;
		default:
			break;
		}
	}
}

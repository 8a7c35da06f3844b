/*
 * Lets the user reorder the loaded stock blocks and tick which of them belong to the focus set,
 * then saves both to the shared block record. onCreate copies names and type codes from
 * JCommFactory.jirRmsForm.rmsStockBlock. Each row's checkbox and up/down buttons get the block's
 * type code as their view id. A click stores its view in curSelview, getIndex turns that id back
 * into a position, and goUp, goDown or the checkbox listener edit the working arrays while
 * operation counts edits. saveSetUp rebuilds the focus arrays in list order, writes the record and
 * refreshes the main screen's block adapter.
 */
package com.view.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;

public class SlidingBlockSetUp extends ActivityInterface {
	private CheckBoxAdapter adapter = null;
	private View curSelview;
	private ListView listView = null;
	/**
	 * Row labels; this is the same array object as SLoadBlocks, so swaps made through SLoadBlocks
	 * in goUp and goDown also change what getView shows.
	 */
	private String[] strBlock = null;
	/**
	 * Block type codes in display order, parallel to strBlock; each code also serves as the view
	 * id of its row's widgets.
	 */
	private int[] aLoadBlocksType = null;
	private String[] SLoadBlocks = null;
	/**
	 * Type codes of ticked blocks; the checkbox listener replaces this array instead of editing
	 * it, so the stored focus array keeps its contents until saveSetUp.
	 */
	private int[] bLoadBlockFocus = null;
	private String[] SLoadBlockFocus = null;
	/**
	 * Edit counter; zero makes Save report that nothing was changed.
	 */
	private int operation = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_slidingblocksetup);
		this.setTitle("滑动版块设置");
		JCommFactory.iCANVASSTATE = 22;
		operation = 0;
		listView = (ListView) findViewById(R.id.listblockssetup);
		// The list arrays are cloned so reordering does not touch the stored record before Save;
		// leaving with Back therefore discards the edits.
		strBlock = JCommFactory.jirRmsForm.rmsStockBlock.allLoad.clone();
		aLoadBlocksType = JCommFactory.jirRmsForm.rmsStockBlock.aloadsort.clone();
		bLoadBlockFocus = JCommFactory.jirRmsForm.rmsStockBlock.focusort;
		SLoadBlocks = strBlock;
		SLoadBlockFocus = JCommFactory.jirRmsForm.rmsStockBlock.focu;
		adapter = new CheckBoxAdapter(this);
		listView.setAdapter(adapter);
		Button btnBack = (Button) findViewById(R.id.btnblockssetupback);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btnSave = (Button) findViewById(R.id.btnblockssetupsave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String str = "保存成功，已生效！";
				// Only the message depends on operation; the record is written either way.
				if (operation == 0) {
					str = "未更改设置！";
				}
				saveSetUp(str);
			}
		});
		// Shows a notification through the shared SuspendService, passing
		// JQuoteTaxisTitleSetUp.class.
		SuspendService.m_SuspendService
				.showNotification(JQuoteTaxisTitleSetUp.class);
	}

	private void saveSetUp(String str) {
		int focu_len = bLoadBlockFocus.length, alltaxi_len = aLoadBlocksType.length;

		int[] load_taxis_focu = new int[focu_len];
		String[] load_tmp_focu = new String[focu_len];
		// Walks the blocks in their current display order and keeps those whose code is in the
		// focus set, so the saved focus order follows the list order. Example: codes {9,5,2} with
		// focus {2,9} give focusort {9,2} and the matching names.
		int count = 0;
		for (int i = 0; i < alltaxi_len; i++) {
			for (int k = 0; k < focu_len; k++) {
				if (aLoadBlocksType[i] == bLoadBlockFocus[k]) {
					load_taxis_focu[count] = aLoadBlocksType[i];
					load_tmp_focu[count] = SLoadBlocks[i];
					count++;
				}
			}
		}
		// The working arrays are handed over as they are, so from here the record shares them with
		// this screen.
		JCommFactory.jirRmsForm.rmsStockBlock.allLoad = SLoadBlocks;
		JCommFactory.jirRmsForm.rmsStockBlock.focuLen = focu_len;
		JCommFactory.jirRmsForm.rmsStockBlock.aloadsort = aLoadBlocksType;
		JCommFactory.jirRmsForm.rmsStockBlock.focusort = load_taxis_focu;
		JCommFactory.jirRmsForm.rmsStockBlock.focu = load_tmp_focu;
		// The record is persisted before the main screen is refreshed.
		JCommFactory.jirRmsForm.rmsStockBlock.write();
		JMessage.ShowMessage(getBaseContext(), str);
		// Resets the main view's block adapter status and redraws it so the new order and focus
		// set appear there.
		JMarketView.m_csMain.blockAdapterText.clearStatus();
		JMarketView.m_csMain.blockAdapterText.notifyDataSetChanged();
		finish();
	}

	/**
	 * Row adapter over strBlock that reads and replaces the enclosing activity's arrays directly.
	 */
	class CheckBoxAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;

		public CheckBoxAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		private class ItemContent {
			CheckBox cb;
			Button set_up;
			Button set_down;
		}

		public int getCount() {
			return strBlock.length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemContent holder;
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
			// Stamping the type code as the id ties each widget to its block rather than its row,
			// so getIndex still finds the right position after rows move or views are recycled.
			int iCurindex = aLoadBlocksType[position];
			holder.set_up.setId(iCurindex);
			holder.set_down.setId(iCurindex);
			holder.cb.setId(iCurindex);

			holder.cb.setText(strBlock[position]);
			int iFouceLen = bLoadBlockFocus.length;
			// Cleared first because a recycled row may still carry the previous block's tick.
			holder.cb.setChecked(false);
			for (int i = 0; i < iFouceLen; i++) {
				if (iCurindex == bLoadBlockFocus[i]) {
					holder.cb.setChecked(true);
					holder.cb.setEnabled(true);
					break;
				}
			}
			holder.cb.setFocusable(false);
			holder.cb.setOnClickListener(cbsListener);
			holder.set_up.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					curSelview = v;
					goUp();
				}
			});
			holder.set_down.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					curSelview = v;
					goDown();
				}
			});
			return convertView;
		}

		/**
		 * Grows or shrinks the focus arrays by one on each toggle, building new arrays instead of
		 * editing the old ones.
		 */
		View.OnClickListener cbsListener = new View.OnClickListener() {
			public void onClick(View v) {
				operation++;
				try {
					int iId = v.getId();
					curSelview = v;
					// getIndex reads the id of curSelview, just set to this checkbox, to find its
					// block's label.
					String iS = strBlock[getIndex()];
					CheckBox cbs = (CheckBox) v;
					boolean bCheck = cbs.isChecked();
					int ifocusLen = bLoadBlockFocus.length;
					int iNewLen;
					if (bCheck) {
						iNewLen = ifocusLen + 1;
					} else {
						iNewLen = ifocusLen - 1;
					}
					int[] loadFocus = new int[iNewLen];
					String[] SloadFocus = new String[iNewLen];
					if (bCheck) {
						for (int i = 0; i < ifocusLen; i++) {
							loadFocus[i] = bLoadBlockFocus[i];
							SloadFocus[i] = SLoadBlockFocus[i];
						}
						// The code is narrowed to byte, so only values from -128 to 127 are kept
						// unchanged.
						loadFocus[iNewLen - 1] = (byte) iId;
						SloadFocus[iNewLen - 1] = iS;
					} else {
						// Copies every entry except the unticked code. Example: focus {4,7,9} with
						// 7 unticked gives {4,9}.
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

	}

	/**
	 * Maps curSelview's id back to its position in aLoadBlocksType by linear search. Example:
	 * codes {5,2,9} and id 2 give 1; an id that is not found gives 0.
	 */
	private int getIndex() {
		View vs = curSelview;
		int iId = vs.getId();
		int iSel = 0;
		int iLoadLen = aLoadBlocksType.length;
		for (int i = 0; i < iLoadLen; i++) {
			if (aLoadBlocksType[i] == iId) {
				iSel = i;
				break;
			}
		}
		return iSel;
	}

	/**
	 * Swaps the selected block with the one above it in both parallel arrays so names and codes
	 * stay aligned, then redraws. Example: codes {5,2,9} with 2 selected give {2,5,9}. At position
	 * 0 it only shows a message.
	 */
	private void goUp() {
		operation++;
		int iSelId = getIndex();
		if (iSelId < 1) {
			JMessage.ShowMessage(getBaseContext(), "已经是第一项");
		} else {
			String iSFocus = SLoadBlocks[iSelId];
			String iSUp = SLoadBlocks[iSelId - 1];
			int iFocusIndex = aLoadBlocksType[iSelId];
			int iUpIndex = aLoadBlocksType[iSelId - 1];
			SLoadBlocks[iSelId - 1] = iSFocus;
			SLoadBlocks[iSelId] = iSUp;
			aLoadBlocksType[iSelId - 1] = iFocusIndex;
			aLoadBlocksType[iSelId] = iUpIndex;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirror of goUp: swaps with the next block, or shows a message when the block is already
	 * last.
	 */
	private void goDown() {
		operation++;
		int iSelId = getIndex();
		int iLoadLen = aLoadBlocksType.length;
		if (iSelId >= iLoadLen - 1) {
			JMessage.ShowMessage(getBaseContext(), "已经是最后一项！");
		} else {
			String iSFocus = SLoadBlocks[iSelId];
			String iSUp = SLoadBlocks[iSelId + 1];
			SLoadBlocks[iSelId] = iSUp;
			SLoadBlocks[iSelId + 1] = iSFocus;
			int iFocusIndex = aLoadBlocksType[iSelId];
			int iUpIndex = aLoadBlocksType[iSelId + 1];
			aLoadBlocksType[iSelId] = iUpIndex;
			aLoadBlocksType[iSelId + 1] = iFocusIndex;
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void processMessage(int iType) {
		// Message type 80 opens the exit dialog; other types are ignored.
		switch (iType) {
		case 80:
			JMessage.showDialogExit(this);
			break;
		}
	}
}

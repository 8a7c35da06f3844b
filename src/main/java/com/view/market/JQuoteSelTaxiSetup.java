/*
 * Lets the user reorder and delete the saved symbol list: each row has a checkbox plus up and down
 * buttons. The names in SLoadBlockFocus, the checkbox states in chBox and the rows of arySelIndex
 * (original index and kept flag) are swapped together, so position i in each describes the same
 * displayed row. Saving compares the result with the starting order, rebuilds vcSelStockInfoVec
 * from the kept original symbols, uploads it and requests the sorted quotes again. Both buttons
 * finish the screen after clearing the arrays.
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

import com.data.quote.JQuoteDataProcess;
import com.data.quote.struct.PhoneSymbolEx;
import com.welmefen.JMessage;
import com.welmefen.JUtil;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;

public class JQuoteSelTaxiSetup extends ActivityInterface {
	private JQuoteDataProcess m_qdPress = null;
	/**
	 * Always holds i at position i, so a row's view id equals its current display position.
	 */
	private int[] bLoadBlockFocus = null;
	// 当前存储的自选
	private String[] SLoadBlockFocus = null;
	private boolean[] chBox;

	/* 选择顺序表 0：表示序号 1：表示是否被选中 */
	private int[][] arySelIndex;
	/* 选择顺序表 序号表示序号 值表示选择的项目 */
	private int[] aryPreSelIndex;
	private ListView listView = null;
	private ButtonAdapter adapter = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_slidingblocksetup);
		init();
		
		final Button btnBack = (Button) findViewById(R.id.btnblockssetupback);
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Leaves the list as it was; nothing is saved.
				cleanmem();

			}
		});

		final Button btnSave = (Button) findViewById(R.id.btnblockssetupsave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onSaveSel();
				cleanmem();
			}
		});

		SuspendService.m_SuspendService.showNotification(JQuoteSelTaxiSetup.class);
	}

	private void cleanmem() {
		m_qdPress = null;
		adapter = null;
		SLoadBlockFocus = null;
		bLoadBlockFocus = null;
		arySelIndex = null;
		aryPreSelIndex = null;
		
		finish();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.listblockssetup);
		if (m_qdPress == null)
			m_qdPress = JMarketView.m_csMain.m_dtpress;

		int iLoadLen = m_qdPress.vcSelStockInfoVec.size();

		setTitle("删除自选（不选中将被删除）共" + iLoadLen + "条");
		arySelIndex = new int[iLoadLen][2];
		aryPreSelIndex = new int[iLoadLen];
		bLoadBlockFocus = new int[iLoadLen];
		SLoadBlockFocus = new String[iLoadLen];
		chBox = new boolean[iLoadLen];
		// Every entry starts checked, kept, and in its original place.
		for (int i = 0; i < iLoadLen; i++) {
			SLoadBlockFocus[i] = JUtil.bytesToString_Unicode(((PhoneSymbolEx) m_qdPress.vcSelStockInfoVec.elementAt(i)).aName);
			bLoadBlockFocus[i] = i;
			arySelIndex[i][0] = i;
			arySelIndex[i][1] = 1;
			aryPreSelIndex[i] = i;
			chBox[i] = true;
		}

		adapter = new ButtonAdapter(this);
		listView.setAdapter(adapter);
	}

	// 保存当前的选择
	private void onSaveSel() {

		// Example with three symbols: after moving row 2 up and unchecking the top row,
		// arySelIndex is [[0,0],[2,1],[1,1]], giving iSaveSel [-1,2,1].
		int iLen = arySelIndex.length;
		boolean bChang = false;
		int[] iSaveSel = new int[iLen];

		for (int i = 0; i < iLen; i++) {
			if (arySelIndex[i][1] == 1) {
				iSaveSel[i] = arySelIndex[i][0];
			} else {
				iSaveSel[i] = -1;
			}
		}

		// 判断是否发生变化
		for (int i = 0; i < iLen; i++) {
			// Any difference from the starting order [0,1,2,...] counts as a change, whether from
			// a move or from an unchecked box.
			if (aryPreSelIndex[i] != iSaveSel[i]) {
				bChang = true;
				break;
			}
		}

		// 发生变化时存储
		if (bChang) {
			// The old order is copied first because the saved indexes refer to positions in the
			// vector before it is emptied.
			PhoneSymbolEx[] iSaveSymbol = new PhoneSymbolEx[iLen];
			for (int i = 0; i < iLen; i++) {
				iSaveSymbol[i] = (PhoneSymbolEx) m_qdPress.vcSelStockInfoVec.elementAt(i);
			}
			m_qdPress.vcSelStockInfoVec.removeAllElements();

			for (int i = 0; i < iLen; i++) {
				if (iSaveSel[i] != -1) {
					m_qdPress.vcSelStockInfoVec.addElement(iSaveSymbol[iSaveSel[i]]);
				}
			}

			m_qdPress.m_bChangeSelfSelStockList = true;
			m_qdPress.requestUploadUserData();
		} else {
			
			// When nothing changed, no upload or new request is made and no message is shown.
			return;	
		}

		// When every box was unchecked the list is empty, so the main screen is shown instead of a
		// new sort request.
		if (m_qdPress.vcSelStockInfoVec.size() <= 0) {
			JMessageControl.postMessage("您当前自选为空，返回主界面！");
			JMarketView.m_csMain.cs_JViewQuote.showMain();
			return;
		}

		/* 重新请求、排序 */
		m_qdPress.jqdtQuoteDataTaxis.clearTaxisTable();
		m_qdPress.jqdtQuoteDataTaxis.reInitTaxisTable(8888);
		m_qdPress.jqdtQuoteDataTaxis.iCurPage = 0;

		boolean bShowGuage = m_qdPress.onQuoteTaxis(false, true);
		m_qdPress.psePhoneSymbolEx = null;

		if (bShowGuage) {
			JMessageControl.postMessage(86);
		}

		JMessageControl.postMessage("自选改变成功！");

	}

	/**
	 * Set by the up or down listener just before goUp or goDown reads it through getIndex.
	 */
	private View curSelview;

	/** 获取选中Id的位置 */
	private int getIndex() {
		// Because bLoadBlockFocus is the identity, this returns the view id itself, or 0 if the id
		// is not found.
		View vs = curSelview;
		int iId = vs.getId();
		int iLoadLen = bLoadBlockFocus.length;
		int iSel = 0;
		for (int i = 0; i < iLoadLen; i++) {
			if (bLoadBlockFocus[i] == iId) {
				iSel = i;
				break;
			}
		}
		return iSel;
	}

	private void goDown() {

		// arySelIndex is swapped before the bounds check; on the last row exchangeSel does
		// nothing, so the arrays stay in step.
		exchangeSel(getIndex(), false);

		int iSelId = getIndex();
		int iLoadLen = SLoadBlockFocus.length;
		if (iSelId >= iLoadLen - 1) {
			JMessage.ShowMessage(getBaseContext(), "已经是最后一项！");
			return;
		} else {

			String iSFocus = SLoadBlockFocus[iSelId];
			String iSUp = SLoadBlockFocus[iSelId + 1];
			SLoadBlockFocus[iSelId] = iSUp;
			SLoadBlockFocus[iSelId + 1] = iSFocus;

			adapter.notifyDataSetChanged();

			boolean bTemp = chBox[iSelId + 1];
			chBox[iSelId + 1] = chBox[iSelId];
			chBox[iSelId] = bTemp;
		}
	}

	private void goUp() {
		exchangeSel(getIndex(), true);
		int iSelId = getIndex();
		if (iSelId < 1) {
			JMessage.ShowMessage(getBaseContext(), "已经是第一项");
			return;
		} else {
			String iSFocus = SLoadBlockFocus[iSelId];
			String iSUp = SLoadBlockFocus[iSelId - 1];
			SLoadBlockFocus[iSelId - 1] = iSFocus;
			SLoadBlockFocus[iSelId] = iSUp;

			adapter.notifyDataSetChanged();
			boolean bTemp = chBox[iSelId - 1];
			chBox[iSelId - 1] = chBox[iSelId];
			chBox[iSelId] = bTemp;
		}

	}

	/**
	 * bPre true swaps with the row above, false with the row below; a swap past either end is
	 * skipped.
	 */
	private void exchangeSel(int index, boolean bPre) {
		int[] temp;
		if (bPre) {
			// 当前位不为第一位
			if (index > 0) {
				temp = arySelIndex[index - 1];
				arySelIndex[index - 1] = arySelIndex[index];
				arySelIndex[index] = temp;
			}
		} else {
			// 当前不为最后一位
			if (index < arySelIndex.length - 1) {
				temp = arySelIndex[index + 1];
				arySelIndex[index + 1] = arySelIndex[index];
				arySelIndex[index] = temp;
			}
		}
	}

	public void processMessage(int iType) {
		switch (iType) {

		case 80:
			JMessage.showDialogExit(this);
			break;
		default:
			break;
		}

	}

	class ButtonAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ButtonAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return SLoadBlockFocus.length;
		}

		public Object getItem(int Position) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemContent holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_selsetup, null);
				holder = new ItemContent();
				holder.set_up = (Button) convertView.findViewById(R.id.set_up);
				holder.set_down = (Button) convertView.findViewById(R.id.set_down);
				holder.set_delete = (CheckBox) convertView.findViewById(R.id.set_delete);
				holder.set_delete.setChecked(true);
				convertView.setTag(holder);
			} else {
				holder = (ItemContent) convertView.getTag();
			}

			// Giving all three controls the row position as their id lets getIndex and cbsListener
			// find the row from the clicked view.
			int iCurindex = bLoadBlockFocus[position];
			holder.set_delete.setId(iCurindex);
			holder.set_up.setId(iCurindex);
			holder.set_down.setId(iCurindex);
			holder.set_delete.setText(SLoadBlockFocus[position]);
			holder.set_delete.setFocusable(false);
			holder.set_delete.setOnClickListener(cbsListener);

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
			// Recycled views keep their old checked state, so it is reset from chBox for each
			// position.
			holder.set_delete.setChecked(chBox[position]);
			return convertView;
		}

		View.OnClickListener cbsListener = new View.OnClickListener() {
			public void onClick(View v) {
				int iId = v.getId();
				CheckBox cbs = (CheckBox) v;
				boolean bCheck = cbs.isChecked();
				// The id is the current display position, so this marks the row at that position
				// in arySelIndex, which moves along with the names.
				chBox[iId] = bCheck;
				if (bCheck) {
					arySelIndex[iId][1] = 1;
				} else {
					arySelIndex[iId][1] = 0;
				}
			}
		};

		private class ItemContent {
			Button set_up;
			Button set_down;
			CheckBox set_delete;
		}
	}

}

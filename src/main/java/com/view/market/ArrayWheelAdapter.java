/*
 * Serves array elements to a wheel as text views; getItem and getEmptyItem share textView, so a
 * view handed back is refilled rather than rebuilt.
 */
package com.view.market;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: each item is a TextView with the element's toString(). A null
 * array counts as empty. The items never change, so there is nothing to tell observers.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context mContext;
	/**
	 * The array itself is held, so element changes show on the next getItem, but no observer hears
	 * of them.
	 */
	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	public int getItemsCount() {
		return mItems == null ? 0 : mItems.length;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indices give null, which WheelView.loadTexts stores as an empty string.
		if (index < 0 || index >= getItemsCount())
			return null;
		TextView tv = textView(convertView);
		tv.setText(mItems[index] == null ? "" : mItems[index].toString());
		return tv;
	}

	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = textView(convertView);
		tv.setText("");
		return tv;
	}

	private TextView textView(View convertView) {
		// A convertView that is null or not a TextView is replaced by a new TextView.
		return convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}

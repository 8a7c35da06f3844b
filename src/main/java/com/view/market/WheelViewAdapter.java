/*
 * Contract for supplying a wheel-style picker with item views by index, an empty-item view, and
 * data-set observer registration.
 */
package com.view.market;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}

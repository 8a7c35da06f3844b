/*
 * Keeps one child per adapter item, rebuilt whenever the observer flags a data change, and places
 * the children side by side so the row can be wider than the view. Measuring sums the child
 * widths, layout records in mMaxX how far the row can scroll, and every scroll path clamps through
 * clampX. Touches go to the children first and then to a GestureDetector, which drags, flings
 * through the Scroller and turns taps into performItemClick. setSelection only records a position;
 * the next layout scrolls that child into view and clears it.
 */
package com.view.market;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays out every item view of its adapter in one row, left to right, and scrolls the row
 * horizontally by dragging or flinging. A tap on an item goes to the OnItemClickListener with
 * the item's adapter position. Item views are reused as convertView only for the same adapter,
 * and getItemViewType is not consulted (JMarketView's BlockAdapter returns block ids there).
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	/**
	 * -1 means no pending scroll to an item; setSelection sets it and the next onLayout consumes
	 * it.
	 */
	private int mSelection = -1;
	/**
	 * Largest scrollX allowed: the row width minus the visible width, or 0 when everything fits.
	 * It is valid only after a layout.
	 */
	private int mMaxX;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Children are rebuilt at the next measure or layout rather than here, so several
			// changes in a row cost one rebuild.
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling, so a touch holds the row where it is.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the distance moved since the last event, positive when the finger moves
				// left, which scrolls toward later items.
				scrollTo(clampX(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated because a leftward fling, with negative vx, must raise
				// scrollX. The Scroller is bounded to 0..mMaxX, and computeScroll animates it.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Converts the tap to content coordinates, because children keep their unscrolled
				// positions while the view scrolls by scrollX.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				// A child's index equals its adapter position because fillChildren adds one child
				// per item in order. The count check skips children left over from before a data
				// change that is not yet rebuilt.
				for (int i = 0; i < getChildCount() && mAdapter != null && i < mAdapter.getCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Replaces the adapter, drops the old item views and scrolls back to the first item.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Old views are dropped so that the new adapter never receives another adapter's view as
		// convertView.
		removeAllViewsInLayout();
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		mSelection = -1;
		// Flags the data as changed and requests a layout, so the new adapter's views get built.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls the item at position into view at the next layout. Out-of-range positions (the
	 * callers pass -1 when no block matches) are ignored.
	 */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount())
			return;
		mSelection = position;
		requestLayout();
	}

	/** Rebuilds the children from the adapter, passing the old child at each position as convertView. */
	private void fillChildren() {
		mDataChanged = false;
		// old[i] is the view built for position i before the change; positions beyond the old
		// count get no convertView.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// addViewInLayout adds the child without a new layout request during measure or
			// layout. Items without their own params get wrap-content width and full height.
			addViewInLayout(child, -1, lp != null ? lp : new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged)
			fillChildren();
		int padV = getPaddingTop() + getPaddingBottom();
		int childHeightSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - padV), MeasureSpec.getMode(heightMeasureSpec));
		int totalW = 0, maxH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is unspecified, so each item takes its natural width.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			totalW += child.getMeasuredWidth();
			maxH = Math.max(maxH, child.getMeasuredHeight());
		}
		// Example: three items 100 px wide, with no padding and an AT_MOST 250 spec, sum to 300
		// and resolve to 250, which leaves 50 px to scroll.
		setMeasuredDimension(resolveSize(totalW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxH + padV, heightMeasureSpec));
	}

	/** Uses the sizes onMeasure gave the children; children rebuilt after it are measured here first. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children rebuilt after onMeasure would have no size, so they are measured against the
		// current size.
		if (mDataChanged)
			onMeasure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		int x = getPaddingLeft();
		int y = getPaddingTop();
		// Every child is stretched to the full inner height, whatever height it measured.
		int h = Math.max(0, getHeight() - y - getPaddingBottom());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, y, x + w, y + h);
			x += w;
		}
		int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
		// x ends at paddingLeft plus the total width, so mMaxX is the row width minus the visible
		// width; in the 300 and 250 example it is 50.
		mMaxX = Math.max(0, x - getPaddingLeft() - contentW);
		int sx = getScrollX();
		if (mSelection >= 0 && mSelection < getChildCount()) {
			View child = getChildAt(mSelection);
			// Scrolls only as far as needed: it aligns the left edge when the item is cut off on
			// the left, aligns the right edge when it is cut off on the right, and does not move
			// when the item already shows.
			if (child.getLeft() < sx + getPaddingLeft()) {
				sx = child.getLeft() - getPaddingLeft();
			} else if (child.getRight() > sx + getPaddingLeft() + contentW) {
				sx = child.getRight() - getPaddingLeft() - contentW;
			}
		}
		mSelection = -1;
		// Clamping also pulls scrollX back when the row has shrunk below the old scroll position.
		scrollTo(clampX(sx), 0);
	}

	private int clampX(int x) {
		return Math.max(0, Math.min(x, mMaxX));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame moves to the Scroller's position and posts another redraw until the fling
			// ends.
			scrollTo(clampX(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	/** Children still see the events; the gesture detector scrolls the row and reports taps. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even those a child consumed, and the event counts as
		// handled if either of them took it.
		return mGesture.onTouchEvent(ev) || handled;
	}
}

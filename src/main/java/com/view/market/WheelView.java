/*
 * Holds the items as strings copied from the adapter and draws them itself, with mPos as the one
 * scroll state from which the current index is derived. Every move, whether drag, fling, tap or
 * setCurrentItem, goes through setPos, which clamps the position, recomputes mCurrent and notifies
 * the change listeners. Scroll listeners hear a start on the first drag step and a finish on
 * release. Adapter changes are not observed, so setViewAdapter must be called again to pick up new
 * items.
 */
package com.view.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing the text of its adapter's items, five rows high, with the current item
 * in the middle band. Dragging moves the items and changes the current item as it passes the
 * band; a fling jumps to where it would stop, and releasing snaps to the nearest item. A tap on a
 * row above or below the band selects that row. getCurrentItem stays within 0..count-1 (0 when
 * the adapter is empty or missing).
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter mAdapter;
	/**
	 * Text snapshot taken by loadTexts; measuring and drawing use only this, never the adapter.
	 */
	private String[] mTexts = new String[0];
	private int mCurrent;
	/** Scroll position in pixels: mCurrent * mItemHeight when at rest. */
	private float mPos;
	private boolean mScrolling;
	private final int mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBandPaint = new Paint();
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mBandPaint.setColor(0x33000000);
		// Example: 18 sp at a scale of 2 gives 36 px text, 72 px rows and a preferred height of
		// 360 px plus padding.
		mItemHeight = (int) (mPaint.getTextSize() * 2);
		if (getBackground() == null)
			setBackgroundColor(0xFFEEEEEE);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!mScrolling) {
					mScrolling = true;
					// Stops a scrolling parent from taking the rest of the gesture once the wheel
					// starts dragging.
					if (getParent() != null)
						getParent().requestDisallowInterceptTouchEvent(true);
					for (OnWheelScrollListener l : mScrollingListeners)
						l.onScrollingStarted(WheelView.this);
				}
				// dy is positive when the finger moves up, which raises mPos and shows later
				// items.
				setPos(mPos + dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The Scroller only computes where the fling would stop within 0..maxPos. The
				// wheel jumps there at once, and the animation is cancelled.
				mScroller.fling(0, (int) mPos, 0, (int) -vy, 0, 0, 0, maxPos());
				setPos(mScroller.getFinalY());
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Rows lie mItemHeight apart from the center, so a tap 1.4 rows below the middle
				// rounds to +1 and selects the next item; setCurrentItem clamps the result.
				setCurrentItem(mCurrent + Math.round((e.getY() - getHeight() / 2f) / mItemHeight));
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		loadTexts();
	}

	/** Reads every item's text from the TextView the adapter returns, then keeps the index in range. */
	private void loadTexts() {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		mTexts = new String[count];
		View item = null;
		for (int i = 0; i < count; i++) {
			// Passes the previous view back as convertView so an adapter can reuse one TextView
			// for every item; the parent is null because the wheel holds no child views.
			item = mAdapter.getItem(i, item, null);
			mTexts[i] = item instanceof TextView ? ((TextView) item).getText().toString() : "";
		}
		// Re-clamps the position to the new count, so a current index past the new end moves to
		// the last item and the listeners hear of it.
		setPos(mCurrent * mItemHeight);
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setCurrentItem(int index) {
		// An empty list gives max(0, min(index, -1)) = 0, so the position becomes 0.
		setPos(Math.max(0, Math.min(index, mTexts.length - 1)) * mItemHeight);
	}

	/** The move is a jump whether animated or not. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int maxPos() {
		// Zero when there are no items or only one.
		return Math.max(0, (mTexts.length - 1) * mItemHeight);
	}

	/** Moves the items to pos (clamped) and reports a change of the item nearest the band. */
	private void setPos(float pos) {
		mPos = Math.max(0, Math.min(pos, maxPos()));
		// Rounds to the nearest row, so the current item changes halfway between rows. With 72 px
		// rows, an mPos of 107 gives 1 and 108 gives 2.
		int current = Math.round(mPos / mItemHeight);
		if (current != mCurrent) {
			int old = mCurrent;
			mCurrent = current;
			for (OnWheelChangedListener l : mChangingListeners)
				l.onChanged(this, old, current);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled())
			return false;
		mGesture.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Snaps to the current item's row on release. A tap or fling has already landed on a
			// row, so this only aligns a drag that stopped between rows.
			setPos(mCurrent * mItemHeight);
			if (mScrolling) {
				mScrolling = false;
				for (OnWheelScrollListener l : mScrollingListeners)
					l.onScrollingFinished(this);
			}
		}
		// Always consumes the event, so the rest of the gesture keeps coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxW = 0;
		for (String text : mTexts)
			maxW = Math.max(maxW, mPaint.measureText(text));
		// The width leaves one row height of spare room beside the widest text.
		setMeasuredDimension(
				resolveSize((int) maxW + mItemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * mItemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float cx = getWidth() / 2f;
		canvas.drawRect(0, cy - mItemHeight / 2f, getWidth(), cy + mItemHeight / 2f, mBandPaint);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < mTexts.length; i++) {
			// Item i sits i rows below the center line, shifted up by the scroll position.
			float y = cy + i * mItemHeight - mPos;
			// Items more than one row outside the view are not drawn.
			if (y < -mItemHeight || y > getHeight() + mItemHeight)
				continue;
			mPaint.setColor(i == mCurrent ? 0xFF000000 : 0xFF888888);
			mPaint.setFakeBoldText(i == mCurrent);
			// Shifting by half of ascent plus descent centers the glyphs vertically on y.
			canvas.drawText(mTexts[i], cx, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}
}

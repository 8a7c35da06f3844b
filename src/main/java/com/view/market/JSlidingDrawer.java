/*
 * Decides at each ACTION_DOWN whether the gesture belongs to the drawer or to the handle's
 * children, and keeps that choice in mPassThrough until the next down. hit maps a child's bounds
 * into this view's coordinates to test the touch point.
 */
package com.view.market;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer whose handle holds clickable views. Only a touch that starts on the view named by
 * setHandleId drags or toggles the drawer; a touch that starts on a view named by
 * setTouchableIds, or elsewhere in the handle, is left to the handle's children for the whole
 * gesture. With no handle id set, the whole handle drags as in SlidingDrawer.
 */
public class JSlidingDrawer extends SlidingDrawer {
	private int mHandleId;
	private int[] mTouchableIds;
	/**
	 * Decided on ACTION_DOWN and kept for the later events of the same gesture, so a drag that
	 * starts on a child never turns into a drawer move.
	 */
	private boolean mPassThrough;
	private final Rect mRect = new Rect();

	public JSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The handle's own click toggler would fire for taps left to the children, so it is removed. */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getHandle().setOnClickListener(null);
		getHandle().setClickable(false);
	}

	public void setHandleId(int id) {
		mHandleId = id;
	}

	public void setTouchableIds(int... ids) {
		mTouchableIds = ids;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Passes through when a handle id is set and the touch misses it. A hit on any
			// touchable id also passes through, even when it lies inside the handle view.
			mPassThrough = mHandleId != 0 && !hit(mHandleId, ev);
			for (int i = 0; mTouchableIds != null && i < mTouchableIds.length; i++) {
				mPassThrough |= hit(mTouchableIds[i], ev);
			}
		}
		// While passing through, SlidingDrawer's own intercept is not called at all.
		return !mPassThrough && super.onInterceptTouchEvent(ev);
	}

	/** True when the event lies on the visible view with this id inside the handle. */
	private boolean hit(int id, MotionEvent ev) {
		View v = getHandle().findViewById(id);
		if (v == null || !v.isShown())
			return false;
		// Starts from v's own bounds and offsets them through each ancestor up to this drawer, so
		// the rect is in the same coordinates as the event.
		mRect.set(0, 0, v.getWidth(), v.getHeight());
		offsetDescendantRectToMyCoords(v, mRect);
		return mRect.contains((int) ev.getX(), (int) ev.getY());
	}
}

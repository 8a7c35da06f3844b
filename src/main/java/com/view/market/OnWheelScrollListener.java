package com.view.market;

/**
 * Notified when a WheelView scroll starts and when it finishes.
 */
interface OnWheelScrollListener {
    /**
     * 在滚动开始时调用。
     * @param wheel 滚动的滚轮视图。
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 在滚动完成时调用。
     * @param wheel 滚动的滚轮视图。
     */
    void onScrollingFinished(WheelView wheel);
}

package com.view.market;

/**
 * Implemented by code that reacts when a WheelView's value changes.
 */
interface OnWheelChangedListener {
    /**
     * 当滚轮值改变时触发。
     * @param wheel 滚轮视图，其值已被改变。
     * @param oldValue 之前的值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

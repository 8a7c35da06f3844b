/*
 * Listens for fling gestures and tests the horizontal distance and speed against fixed thresholds.
 * onFling returns false in every case, so the gesture is reported as not handled.
 */
package com.welmefen;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class JMyGestureDetector extends GestureDetector.SimpleOnGestureListener {  
    // 用户轻扫的时候活动的最小距离  
    private static final int SWIPE_MIN_DISTANCE = 120;  
    // 用户轻扫的时候活动的最大距离  
    private static final int SWIPE_MAX_OFF_PATH = 250;  
    // 轻扫的时候最小的速度  
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;  
    
    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
        // The first test matches a leftward fling and the second a rightward one. For example,
        // down at x=300, up at x=150 and velocityX -500 meets the first test: distance 150 > 120
        // and speed 500 > 200.
        if (e1.getX() - e2.getX () > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { 
        } else if (e2.getX() - e1.getX () > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {                  
        }  
        return false;  
    }  
    
}

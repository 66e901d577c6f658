package com.velvovik.library.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling into onLeftToRight or onRightToLeft. A fling counts when it travels
 * farther sideways than up or down and at least MIN_DISTANCE pixels.
 */
public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY) {
            if (dx > 0) {
                onLeftToRight();
            } else {
                onRightToLeft();
            }
            return true;
        }
        return false;
    }

    public void onLeftToRight() {
    }

    public void onRightToLeft() {
    }
}

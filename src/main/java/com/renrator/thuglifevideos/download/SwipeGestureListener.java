/*
 * Detects horizontal flings for GestureTouchListener and calls its swipe hooks.
 */
package com.renrator.thuglifevideos.download;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final GestureTouchListener owner;

    SwipeGestureListener(GestureTouchListener owner) {

        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event lets the detector go on to report the fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {

            float deltaY = e2.getY() - e1.getY();
            float deltaX = e2.getX() - e1.getX();
            // Horizontal travel must exceed vertical travel and be over 100 pixels, at over 100
            // pixels per second. For example, dx 150, dy 40, vx 300 calls onSwipeRight; dx -150
            // calls onSwipeLeft; dx 80 does nothing.
            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 100 && Math.abs(velocityX) > 100) {
                if (deltaX > 0) {
                    this.owner.onSwipeRight();
                } else {
                    this.owner.onSwipeLeft();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Always false, so the fling is reported as unhandled even after a hook ran.
        return false;
    }
}

/*
 * Calls onTouchStart for every touch event, performs a click when the finger lifts, and feeds each
 * event to a GestureDetector. Its SwipeGestureListener calls the empty swipe hooks, which a
 * subclass overrides.
 */
package com.renrator.thuglifevideos.download;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public GestureTouchListener() {

        gestureDetector = new GestureDetector(new SwipeGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        onTouchStart();

        if (event.getAction() == MotionEvent.ACTION_UP) v.performClick();

        // For down events the detector returns true because SwipeGestureListener.onDown does, so
        // the view keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void onTouchStart() {}

    public void onSwipeRight() {}

    public void onSwipeLeft() {}

}

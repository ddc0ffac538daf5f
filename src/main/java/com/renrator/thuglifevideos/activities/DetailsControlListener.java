/*
 * Gesture handler for the details controls: a right swipe opens the previous video, a left swipe
 * opens the next one, and the start of a touch does nothing.
 */
package com.renrator.thuglifevideos.activities;

import com.renrator.thuglifevideos.download.GestureTouchListener;

class DetailsControlListener extends GestureTouchListener {

    final DetailsActivity activity;

    DetailsControlListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchStart() {
    }

    @Override
    public void onSwipeRight() {
        //Open previous video
        activity.openPrevious();
    }

    @Override
    public void onSwipeLeft() {
        //Open next video
        activity.openNext();
    }
}

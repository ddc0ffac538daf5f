/*
 * Gesture handler that only navigates: a right swipe opens the previous video, a left swipe opens
 * the next one, and the start of a touch is ignored.
 */
package com.renrator.thuglifevideos.activities;

import com.renrator.thuglifevideos.download.GestureTouchListener;

class DetailsPlaybackListener extends GestureTouchListener {

    final DetailsActivity activity;

    DetailsPlaybackListener(DetailsActivity activity) {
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

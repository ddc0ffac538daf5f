/*
 * Gesture handler for the details video. A touch pauses running playback and shows the play
 * button, while right and left swipes open the previous and next video.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;
import android.widget.VideoView;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.GestureTouchListener;

class DetailsPauseListener extends GestureTouchListener {

    final DetailsActivity activity;

    DetailsPauseListener(DetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTouchStart() {
        // Any failure while finding or querying the VideoView, such as a missing view, is
        // swallowed, so a touch cannot break the screen.
        try {
            //Get VideoView object
            VideoView videoView = (VideoView) activity.findViewById(R.id.videoViewDetails);
            //Stop playback if running
            if (videoView.isPlaying()) {
                videoView.pause();
                //Show play button
                activity.findViewById(R.id.imageViewDetailsPlay).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) { /*Ignore*/ }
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

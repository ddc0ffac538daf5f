/*
 * Reacts to the end of details-screen playback. After a playback error it does nothing. Otherwise
 * a stored preference, off by default, decides whether the video loops or the replay button is
 * shown.
 */
package com.renrator.thuglifevideos.activities;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.renrator.thuglifevideos.R;

class DetailsCompletionListener implements MediaPlayer.OnCompletionListener {

    final DetailsActivity activity;

    DetailsCompletionListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //Skip if a playback error occurred
        if (!activity.playbackError) {
            //Check if repeated playback is enabled
            if (PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getBoolean("preferencePlaybackRepeat", false)) {
                //Restart playback
                try {
                    // Rewinding before start restarts from the beginning. An exception from a
                    // player in a bad state is swallowed, so playback then simply stays stopped.
                    mp.seekTo(0);
                    mp.start();
                } catch (Exception ignored) { /*Ignore playback error*/ }
            } else {
                //Show replay button
                activity.findViewById(R.id.imageViewDetailsReplay).setVisibility(View.VISIBLE);
            }
        }
    }
}

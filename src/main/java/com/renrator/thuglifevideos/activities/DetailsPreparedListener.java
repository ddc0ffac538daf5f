package com.renrator.thuglifevideos.activities;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.VideoView;

import com.renrator.thuglifevideos.R;

class DetailsPreparedListener implements MediaPlayer.OnPreparedListener {

    final DetailsActivity activity;

    DetailsPreparedListener(DetailsActivity activity) {
        this.activity = activity;
    }


    /**
     * playbackError is set by DetailsMediaErrorListener on the first playback error; after that,
     * preparing leaves the views alone. Autostart defaults to on.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        //Skip if a playback error occurred
        if (!activity.playbackError) {
            //Hide content progress bar
            activity.findViewById(R.id.progressBarDetailsImage).setVisibility(View.GONE);
            //Start playback automatically
            if (PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getBoolean("preferencePlaybackStart", true)) {
                //Start video playback
                ((VideoView) activity.findViewById(R.id.videoViewDetails)).start();
            } else {
                //Show play button
                activity.findViewById(R.id.imageViewDetailsPlay).setVisibility(View.VISIBLE);
            }
        }
    }
}

package com.renrator.thuglifevideos.activities;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;

class DetailsMediaErrorListener implements MediaPlayer.OnErrorListener {

    final DetailsActivity activity;
    private final DetailsActivity activityRef;

    DetailsMediaErrorListener(DetailsActivity activity, DetailsActivity activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    /**
     * Only the first error is handled: playbackError blocks repeats and silences the prepared and
     * completion listeners. The fallback defaults to 1, the external player; any other value loads
     * the page in the WebView.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //Handle only the first playback error
        if (!activity.playbackError) {
            //Flag playback error
            activity.playbackError = true;
            //Show video playback error toast
            if (!activity.isFinishing())
                Toast.makeText(activity.context, String.format(activity.getString(R.string.toast_videoerror), what, extra), Toast.LENGTH_LONG).show();
            //Check which fallback method should be used: 1 - external player, otherwise WebView
            String fallback = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString("preferencePlaybackFallback", "1");
            //Open video with external video player
            if (fallback.equals("1"))
                activity.openInExternalPlayer(activityRef);
                //Open video page in WebView
            else activity.showMedia(true);
        }
        //Prevent calling completion listener
        return true;
    }
}

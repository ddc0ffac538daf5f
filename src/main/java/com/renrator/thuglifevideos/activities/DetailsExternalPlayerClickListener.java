/*
 * Button handler in DetailsActivity that calls openInExternalPlayer.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;

class DetailsExternalPlayerClickListener implements View.OnClickListener {


    /**
     * activity is the object whose openInExternalPlayer runs; activityRef is only passed to it as
     * the argument.
     */
    final DetailsActivity activity;
    private final DetailsActivity activityRef;

    DetailsExternalPlayerClickListener(DetailsActivity activity, DetailsActivity activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }


    /**
     * Uses activityRef, the same reference the media error fallback passes.
     */
    @Override
    public void onClick(View v) {
        //Open video in external video player
        activity.openInExternalPlayer(activityRef);
    }

}

package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

class DetailsCancelListener implements DialogInterface.OnCancelListener {

    final DetailsActivity activity;

    DetailsCancelListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppUtils.cancelHttpRequests(activity.context);
        // Setting loadingCancelled makes DetailsResponseHandler drop a late response; without a loaded
        // post the screen closes right away.
        activity.loadingCancelled = true;
        if (activity.post == null) activity.finish();
    }
}

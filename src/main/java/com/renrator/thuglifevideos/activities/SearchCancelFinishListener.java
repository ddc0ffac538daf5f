package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

/**
 * Listener to handle cancellation of the loading dialog.
 * Cancels pending HTTP requests and finishes the activity.
 */
class SearchCancelFinishListener implements DialogInterface.OnCancelListener {

    final SearchActivity activity;

    /**
     * Class constructor
     *
     * @param activity Calling activity
     */
    SearchCancelFinishListener(SearchActivity activity) {
        this.activity = activity;
    }


    /**
     * Handler on dialog cancellation
     *
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        AppUtils.cancelHttpRequests(activity.context);
        // Set before finishing so that a late response is dropped by SearchResponseHandler instead
        // of showing a dialog over a closing activity.
        activity.loadingCancelled = true;
        activity.finish();
    }

}

package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

/**
 * Listener to handle cancellation of the loading dialog.
 * Cancels pending HTTP requests and flags the loading as cancelled.
 */
class SearchCancelListener implements DialogInterface.OnCancelListener {

    final SearchActivity activity;

    /**
     * Class constructor
     *
     * @param activity Calling activity
     */
    SearchCancelListener(SearchActivity activity) {
        this.activity = activity;
    }


    /**
     * Handler on dialog cancellation
     *
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        AppUtils.cancelHttpRequests(activity.context);
        // With loadingCancelled set, SearchResponseHandler drops any late response and shows nothing; in
        // mode 1 it only finishes the activity.
        activity.loadingCancelled = true;
    }

}

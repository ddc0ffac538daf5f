/*
 * Download callback for search results that reacts only to errors. It shows an alert, built on the
 * given activity, that contains the failure message; success and cancellation are ignored.
 */
package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.DownloadCallback;

class SearchDownloadCallback implements DownloadCallback {

    final SearchResultsListener listener;
    private final SearchActivity activity;

    SearchDownloadCallback(SearchResultsListener listener, SearchActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String filename) {

    }

    @Override
    public void onError(String message) {
        //Show alert dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle(R.string.dialog_downloaderror_title);
        // The message is inserted into the localized template through String.format. The finishing
        // check uses the listener's activity rather than the activity the dialog is built on.
        alert.setMessage(String.format(listener.activity.getString(R.string.dialog_downloaderror_msg), message));
        alert.setCancelable(true);
        alert.setNeutralButton(R.string.dialog_ok, null);
        //Check if the calling activity is already finishing (e.g. by back button)
        if (!listener.activity.isFinishing()) alert.show();
    }

    @Override
    public void onCancel(String filename) {

    }
}

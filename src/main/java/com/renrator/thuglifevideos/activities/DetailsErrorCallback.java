/*
 * Handles the outcome of a details download. Success shows the video in the player, cancellation
 * closes the screen, and an error is routed by mode and message. Dialogs are built on activityRef,
 * while activity supplies strings, state and the finishing check.
 */
package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.DownloadCallback;

class DetailsErrorCallback implements DownloadCallback {
    final DetailsActivity activity;
    private final DetailsActivity activityRef;

    DetailsErrorCallback(DetailsActivity activity, DetailsActivity activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public void onSuccess(String filename) {
        //Show video
        activity.showMedia(false);
    }

    @Override
    public void onError(String message) {
        // In random mode a failed post is skipped by fetching another random one. The
        // removed-video message is matched against the localized string and gets a toast and the
        // error view instead of a dialog.
        if (activity.randomMode) activity.fetchRandomPost();
        else if (message != null && activity.context != null && message.equals(activity.context.getString(R.string.toast_video_removed))) {
            if (!activity.isFinishing())
                Toast.makeText(activity.context, R.string.toast_video_removed, Toast.LENGTH_LONG).show();
            activity.showError();
        } else if (activityRef != null) {
            //Show alert dialog
            AlertDialog.Builder alert = new AlertDialog.Builder(activityRef);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle(R.string.dialog_detailserror_title);
            alert.setMessage(String.format(activity.getString(R.string.dialog_detailserror_msg), message));
            alert.setCancelable(true);
            // Both ways of closing this dialog, the OK button and cancel, finish the activity.
            alert.setNeutralButton(R.string.dialog_ok, new DetailsErrorOkListener(this));
            alert.setOnCancelListener(new DetailsErrorCancelListener(this));
            //Check if the calling activity is already finishing (e.g. by back button)
            if (!activity.isFinishing()) alert.show();
        }
    }

    @Override
    public void onCancel(String message) {
        activity.finish();
    }
}

/*
 * Cancel handler for the details download-error dialog; it reaches the activity through the
 * callback and finishes it once the dialog is cancelled.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsErrorCancelListener implements DialogInterface.OnCancelListener {

    final DetailsErrorCallback callback;

    DetailsErrorCancelListener(DetailsErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //Close activity
        callback.activity.finish();
    }

}

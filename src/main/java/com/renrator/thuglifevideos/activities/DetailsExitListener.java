/*
 * Dialog cancel handler that closes the details screen whenever the dialog it is attached to is
 * cancelled, for example with the back button.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsExitListener implements DialogInterface.OnCancelListener {

    final DetailsActivity activity;

    DetailsExitListener(DetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        //Close activity
        activity.finish();
    }
}

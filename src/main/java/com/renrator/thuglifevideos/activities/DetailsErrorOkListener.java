/*
 * OK-button handler for the details download-error dialog; it reaches the activity through the
 * callback and finishes it, whatever button index arrives.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsErrorOkListener implements DialogInterface.OnClickListener {

    final DetailsErrorCallback callback;

    DetailsErrorOkListener(DetailsErrorCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(DialogInterface dialog, int i) {
        //Close activity
        callback.activity.finish();
    }

}

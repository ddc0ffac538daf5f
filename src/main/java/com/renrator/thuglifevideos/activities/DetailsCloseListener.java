/*
 * Dialog button handler that closes the details screen when pressed; the button index i is
 * ignored, so any button it is attached to finishes it.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsCloseListener implements DialogInterface.OnClickListener {

    final DetailsActivity activity;

    DetailsCloseListener(DetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int i) {
        //Close activity
        activity.finish();
    }
}

package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsErrorCancelListener implements DialogInterface.OnCancelListener {

    final DetailsErrorCallback outer;

    DetailsErrorCancelListener(DetailsErrorCallback outer) {
        this.outer = outer;
    }

    /**
     * Closes the screen on dismissal whether or not a post is loaded.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        //Close activity
        outer.activity.finish();
    }

}

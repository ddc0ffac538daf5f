/*
 * OK button of a post error dialog raised by SearchResponseHandler.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class SearchPostErrorOkListener implements DialogInterface.OnClickListener {

    final SearchResponseHandler handler;
    /**
     * The mode the dialog was built with; the activity itself is reached through handler at click
     * time.
     */
    private final int mode;

    SearchPostErrorOkListener(SearchResponseHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the activity only in mode 1; in other modes the screen stays open.
        if (mode == 1) handler.activity.finish();
    }
}

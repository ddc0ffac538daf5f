/*
 * Cancel handler for the XML error dialog of SearchResponseHandler.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class SearchXmlErrorCancelListener implements DialogInterface.OnCancelListener {

    final SearchResponseHandler handler;
    /**
     * Copied at construction, so it stays the value this dialog was built with.
     */
    private final int mode;

    SearchXmlErrorCancelListener(SearchResponseHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismissing the dialog closes the activity only in mode 1; other modes keep it open.
        if (mode == 1) handler.activity.finish();
    }
}

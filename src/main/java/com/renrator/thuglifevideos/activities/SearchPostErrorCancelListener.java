/*
 * Cancel handler for a post error dialog of SearchResponseHandler, which may close the handler's
 * activity.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class SearchPostErrorCancelListener implements DialogInterface.OnCancelListener {

    final SearchResponseHandler handler;
    /**
     * Fixed when the dialog is built; handler.activity is read only when the dialog is cancelled.
     */
    private final int mode;

    SearchPostErrorCancelListener(SearchResponseHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismissing the dialog finishes the activity only in mode 1; other modes just dismiss.
        if (mode == 1) handler.activity.finish();
    }
}

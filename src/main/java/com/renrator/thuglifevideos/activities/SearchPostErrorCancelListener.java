package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class SearchPostErrorCancelListener implements DialogInterface.OnCancelListener {

    final SearchResponseHandler outer;
    private final int mode;

    SearchPostErrorCancelListener(SearchResponseHandler outer, int mode) {
        this.outer = outer;
        this.mode = mode;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismissing the dialog finishes the activity only in mode 1; other modes just dismiss.
        if (mode == 1) outer.activity.finish();
    }
}

package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class SearchPostErrorOkListener implements DialogInterface.OnClickListener {

    final SearchResponseHandler outer;
    private final int mode;

    SearchPostErrorOkListener(SearchResponseHandler outer, int mode) {
        this.outer = outer;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the activity only in mode 1; in other modes the screen stays open.
        if (mode == 1) outer.activity.finish();
    }
}

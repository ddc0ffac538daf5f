package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class SearchXmlErrorOkListener implements DialogInterface.OnClickListener {

    final SearchResponseHandler outer;
    private final int mode;

    SearchXmlErrorOkListener(SearchResponseHandler outer, int mode) {
        this.outer = outer;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the activity only in mode 1; in other modes the dialog just dismisses.
        if (mode == 1) outer.activity.finish();
    }
}

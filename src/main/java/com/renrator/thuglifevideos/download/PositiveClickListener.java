/*
 * Passes the folder currently shown to the callback on OK, and skips a null callback. Rows are
 * never checked, so the result is always currentPath.
 */
package com.renrator.thuglifevideos.download;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final DirectoryChooser chooser;

    PositiveClickListener(DirectoryChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.chooser.callback != null) {
            this.chooser.callback.onDirectorySelected(this.chooser.currentPath);
        }
    }
}

/*
 * Makes the back key move the chooser up one folder until currentPath equals rootPath. Checking
 * for key-down makes one press move exactly one level.
 */
package com.renrator.thuglifevideos.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.File;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final DirectoryChooser chooser;

    BackKeyListener(DirectoryChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (!this.chooser.currentPath.equals(this.chooser.rootPath)) {

                this.chooser.currentPath = new File(this.chooser.currentPath).getParent();
                this.chooser.refresh();
                return true;
            }

            // At the root the key is left unhandled. The dialog is built non-cancelable, so it
            // stays open.
            return false;

        } else {

            return false;
        }
    }
}

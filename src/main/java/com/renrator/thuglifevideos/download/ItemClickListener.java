/*
 * Moves the chooser when a row is tapped. '..' cuts the last segment off currentPath, any other
 * name is appended, and refresh() then relists the folder.
 */
package com.renrator.thuglifevideos.download;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {

    final DirectoryChooser chooser;

    ItemClickListener(DirectoryChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String data = ((AlertDialog)dialog).getListView().getAdapter().getItem(which) + "";

        if (data.equals("..")) {

            // '/storage/emulated/0' becomes '/storage/emulated'. From '/storage' the result is '',
            // which listDirectories reads as '/'.
            this.chooser.currentPath = this.chooser.currentPath.substring(0, this.chooser.currentPath.lastIndexOf("/"));

        } else {

            this.chooser.currentPath += "/" + data;
        }

        this.chooser.refresh();
    }
}

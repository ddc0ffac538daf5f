/*
 * Sets the task's cancelled flag when its progress dialog is cancelled. The copy loop checks the
 * flag after each chunk and stops.
 */
package com.renrator.thuglifevideos.download;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

    final DownloadTask task;

    DownloadCancelListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancelled = true;
    }
}

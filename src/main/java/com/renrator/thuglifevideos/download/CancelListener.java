/*
 * Sets the downloader's cancelled flag when its progress dialog is cancelled. The fetch callbacks
 * read that flag.
 */
package com.renrator.thuglifevideos.download;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final VideoDownloader downloader;

    CancelListener(VideoDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.downloader.cancelled = true;
    }
}

/*
 * A dialog button listener that offers a downloaded video to other apps. It builds a send intent
 * of type video/mp4 carrying the file's file: address and starts a chooser from the downloader's
 * context.
 */
package com.renrator.thuglifevideos.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renrator.thuglifevideos.R;

import java.io.File;

class ShareClickListener implements DialogInterface.OnClickListener {
    private final File file;
    final VideoDownloader downloader;

    ShareClickListener(VideoDownloader downloader, File file) {
        this.downloader = downloader;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        downloader.context.startActivity(Intent.createChooser(intent, downloader.context.getString(R.string.chooser_send)));
    }
}

/*
 * Opens the downloaded file in a video player when the Play button in the completion dialog is
 * pressed.
 */
package com.renrator.thuglifevideos.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;

import java.io.File;

class PlayClickListener implements DialogInterface.OnClickListener {
    private final File file;
    final VideoDownloader downloader;

    PlayClickListener(VideoDownloader downloader, File file) {
        this.downloader = downloader;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        if(AppUtils.isIntentResolvable(AppUtils.getMainActivity(), intent)) {
            downloader.context.startActivity(intent);
        } else {
            Toast.makeText(downloader.context, R.string.toast_videoplayer_error, Toast.LENGTH_LONG).show();
        }
    }
}

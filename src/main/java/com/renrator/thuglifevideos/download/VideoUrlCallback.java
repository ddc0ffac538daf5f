/*
 * Handles the second lookup that PageFetchCallback makes when the page has no params data. A body
 * starting with "http" becomes the downloader's video URL, and preparation continues with the
 * saved startDownload flag. Any other body, including null, dismisses the dialog and reports the
 * removed-video message as an error.
 */
package com.renrator.thuglifevideos.download;

import com.renrator.thuglifevideos.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class VideoUrlCallback extends TextHttpResponseHandler {
    private final boolean startDownload;
    final PageFetchCallback parent;

    VideoUrlCallback(PageFetchCallback parent, boolean startDownload) {
        this.parent = parent;
        this.startDownload = startDownload;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        if(response != null && response.startsWith("http")) {
            this.parent.downloader.videoUrl = response;
            this.parent.downloader.prepareDownload(this.startDownload);
        } else {
            if(this.parent.downloader.progressDialog != null && this.parent.downloader.progressDialog.isShowing()) {
                this.parent.downloader.progressDialog.dismiss();
            }
            this.parent.downloader.callback.onError(this.parent.downloader.context.getString(R.string.toast_video_removed));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        if(this.parent.downloader.progressDialog != null && this.parent.downloader.progressDialog.isShowing()) {
            this.parent.downloader.progressDialog.dismiss();
        }
        // A failed request sends the throwable's localized message to onError. The cancelled flag
        // is not checked here.
        this.parent.downloader.callback.onError(error.getLocalizedMessage());
    }
}

/*
 * Passes a finished download on to the owning VideoDownloader. Each outcome first dismisses the
 * progress dialog if it is showing, then calls the matching DownloadCallback method. On success,
 * the completion notice for the file is also shown.
 */
package com.renrator.thuglifevideos.download;

import java.io.File;

class FileDownloadListener implements DownloadListener {
    private final File file;
    final VideoDownloader downloader;

    FileDownloadListener(VideoDownloader downloader, File file) {
        this.downloader = downloader;
        this.file = file;
    }

    @Override
    public void onDownloaded(String result) {
        // Display download complete
        if(downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
            // The empty catch stops a failing dismiss from blocking the completion notice and the
            // callback below.
            try {
                downloader.progressDialog.dismiss();
            } catch (Exception ex) {}
        }
        // The completion dialog or toast comes first, then success is reported with the result.
        downloader.showDownloadComplete(file);
        downloader.callback.onSuccess(result);
    }

    @Override
    public void onDownloadFailed(String error) {
        if(downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
            try {
                downloader.progressDialog.dismiss();
            } catch(Exception ex) {}
        }
        // The task's error text goes to the caller unchanged.
        downloader.callback.onError(error);
    }

    @Override
    public void onDownloadCanceled(String result) {
        if(downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
            try {
                downloader.progressDialog.dismiss();
            } catch(Exception ex) {}
        }
        downloader.callback.onCancel(result);
    }
}

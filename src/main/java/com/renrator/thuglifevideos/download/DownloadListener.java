/*
 * Receives a download's outcome: success, failure with a message, or cancellation.
 */
package com.renrator.thuglifevideos.download;

public interface DownloadListener
{
    void onDownloaded(String result);

    void onDownloadFailed(String error);

    void onDownloadCanceled(String result);
}

/*
 * Receives how a video fetch or download ended: success, error or cancellation.
 */
package com.renrator.thuglifevideos.download;

public interface DownloadCallback {
    public void onSuccess(String url);
    public void onError(String message);
    public void onCancel(String message);
}

package com.renrator.thuglifevideos.download;

/**
 * onSuccess gets "OK" after prepare-only runs, otherwise the URL; onError gets a message.
 */
public interface DownloadCallback {
    public void onSuccess(String url);
    public void onError(String url);
    public void onCancel(String url);
}

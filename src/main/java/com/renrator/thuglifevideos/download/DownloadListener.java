package com.renrator.thuglifevideos.download;

public abstract interface DownloadListener
{
    public abstract void onDownloaded(String result);

    public abstract void onDownloadFailed(String error);

    public abstract void onDownloadCanceled(String result);
}

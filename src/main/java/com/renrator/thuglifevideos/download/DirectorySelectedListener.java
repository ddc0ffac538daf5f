package com.renrator.thuglifevideos.download;

public abstract interface DirectorySelectedListener
{
    public abstract void onDirectorySelected(String paramString);
}

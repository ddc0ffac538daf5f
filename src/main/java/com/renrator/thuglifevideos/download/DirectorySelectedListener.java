/*
 * Receives the folder path the user confirmed in the directory chooser.
 */
package com.renrator.thuglifevideos.download;

public interface DirectorySelectedListener
{
    void onDirectorySelected(String path);
}

/*
 * Opens a directory picker for the download folder preference. The picker starts in the folder
 * currently saved under preferenceDownloadFolder. The chosen path is written back by
 * FolderSelectedListener, which receives this listener and the clicked preference.
 */
package com.renrator.thuglifevideos.activities;

import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.renrator.thuglifevideos.download.DirectoryChooser;

import java.io.File;

class ChooseFolderClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesActivity activity;

	ChooseFolderClickListener(PreferencesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		DirectoryChooser dirChooser = new DirectoryChooser(activity.context, new FolderSelectedListener(ChooseFolderClickListener.this, preference));
		dirChooser.setShowNewFolderButton(true);
  		// Fallback used when no folder has been saved yet: an app-named subfolder of the shared
  		// movies directory on external storage.
  		String defaultPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/ThugLifeVideos";
		String path = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString("preferenceDownloadFolder", defaultPath);
		File f = new File(path);
		// start in the saved folder if it still exists
		if (f.exists()) {
			dirChooser.showDialog(path);
		} else {
			dirChooser.show();
		}
		return true;
	}
}

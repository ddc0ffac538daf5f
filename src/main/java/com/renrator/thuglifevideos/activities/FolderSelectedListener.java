/*
 * Receives the folder chosen in the directory picker opened by ChooseFolderClickListener, saves it
 * as the download folder preference and shows it as the preference summary.
 */
package com.renrator.thuglifevideos.activities;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.renrator.thuglifevideos.download.DirectorySelectedListener;

class FolderSelectedListener implements DirectorySelectedListener
{
	final ChooseFolderClickListener listener;
	private final Preference preference;

	FolderSelectedListener(ChooseFolderClickListener chooseFolderClickListener, Preference preference)
	{
		this.listener = chooseFolderClickListener;
		this.preference = preference;
	}

	@Override
	public void onDirectorySelected(String path)
	{
		// commit writes synchronously, so the saved path is stored before the summary updates.
		PreferenceManager.getDefaultSharedPreferences(listener.activity.getBaseContext()).edit().putString("preferenceDownloadFolder", path).commit();
		preference.setSummary(path);
	}
}

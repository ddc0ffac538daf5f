/*
 * Clears both on-disk cache directories from AppUtils file by file, empties the in-memory image
 * cache when one exists, then confirms with a toast.
 */
package com.renrator.thuglifevideos.activities;

import android.preference.Preference;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.AppUtils;

import java.io.File;

class ClearCacheClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesActivity activity;

	ClearCacheClickListener(PreferencesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference)
	{
      // Each cache directory is listed, and each listed name is rebuilt into a path under that
      // same directory and deleted.
      String[] files = AppUtils.listFileNames(AppUtils.getBitmapCacheDir(activity.context).getAbsolutePath());
      for (int i = 0; i < files.length; i++) {
    	  File f = new File(AppUtils.getBitmapCacheDir(activity.context).getAbsolutePath() + "/" + files[i]);
    	  f.delete();
      }
      files = AppUtils.listFileNames(AppUtils.getCommonCacheDir(activity.context).getAbsolutePath());
      for (int i = 0; i < files.length; i++) {
    	  File f = new File(AppUtils.getCommonCacheDir(activity.context).getAbsolutePath() + "/" + files[i]);
    	  f.delete();
      }
      // The image cache may not exist yet, so it is only cleared when present.
      if (AppUtils.getImageCache() != null) {
    	  AppUtils.getImageCache().clear();
      }
      // No toast once the activity is finishing.
      if (!activity.isFinishing()) {
    	  Toast.makeText(activity.context, activity.getString(R.string.toast_clearcache_successful), Toast.LENGTH_SHORT).show();
      }
      return true;
	}
}

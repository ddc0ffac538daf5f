/*
 * Rate-app preference: opens this package's store page through a market URI when some app can
 * handle it, or shows an error toast otherwise, then marks rating as done and closes the screen.
 */
package com.renrator.thuglifevideos.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.AppUtils;

class RateAppPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesActivity activity;
	private final Activity context;

	RateAppPreferenceClickListener(PreferencesActivity activity, Activity context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName()));
		// Checked first so that startActivity is only called with an intent some app resolves.
		if (AppUtils.isIntentResolvable(context, intent)) {
			activity.startActivity(intent);
		} else {
			if (!activity.isFinishing()) {
				Toast.makeText(activity.context, R.string.toast_rateapp_error, Toast.LENGTH_LONG).show();
			}
		}
		// rateCount is reset and rateShown set even when the store could not open.
		PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit().putInt("rateCount", 0).commit();
		// With rateShown true, MainActivity.showStartupDialogs no longer shows its rate prompt.
		PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit().putBoolean("rateShown", true).commit();
		// Closes the preferences screen after the rate attempt either way.
		activity.finish();
		// true reports the click as handled.
		return true;
	}
}

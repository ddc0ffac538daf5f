/*
 * Preference click handler on the preferences screen that opens the about screen as a
 * sub-activity.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.preference.Preference;

class AboutClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesActivity activity;

	AboutClickListener(PreferencesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		final Intent i = new Intent(activity.getBaseContext(), AboutActivity.class);
		// Request code 0; returning true marks the click as consumed.
		activity.startActivityForResult(i, 0);
		return true;
	}
}

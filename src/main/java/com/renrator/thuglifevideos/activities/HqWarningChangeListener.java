/*
 * Shows a warning alert when a boolean preference is switched on and accepts the change in every
 * case, so the dialog only informs and never blocks the new value.
 */
package com.renrator.thuglifevideos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;

import com.renrator.thuglifevideos.R;

class HqWarningChangeListener implements Preference.OnPreferenceChangeListener
{
	final PreferencesActivity activity;
	private final Activity context;

	HqWarningChangeListener(PreferencesActivity activity, Activity context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// newValue is cast to Boolean, so this listener fits only a boolean preference such as a
		// checkbox; a preference of another type would throw ClassCastException here.
		if ((Boolean) newValue) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.dialog_hqwarning_title);
			builder.setMessage(activity.getString(R.string.dialog_hqwarning_msg));
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.dialog_ok, null);
			if (!activity.isFinishing()) {
				builder.show();
			}
		}
		return true;
	}
}

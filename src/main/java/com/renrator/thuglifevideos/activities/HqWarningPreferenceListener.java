/*
 * Accepts every change to a boolean preference. When the new value is true, it shows an alert with
 * an OK button; turning the preference off shows nothing.
 */
package com.renrator.thuglifevideos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;

import com.renrator.thuglifevideos.R;

class HqWarningPreferenceListener implements Preference.OnPreferenceChangeListener
{
	final PreferencesActivity activity;
	private final Activity context;

	HqWarningPreferenceListener(PreferencesActivity activity, Activity context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The unboxing cast requires newValue to be a Boolean; any other value type throws.
		if ((Boolean) newValue) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.dialog_hqwarning_title);
			builder.setMessage(activity.getString(R.string.dialog_hqwarning_msg));
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.dialog_ok, null);
			// No alert once the activity is finishing.
			if (!activity.isFinishing()) {
				builder.show();
			}
		}
		return true;
	}
}

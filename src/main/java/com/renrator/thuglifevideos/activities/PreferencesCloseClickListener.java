/*
 * View click handler that closes the preferences screen by finishing its activity, whatever view
 * was clicked.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;

class PreferencesCloseClickListener implements View.OnClickListener
{
	final PreferencesActivity activity;

	PreferencesCloseClickListener(PreferencesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}

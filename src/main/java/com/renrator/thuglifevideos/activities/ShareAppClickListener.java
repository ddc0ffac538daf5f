/*
 * Opens a chooser of apps that can send plain text, sharing a message built from the shareapp_text
 * template with the app's share link.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.preference.Preference;

import com.renrator.thuglifevideos.R;

class ShareAppClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesActivity activity;
	
	ShareAppClickListener(PreferencesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference)
	{
	      final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
	      sendIntent.setType("text/plain");
	      sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.context.getString(R.string.shareapp_title));
	      // The same formatted text goes into sms_body, EXTRA_TITLE and EXTRA_TEXT, so a receiver
	      // that reads any one of these extras gets the message.
	      sendIntent.putExtra("sms_body", String.format(activity.context.getString(R.string.shareapp_text), "http://share.example/app"));
	      sendIntent.putExtra(Intent.EXTRA_TITLE, String.format(activity.context.getString(R.string.shareapp_text), "http://share.example/app"));
	      sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.context.getString(R.string.shareapp_text), "http://share.example/app"));
	      Intent chooser = Intent.createChooser(sendIntent, activity.context.getString(R.string.chooser_send));
	      activity.context.startActivity(chooser);
	      return true;
	}
}

/*
 * Opens a chooser of mail apps, prefilled with a help subject and a body that embeds the device
 * manufacturer, model, brand and product, addressed to the support mail address.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;

import com.renrator.thuglifevideos.R;

class HelpMailClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesActivity activity;

	HelpMailClickListener(PreferencesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference)
	{
	      // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
	      Intent mailIntent = new Intent(Intent.ACTION_SENDTO); 
	      String uriText;
	      mailIntent.setType("text/plain");
	      mailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.context.getString(R.string.helpmail_title)); 
	      // The body is built by inserting 'MANUFACTURER MODEL (BRAND PRODUCT)' into the
	      // helpmail_text template.
	      mailIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.context.getString(R.string.helpmail_text), Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.BRAND + " " + Build.PRODUCT + ")")); 
	      uriText = "mailto:help@appsupport.example"; 
	      mailIntent.setData(Uri.parse(uriText));
	      mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      Intent chooser = Intent.createChooser(mailIntent, activity.context.getString(R.string.chooser_sendmail));
	      activity.context.startActivity(chooser);
	      return true;
	}
}

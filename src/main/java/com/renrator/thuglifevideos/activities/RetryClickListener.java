/*
 * Dialog button handler that retries by fetching a page again with the mode given at construction,
 * whichever button was pressed.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final int mode;

	RetryClickListener(MainActivity activity, int mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.fetchPage(mode);
	}
}

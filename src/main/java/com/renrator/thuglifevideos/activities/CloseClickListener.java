/*
 * Dialog button handler that finishes the main activity on any button press, ignoring which button
 * was pressed.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	CloseClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}

/*
 * Dialog cancel handler that finishes the main activity when the dialog is cancelled, such as by
 * the back key.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class CloseCancelListener implements DialogInterface.OnCancelListener
{
	final MainActivity activity;

	CloseCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}

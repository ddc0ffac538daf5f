/*
 * Cancel handler that finishes the main activity only when constructed with mode 1; for any other
 * mode, cancelling just closes the dialog.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener
{
	final MainActivity activity;
	private final int mode;

	ExitOnCancelListener(MainActivity activity, int mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (mode == 1) {
			activity.finish();
		}
	}
}

/*
 * Button handler that finishes the main activity only for mode 1; for other modes the press has no
 * effect here.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final int mode;

	ExitOnClickListener(MainActivity activity, int mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (mode == 1) {
			activity.finish();
		}
	}
}

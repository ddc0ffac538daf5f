/*
 * Cancel handler that finishes the main activity whenever the dialog it is attached to is
 * cancelled.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
		
		final MainActivity activity;

		ExitDialogCancelListener(MainActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.finish();
		}
	}

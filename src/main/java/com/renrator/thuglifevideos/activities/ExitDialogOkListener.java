/*
 * Button handler that finishes the main activity on any button of the dialog it is attached to.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class ExitDialogOkListener implements DialogInterface.OnClickListener {
		
		final MainActivity activity;

		ExitDialogOkListener(MainActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			activity.finish();
		}
	}

/*
 * Dialog button handler that calls MainActivity.reload on any button press, regardless of which
 * button.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
		final MainActivity activity;

		ReloadClickListener(MainActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.reload();
		}
	}

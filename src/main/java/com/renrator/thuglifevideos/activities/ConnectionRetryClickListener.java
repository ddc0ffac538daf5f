/*
 * Retry button of the no-connection dialog that MainActivity.checkConnectionAndLoad shows.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

/**
 * Records whether the network is up, then re-runs the connection check and load either way.
 */
class ConnectionRetryClickListener implements DialogInterface.OnClickListener {
		final MainActivity activity;

		ConnectionRetryClickListener(MainActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (AppUtils.isNetworkAvailable(activity.activity)) {
				AppUtils.setConnected(true);
			} else {
				AppUtils.setConnected(false);
			}
			// checkConnectionAndLoad tests the network again itself, so a connection that is still
			// missing brings up a new dialog.
			activity.checkConnectionAndLoad();
		}
	}

/*
 * Download callback for a post's video that reacts only to errors by showing a cancelable alert
 * with the error text; success and cancel are ignored.
 */
package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.DownloadCallback;

class DownloadErrorCallback implements DownloadCallback {
		final PostItemListener listener;
		private final MainActivity context;

		DownloadErrorCallback(PostItemListener postItemListener,
				MainActivity context) {
			this.listener = postItemListener;
			this.context = context;
		}

		@Override
		public void onSuccess(String data) {}

		@Override
		public void onError(String error) {
    	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	    builder.setIcon(android.R.drawable.ic_dialog_alert);
    	    builder.setTitle(R.string.dialog_downloaderror_title);
    	    // The message template comes from the listener's activity, and the error string is its
    	    // format argument.
    	    builder.setMessage(String.format(listener.activity.getString(R.string.dialog_downloaderror_msg), error));
    	    builder.setCancelable(true);
    	    builder.setNeutralButton(R.string.dialog_ok, null);
    	    // No dialog when the activity is already finishing.
    	    if (!listener.activity.isFinishing()) {
    	    	builder.show();
    	    }		
		}

		@Override
		public void onCancel(String path) {}			
	}

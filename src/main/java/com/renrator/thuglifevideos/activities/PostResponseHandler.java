/*
 * Handles the HTTP reply for a page of posts. On success, the text is parsed by
 * MainActivity.parseFeed. On a parse error or network failure, the loading UI is reset and an
 * alert is shown; a good parse advances the page counter. mode is passed to the parser and the
 * dialog listeners. Values above 0 mean the activity's progress dialog may be showing and must be
 * dismissed. Mode 1 makes a cancelled load or a dismissed error dialog finish the activity.
 */
package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;
import android.view.View;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.AppUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

class PostResponseHandler extends TextHttpResponseHandler {
	
	final MainActivity activity;
	private final int mode;
	private final MainActivity context;

	PostResponseHandler(MainActivity activity, int mode, MainActivity context) {
		this.activity = activity;
		this.mode = mode;
		this.context = context;
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
		// While activity.loadingCancelled is set the response is not parsed; only mode 1 reacts, by
		// closing the activity.
		if (activity.loadingCancelled) {
			if (mode == 1) {
				activity.finish();
			}
		} else {
			// the parser returns "OK" on success, otherwise an error message
			String result = "Unknown";
			// A null body skips parsing and leaves result as 'Unknown', so it is reported as an
			// error.
			if (response != null) {
				try {
					// The body is re-encoded as UTF-8 bytes because parseFeed reads from a stream.
					result = activity.parseFeed(new ByteArrayInputStream(response.getBytes("UTF-8")), mode);
				} catch (Exception e) {
					// Any exception becomes the error text; getLocalizedMessage can return null,
					// which the next check replaces with 'Unknown'.
					result = e.getLocalizedMessage();
					e.printStackTrace();
				}
			}
			if (result == null) {
				result = "Unknown";
			}
			if (!result.equals("OK")) {
				if (mode > 0 && activity.progressDialog != null) {
					if (activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
				}
				// The error path shows the action button and hides the progress bar, the reverse
				// of what onLoadMoreClick set.
				if (AppUtils.getActionButton() != null) {
					AppUtils.getActionButton().setVisibility(View.VISIBLE);
				}
				if (AppUtils.getProgressBar() != null) {
					AppUtils.getProgressBar().setVisibility(View.GONE);
				}
				activity.hideLoadingIndicator();
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	    builder.setIcon(android.R.drawable.ic_dialog_alert);
	    	    builder.setTitle(R.string.dialog_xmlerror_title);
	    	    builder.setMessage(String.format(activity.getString(R.string.dialog_xmlerror_msg), result));
	    	    builder.setCancelable(true);
	    	    // Both ways out of the dialog receive the mode, so with mode 1 the activity closes
	    	    // whichever way the user leaves.
	    	    builder.setNeutralButton(R.string.dialog_ok, new XmlErrorOkListener(this, mode));
	    	    builder.setOnCancelListener(new XmlErrorCancelListener(this, mode));
	    	    if (!activity.isFinishing()) {
	    	    	builder.show();
	    	    }
			} else {
				if (mode > 0 && activity.progressDialog != null) {
					// Dismissal is wrapped in a catch here, so an exception from dismissing does
					// not skip the page increment below.
					try {
						if (activity.progressDialog.isShowing()) {
							activity.progressDialog.dismiss();
						}
					} catch (Exception e) {}
				}
				if (AppUtils.getActionButton() != null) {
					AppUtils.getActionButton().setVisibility(View.GONE);
				}
				if (AppUtils.getProgressBar() != null) {
					AppUtils.getProgressBar().setVisibility(View.GONE);
				}
				// Only a successful parse advances page; errors leave it unchanged.
				activity.page++;
			}
		}
	}

	@Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
		if (activity.loadingCancelled) {
			if (mode == 1) {
				activity.finish();
			}
		} else {
			if (mode > 0 && activity.progressDialog != null) {
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
			if (AppUtils.getActionButton() != null) {
				AppUtils.getActionButton().setVisibility(View.VISIBLE);
			}
			if (AppUtils.getProgressBar() != null) {
				AppUtils.getProgressBar().setVisibility(View.GONE);
			}
			activity.hideLoadingIndicator();
    	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	    builder.setIcon(android.R.drawable.ic_dialog_alert);
    	    builder.setTitle(R.string.dialog_postserror_title);
    	    builder.setMessage(String.format(activity.getString(R.string.dialog_postserror_msg), error.getLocalizedMessage()));
    	    builder.setCancelable(true);
    	    builder.setNeutralButton(R.string.dialog_ok, new PostErrorOkListener(this, mode));
    	    builder.setOnCancelListener(new PostErrorCancelListener(this, mode));
    	    if (!activity.isFinishing()) {
    	    	builder.show();
    	    }
		}
	}
}

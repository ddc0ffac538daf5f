/*
 * Cancel handler for the post-loading failure dialog built in PostResponseHandler; for mode 1,
 * cancelling finishes that handler's activity.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class PostErrorCancelListener implements DialogInterface.OnCancelListener
{
	final PostResponseHandler handler;
	private final int mode;

	PostErrorCancelListener(PostResponseHandler handler, int mode)
	{
		this.handler = handler;
		this.mode = mode;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mode == 1) {
			handler.activity.finish();
		}
	}
}

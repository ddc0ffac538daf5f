/*
 * OK handler for the post-loading failure dialog from PostResponseHandler.onFailure; only mode 1
 * finishes the handler's activity, other modes just dismiss.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class PostErrorOkListener implements DialogInterface.OnClickListener
{
	final PostResponseHandler handler;
	private final int mode;

	PostErrorOkListener(PostResponseHandler handler, int mode)
	{
		this.handler = handler;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mode == 1) {
			handler.activity.finish();
		}					
	}
}

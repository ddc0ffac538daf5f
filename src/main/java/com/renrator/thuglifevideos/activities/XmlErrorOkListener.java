/*
 * Button handler for the parse-error dialog from PostResponseHandler.onSuccess; mode 1 finishes
 * the handler's activity, any other mode leaves it open.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class XmlErrorOkListener implements DialogInterface.OnClickListener
{
	final PostResponseHandler handler;
	private final int mode;

	XmlErrorOkListener(PostResponseHandler handler, int mode)
	{
		this.handler = handler;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (mode == 1) {
			handler.activity.finish();
		}	
	}
}

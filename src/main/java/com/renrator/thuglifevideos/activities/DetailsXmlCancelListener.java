/*
 * Cancel handler for the post parse-error dialog; it finishes the details screen only when no post
 * was loaded, so a post already shown stays open.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsXmlCancelListener implements DialogInterface.OnCancelListener {

    final DetailsResponseHandler handler;

    DetailsXmlCancelListener(DetailsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (handler.activity.post == null) handler.activity.finish();
    }
}

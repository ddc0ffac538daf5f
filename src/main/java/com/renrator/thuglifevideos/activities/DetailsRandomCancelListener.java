/*
 * Cancel handler for the post-loading failure dialog; it closes the details screen only when no
 * post was loaded, so a post already shown stays open.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsRandomCancelListener implements DialogInterface.OnCancelListener {

    final DetailsResponseHandler handler;

    DetailsRandomCancelListener(DetailsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (handler.activity.post == null) handler.activity.finish();
    }
}

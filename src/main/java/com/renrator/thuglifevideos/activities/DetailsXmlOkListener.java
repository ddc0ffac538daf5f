/*
 * OK-button handler for the post parse-error dialog; the details screen closes only if no post has
 * been loaded, otherwise it stays open.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsXmlOkListener implements DialogInterface.OnClickListener {

    final DetailsResponseHandler handler;

    DetailsXmlOkListener(DetailsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (handler.activity.post == null) handler.activity.finish();
    }
}

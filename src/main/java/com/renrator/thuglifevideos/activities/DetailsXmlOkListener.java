package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsXmlOkListener implements DialogInterface.OnClickListener {

    final DetailsResponseHandler outer;

    DetailsXmlOkListener(DetailsResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes only when no post is loaded; with a post the screen stays open.
        if (outer.activity.post == null) outer.activity.finish();
    }
}

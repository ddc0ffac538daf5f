package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsXmlCancelListener implements DialogInterface.OnCancelListener {

    final DetailsResponseHandler outer;

    DetailsXmlCancelListener(DetailsResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismissing closes the screen only while post is still null.
        if (outer.activity.post == null) outer.activity.finish();
    }
}

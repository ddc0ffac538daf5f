package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsRandomCancelListener implements DialogInterface.OnCancelListener {

    final DetailsResponseHandler outer;

    DetailsRandomCancelListener(DetailsResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling closes the screen only if no post was loaded.
        if (outer.activity.post == null) outer.activity.finish();
    }
}

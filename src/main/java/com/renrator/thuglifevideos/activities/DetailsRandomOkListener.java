package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class DetailsRandomOkListener implements DialogInterface.OnClickListener {

    final DetailsResponseHandler outer;

    DetailsRandomOkListener(DetailsResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Finishes only when post is null; an already loaded post keeps the screen.
        if (outer.activity.post == null) outer.activity.finish();
    }
}

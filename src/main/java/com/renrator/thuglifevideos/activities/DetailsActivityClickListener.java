package com.renrator.thuglifevideos.activities;

import android.view.View;

class DetailsActivityClickListener implements View.OnClickListener {

    final DetailsActivity activity;

    DetailsActivityClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setOnClickListener(null);
        activity.openPrevious();
    }
}

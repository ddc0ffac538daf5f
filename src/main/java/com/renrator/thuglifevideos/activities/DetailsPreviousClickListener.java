/*
 * Previous button of DetailsActivity.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;

class DetailsPreviousClickListener implements View.OnClickListener {

    final DetailsActivity activity;

    DetailsPreviousClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A repeated tap cannot call openPrevious again until a listener is set on the view again.
        view.setOnClickListener(null);
        activity.openPrevious();
    }
}

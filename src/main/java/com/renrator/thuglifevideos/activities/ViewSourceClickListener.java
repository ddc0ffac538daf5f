/*
 * Opens the post shown on the details screen in an outside viewer, sending a view intent for the
 * link that screen's current post holds.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewSourceClickListener implements View.OnClickListener {

    final DetailsActivity activity;

    ViewSourceClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //Open the post's page
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.post.getLink())));
    }
}

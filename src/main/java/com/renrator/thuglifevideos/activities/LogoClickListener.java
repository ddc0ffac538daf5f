/*
 * Opens the link in the about_logo_url string resource with an ACTION_VIEW intent started from
 * AboutActivity, so the system picks the app that shows it.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renrator.thuglifevideos.R;

class LogoClickListener implements View.OnClickListener {

    final AboutActivity activity;

    LogoClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.about_logo_url))));
    }
}

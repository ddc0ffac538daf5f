package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;
import android.view.View;

import com.renrator.thuglifevideos.R;

class CreditsClickListener implements View.OnClickListener {

    final AboutActivity activity;
    private final AboutActivity activityRef;

    /**
     * activity supplies strings and the finishing check, while the dialog is built on the second
     * activity reference.
     */
    CreditsClickListener(AboutActivity activity, AboutActivity activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public void onClick(View v) {
        //Show credits
        AlertDialog.Builder alert = new AlertDialog.Builder(activityRef);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setTitle(R.string.dialog_credits_title);
        alert.setMessage(activity.getString(R.string.dialog_credits_msg));
        alert.setCancelable(true);
        alert.setNeutralButton(R.string.dialog_ok, null);
        //Check if the calling activity is already finishing (e.g. by back button)
        if (!activity.isFinishing()) alert.show();
    }
}

package com.renrator.thuglifevideos.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

class ButtonLongClickListener implements View.OnLongClickListener {

    final DetailsActivity activity;

    ButtonLongClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        //Show toast with button description
        if (!activity.isFinishing()) {
            // The cast requires the view to be an ImageButton; its content description becomes the
            // toast text.
            Toast.makeText(activity.context, ((ImageButton) v).getContentDescription(), Toast.LENGTH_SHORT).show();
        }
        //Indicate that the long click was not consumed
        return false;
    }

}

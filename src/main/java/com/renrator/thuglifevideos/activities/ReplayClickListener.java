/*
 * Replay button of DetailsActivity: restarts its VideoView and hides the button.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;
import android.widget.VideoView;

import com.renrator.thuglifevideos.R;

class ReplayClickListener implements View.OnClickListener {
  final DetailsActivity owner;

  ReplayClickListener(DetailsActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    try {
      VideoView videoView = (VideoView) owner.findViewById(R.id.videoViewDetails);
      videoView.start();
      // The button is hidden only if start returned normally; any exception is swallowed and
      // leaves it visible.
      v.setVisibility(View.GONE);
    }
    catch(Exception ex) {}
  }
}

/*
 * Starts a video download when its view is clicked, first registering a DownloadErrorHandler so
 * that download failures appear as an alert dialog.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
  final DetailsActivity owner;
  private final DetailsActivity activity;

  DownloadClickListener(DetailsActivity owner, DetailsActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    try {
      // The listener is set before download(false) runs, so an error raised during that call
      // already reaches the handler.
      owner.videoLoader.setListener(new DownloadErrorHandler(this, activity));
      owner.videoLoader.download(false);
    }
    catch(Exception e) {}
  }
}

/*
 * Random button of DetailsActivity.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;

class DetailsRandomClickListener implements View.OnClickListener {
  final DetailsActivity owner;

  DetailsRandomClickListener(DetailsActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    // randomMode is set before fetchRandomPost runs; this listener stays attached, unlike next and
    // previous.
    owner.randomMode = true;
    owner.fetchRandomPost();
  }
}

package com.renrator.thuglifevideos.activities;

import android.view.View;

class DetailsFlagClickListener implements View.OnClickListener {
  final DetailsActivity owner;

  DetailsFlagClickListener(DetailsActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    owner.randomMode = true;
    owner.fetchRandomPost();
  }
}

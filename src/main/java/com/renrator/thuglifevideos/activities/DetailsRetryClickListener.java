package com.renrator.thuglifevideos.activities;

import android.view.View;

class DetailsRetryClickListener implements View.OnClickListener {
  final DetailsActivity owner;

  DetailsRetryClickListener(DetailsActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    v.setOnClickListener(null);
    owner.openNext();
  }
}

/*
 * Next button of DetailsActivity.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;

class DetailsNextClickListener implements View.OnClickListener {
  final DetailsActivity owner;

  DetailsNextClickListener(DetailsActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    // Detaching first makes later taps do nothing until a listener is set again.
    v.setOnClickListener(null);
    owner.openNext();
  }
}

/*
 * Continue button on the billing-query error dialog: it shows the ad banner and fetches page 1
 * through the PurchaseCallback's MainActivity, which is the same startup work that cancelling that
 * dialog does.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

class ContinueClickListener implements DialogInterface.OnClickListener {
  final PurchaseCallback owner;
  private final MainActivity activity;

  ContinueClickListener(PurchaseCallback owner, MainActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    AppUtils.showAdBanner(activity, owner.owner.context);
    owner.owner.fetchPage(1);
  }
}

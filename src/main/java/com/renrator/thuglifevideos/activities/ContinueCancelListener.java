/*
 * When the billing-query error dialog is cancelled, this shows the ad banner and loads page 1
 * through the MainActivity reached via the PurchaseCallback, which is the same result as pressing
 * Continue.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

class ContinueCancelListener implements DialogInterface.OnCancelListener {
  final PurchaseCallback owner;
  private final MainActivity activity;

  ContinueCancelListener(PurchaseCallback owner, MainActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    AppUtils.showAdBanner(activity, owner.owner.context);
    owner.owner.fetchPage(1);
  }
}

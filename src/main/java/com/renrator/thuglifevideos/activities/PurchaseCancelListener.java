/*
 * Closes MainActivity when the purchase-success dialog is cancelled, reaching the activity through
 * the PurchaseCallback's owner field.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnCancelListener {
  final PurchaseCallback owner;

  PurchaseCancelListener(PurchaseCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    owner.owner.finish();
  }
}

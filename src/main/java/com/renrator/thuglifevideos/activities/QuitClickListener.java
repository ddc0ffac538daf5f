/*
 * Quit button on the billing-query error dialog: it finishes MainActivity, reached through the
 * owning PurchaseCallback, instead of continuing startup.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
  final PurchaseCallback owner;

  QuitClickListener(PurchaseCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    owner.owner.finish();
  }
}

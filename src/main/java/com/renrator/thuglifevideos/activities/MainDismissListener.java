/*
 * Reacts to cancellation, not plain dismissal, of its dialog by calling showStartupDialogs on
 * MainActivity to continue the startup sequence.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnCancelListener {
  final MainActivity owner;

  MainDismissListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    owner.showStartupDialogs();
  }
}

/*
 * Cancelling the dialog this listener is attached to resumes MainActivity's startup dialog
 * sequence through showStartupDialogs.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnCancelListener {
  final MainActivity owner;

  MainCancelListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    owner.showStartupDialogs();
  }
}

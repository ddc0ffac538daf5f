/*
 * Cancelling its dialog abandons loading and leaves the screen: it stops pending HTTP requests for
 * MainActivity's context, sets loadingCancelled, then finishes the activity.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

class MainExitCancelListener implements DialogInterface.OnCancelListener {
  final MainActivity owner;

  MainExitCancelListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    AppUtils.cancelHttpRequests(owner.context);
    owner.loadingCancelled = true;
    owner.finish();
  }
}

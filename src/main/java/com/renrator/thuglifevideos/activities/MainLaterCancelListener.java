/*
 * Like the exit variant, but MainActivity stays open: cancelling its dialog stops pending HTTP
 * requests for the context and sets the loadingCancelled flag.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;

import com.renrator.thuglifevideos.download.AppUtils;

class MainLaterCancelListener implements DialogInterface.OnCancelListener {
  final MainActivity owner;

  MainLaterCancelListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    AppUtils.cancelHttpRequests(owner.context);
    owner.loadingCancelled = true;
  }
}

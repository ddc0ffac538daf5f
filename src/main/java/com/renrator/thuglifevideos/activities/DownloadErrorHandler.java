/*
 * Turns download failures into an alert dialog on DetailsActivity; success and cancel reports are
 * received but do nothing.
 */
package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;

import com.renrator.thuglifevideos.R;

class DownloadErrorHandler implements com.renrator.thuglifevideos.download.DownloadCallback {
  final DownloadClickListener owner;
  private final DetailsActivity activity;

  DownloadErrorHandler(DownloadClickListener owner, DetailsActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onSuccess(final String message) {}

  @Override
  public void onError(final String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setTitle(R.string.dialog_downloaderror_title);
    // The error text from the download layer goes into the dialog_downloaderror_msg format string,
    // and the string is read through the owning DetailsActivity.
    builder.setMessage(String.format(owner.owner.getString(R.string.dialog_downloaderror_msg), message));
    builder.setCancelable(true);
    builder.setNeutralButton(R.string.dialog_ok, null);
    // The dialog is shown only while the activity is not finishing, so no window is opened on a
    // screen that is closing.
    if (!owner.owner.isFinishing()) builder.show();
  }

  @Override
  public void onCancel(final String message) {}
}

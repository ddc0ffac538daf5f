/*
 * Receives billing results for MainActivity and turns each one into UI. A successful purchase
 * shows an info dialog that closes the activity. A purchase error shows a plain alert. A loaded
 * inventory shows the ad banner, loads page 1, rebuilds the options menu and marks billing as
 * ready. A query error offers Continue, which does the ad-and-page-1 startup work, or Quit, which
 * finishes the activity. owner and activity both point to MainActivity: dialogs are built on
 * activity, while strings, state and finishing go through owner.
 */
package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.billing.BillingCallback;
import com.renrator.thuglifevideos.download.AppUtils;

class PurchaseCallback implements BillingCallback {
  final MainActivity owner;
  private final MainActivity activity;

  PurchaseCallback(MainActivity owner, MainActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onPurchaseSuccess() {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    builder.setTitle(R.string.dialog_purchasesuccessful_title);
    builder.setMessage(R.string.dialog_purchasesuccessful_msg);
    builder.setCancelable(true);
    // Both the OK button and cancelling end in finish(), so the activity always closes once the
    // user leaves the success dialog.
    builder.setNeutralButton(R.string.dialog_ok, new PurchaseOkListener(this));
    builder.setOnCancelListener(new PurchaseCancelListener(this));
    if (!owner.isFinishing()) builder.show();
  }

  @Override
  public void onPurchaseError(final String error) {
    // "-1005:" is skipped without a dialog
    if (!error.contains("-1005:")) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      builder.setTitle(R.string.dialog_purchaseerror_title);
      // The billing layer's error text is inserted into the dialog_purchaseerror_msg format
      // string.
      builder.setMessage(String.format(owner.getString(R.string.dialog_purchaseerror_msg), error));
      builder.setCancelable(true);
      builder.setNeutralButton(R.string.dialog_ok, null);
      if (!owner.isFinishing()) builder.show();
    }
  }

  @Override
  public void onInventoryLoaded() {
    AppUtils.showAdBanner(activity, owner.context);
    owner.fetchPage(1);
    owner.supportInvalidateOptionsMenu();
    // billingReady becomes true only here, after the menu has been invalidated; the Continue path
    // after a query error shows ads and loads page 1 but never sets it.
    owner.billingReady = true;
  }

  @Override
  public void onQueryError(final String error) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setTitle(R.string.dialog_iaberror_title);
    // As with purchase errors, the raw error string is formatted into the message, but this dialog
    // lets the user choose between continuing and quitting.
    builder.setMessage(String.format(owner.getString(R.string.dialog_iaberror_msg), error));
    builder.setCancelable(true);
    builder.setNeutralButton(R.string.dialog_continue, new ContinueClickListener(this, activity));
    builder.setNegativeButton(R.string.dialog_quit, new QuitClickListener(this));
    builder.setOnCancelListener(new ContinueCancelListener(this, activity));
    if (!owner.isFinishing()) builder.show();
  }
}

/*
 * Rate-now choice: opens the app's store listing, records that the rating prompt has been handled,
 * and closes MainActivity.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.AppUtils;

class RateAppClickListener implements DialogInterface.OnClickListener {
  final MainActivity owner;

  RateAppClickListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // The market: URI uses the application's package name as the listing id.
    final Intent marketIntent = new Intent(
      Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.getApplicationContext().getPackageName())
    );
    // Starting an intent that no app can handle would throw, so when no app handles the market
    // link, a toast is shown instead.
    if (AppUtils.isIntentResolvable(owner.activity, marketIntent))
      owner.startActivity(marketIntent);
    else
    if (!owner.isFinishing())
      Toast.makeText(owner.context, R.string.toast_rateapp_error, Toast.LENGTH_LONG).show();

    // Both preference writes happen whether or not the store opened; each commit() writes
    // synchronously before finish() is called.
    PreferenceManager.getDefaultSharedPreferences(owner.getBaseContext()).edit().putInt("rateCount", 0).commit();
    PreferenceManager.getDefaultSharedPreferences(owner.getBaseContext()).edit().putBoolean("rateShown", true).commit();
    owner.finish();
  }
}

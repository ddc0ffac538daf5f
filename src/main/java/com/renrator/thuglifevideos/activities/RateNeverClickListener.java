/*
 * Declines the rating prompt for good: rateCount is reset to 0 and rateShown is set to true with
 * synchronous commits, then MainActivity continues its remaining startup dialogs instead of
 * finishing.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class RateNeverClickListener implements DialogInterface.OnClickListener {
  final MainActivity owner;

  RateNeverClickListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    PreferenceManager.getDefaultSharedPreferences(owner.getBaseContext()).edit().putInt("rateCount", 0).commit();
    PreferenceManager.getDefaultSharedPreferences(owner.getBaseContext()).edit().putBoolean("rateShown", true).commit();
    owner.showStartupDialogs();
  }
}

/*
 * Postpone choice for the rating prompt: it resets the stored rateCount to 0 but leaves rateShown
 * unset, then continues MainActivity's startup dialogs.
 */
package com.renrator.thuglifevideos.activities;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class RateLaterClickListener implements DialogInterface.OnClickListener {
  final MainActivity owner;

  RateLaterClickListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    PreferenceManager.getDefaultSharedPreferences(owner.getBaseContext()).edit().putInt("rateCount", 0).commit();
    owner.showStartupDialogs();
  }
}

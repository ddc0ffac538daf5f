/*
 * Handles the setup result. When b() is false it reports a [SETUP] error and stops. Otherwise it
 * hands the helper's inventoryListener to iabHelper and reports any exception from that call as a
 * setup error.
 */
package com.renrator.thuglifevideos.billing;

import com.a.a.a.a.i;
import com.a.a.a.a.k;

class SetupFinishedListener implements i {

    final BillingHelper helper;

    SetupFinishedListener(BillingHelper helper) {

        this.helper = helper;
    }

    @Override
    public void a(k result) {

        if (!result.b()) {

            if (this.helper.listener != null) {

                this.helper.listener.onQueryError("[SETUP] " + result);
            }

            return;

        } else {

            try {

                this.helper.iabHelper.a(helper.inventoryListener);

            } catch (Exception e) {

                this.helper.listener.onQueryError("[SETUP] " + e.getLocalizedMessage());
            }
        }
    }
}

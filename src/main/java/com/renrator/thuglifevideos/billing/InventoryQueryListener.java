/*
 * Receives the inventory result. When c() is true it reports a [QUERY] error; otherwise it sets
 * the helper's purchaseState from the entry for the helper's sku and then calls onInventoryLoaded.
 */
package com.renrator.thuglifevideos.billing;

import com.a.a.a.a.j;
import com.a.a.a.a.k;
import com.a.a.a.a.l;
import com.a.a.a.a.m;

class InventoryQueryListener implements j {

    final BillingHelper helper;

    InventoryQueryListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(k result, l inventory) {

        if (result.c()) {


            if (this.helper.listener != null) {

                this.helper.listener.onQueryError("[QUERY] " + result);
            }

        } else {

            m purchase = inventory.a(helper.sku);

            // A missing entry, or one that fails verification, gives 0. This is the only place
            // that moves the state off -1, which is what purchase() needs.
            this.helper.purchaseState = (purchase != null && this.helper.verifyPurchase(purchase)) ? 1 : 0;

            this.helper.listener.onInventoryLoaded();

        }
    }
}

/*
 * Checks a purchase result in order. c() true is a purchase error, and a failed signature check is
 * an authenticity error. Only a verified purchase whose b() equals the helper's sku sets
 * purchaseState to 1 and reports success.
 */
package com.renrator.thuglifevideos.billing;

import com.a.a.a.a.h;
import com.a.a.a.a.k;
import com.a.a.a.a.m;

class PurchaseResultListener implements h {

    final BillingHelper helper;

    PurchaseResultListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(k result, m purchase) {
        if (result.c()) {

            if (this.helper.listener != null) {

                this.helper.listener.onPurchaseError("[PURCHASE] " + result);
            }

        } else if (!this.helper.verifyPurchase(purchase)) {

            if (this.helper.listener != null) {

                this.helper.listener.onPurchaseError("[PURCHASE] Authenticity verification failed.");
            }

        } else if (purchase.b().equals(this.helper.sku)) {

            // A verified purchase with any other b() value falls through, and no callback is made.
            this.helper.purchaseState = 1;

            this.helper.listener.onPurchaseSuccess();
        }
    }
}

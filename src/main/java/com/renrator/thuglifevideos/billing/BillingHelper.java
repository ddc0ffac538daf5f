/*
 * Runs a one-item purchase flow around iabHelper. setup() hands a SetupFinishedListener to
 * iabHelper; that listener passes on inventoryListener, and InventoryQueryListener records whether
 * the item is owned and verified. purchase() signs the sku with PurchaseVerifier to make the
 * payload and passes purchaseListener along; PurchaseResultListener then verifies the returned
 * purchase and updates purchaseState. The listeners read and write this object's package fields.
 * listener must be set before setup(), because the inventory callback calls it without a null
 * check.
 */
package com.renrator.thuglifevideos.billing;

import android.app.Activity;
import android.content.Context;

import com.a.a.a.a.h;
import com.a.a.a.a.j;
import com.a.a.a.a.m;

public class BillingHelper {


    public final String sku = "renrator_thuglifevideos_removeads";
    private final int requestCode = 10001;

    BillingCallback listener;
    com.a.a.a.a.d iabHelper;
    /**
     * -1 until the inventory result has arrived since the last setup(). After that it is 0 when
     * the item is absent or fails verification, and 1 when it is owned and verified.
     */
    int purchaseState = -1;
    j inventoryListener = new InventoryQueryListener(this);
    h purchaseListener = new PurchaseResultListener(this);

    private Activity activity;
    private PurchaseVerifier verifier;

    /**
     * activity is kept for purchase(). context and rsaKey go only to iabHelper, and messageFormat
     * configures the verifier that both signs and checks.
     */
    public BillingHelper(Activity activity, Context context, String rsaKey, String messageFormat) {

        this.activity = activity;

        this.purchaseState = -1;

        this.iabHelper = new com.a.a.a.a.d(context, rsaKey);
        this.verifier = new PurchaseVerifier(messageFormat);

        this.iabHelper.a(false);

    }

    public void setup() {

        this.purchaseState = -1;

        try {

            this.iabHelper.a(new SetupFinishedListener(this));

        } catch (Exception e) {

            // Exceptions thrown while handing over the setup listener are reported as setup
            // errors.
            listener.onQueryError("[SETUP] " + e.getLocalizedMessage());

        }
    }

    public void purchase(String sku) {

        // Refused while purchaseState is -1, that is, before the inventory result has come back.
        if (purchaseState == -1) {

            if (this.listener != null) {

                this.listener.onPurchaseError("[PURCHASE] IAB not set up");
            }

            return;
        }

        // The payload is a 255-character string from sign(). A purchase counts later only if its
        // signature passes verify() under the same verifier.
        String payload = this.verifier.sign(sku);

        this.iabHelper.a(activity, sku, requestCode, this.purchaseListener, payload);

    }

    /**
     * True only when c() is what sign() would produce for b(): its last 64 characters must match
     * the digest of its first 191 together with b().
     */
    boolean verifyPurchase(m purchase) {

        String signature = purchase.c();

        return this.verifier.verify(purchase.b(), signature);

    }


    public int getPurchaseState() {
        return purchaseState;
    }

    public com.a.a.a.a.d getIabHelper() {
        return iabHelper;
    }

    public void setListener(BillingCallback listener) {
        this.listener = listener;
    }

}

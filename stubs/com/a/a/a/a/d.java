// Stand-in for the in-app billing helper library (com.a.a.a.a), not rebuilt: a plain stand-in
// for its helper class. There is no store here: nothing is ever bought, so every purchase flow
// answers unpaid, unless a test itself recorded the purchase.
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing helper. Callbacks are answered at once, on the calling thread.
 */
public class d {
    // Purchases recorded by tests, by sku; shared by all helpers.
    private static final Map<String, m> purchases = new HashMap<String, m>();

    /**
     * The store's public key is not needed: the stand-in checks no store signatures.
     */
    public d(Context context, String publicKey) {
    }

    /**
     * Debug logging; the stand-in has nothing to log.
     */
    public void a(boolean debug) {
    }

    /**
     * Sets up billing; always succeeds.
     */
    public void a(i listener) {
        listener.a(new k(0, "Setup successful."));
    }

    /**
     * Queries the owned items: only the purchases a test recorded.
     */
    public void a(j listener) {
        l inventory;
        synchronized (purchases) {
            inventory = new l(purchases);
        }
        listener.a(new k(0, "Inventory refresh successful."), inventory);
    }

    /**
     * Purchase flow: succeeds with the recorded purchase of the sku, otherwise fails unpaid.
     */
    public void a(Activity activity, String sku, int requestCode, h listener, String payload) {
        m purchase;
        synchronized (purchases) {
            purchase = purchases.get(sku);
        }
        if (purchase != null) {
            listener.a(new k(0, "Success"), purchase);
        } else {
            listener.a(new k(3, "Billing service unavailable on device."), null);
        }
    }

    /**
     * Test hook: only a test's own call may record a purchase. The app never calls it.
     */
    public static void recordPurchase(m purchase) {
        synchronized (purchases) {
            purchases.put(purchase.b(), purchase);
        }
    }

    /**
     * Test hook: forgets all recorded purchases.
     */
    public static void clearPurchases() {
        synchronized (purchases) {
            purchases.clear();
        }
    }
}

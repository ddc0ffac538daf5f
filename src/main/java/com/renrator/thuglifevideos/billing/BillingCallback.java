/*
 * Receives the outcomes of billing setup, inventory loading and purchases, with error messages
 * prefixed by the stage that failed.
 */
package com.renrator.thuglifevideos.billing;

public interface BillingCallback {

    public void onPurchaseSuccess();

    public void onPurchaseError(String message);

    public void onInventoryLoaded();

    public void onQueryError(String message);

}

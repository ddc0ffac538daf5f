// Stand-in for the in-app billing helper library (com.a.a.a.a), not rebuilt: a plain stand-in
// for its purchase-finished listener.
package com.a.a.a.a;

/**
 * Told when a purchase flow ends: the result and, on success, the purchase.
 */
public interface h {

    void a(k result, m purchase);
}

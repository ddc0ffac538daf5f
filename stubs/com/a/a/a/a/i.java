// Stand-in for the in-app billing helper library (com.a.a.a.a), not rebuilt: a plain stand-in
// for its setup-finished listener.
package com.a.a.a.a;

/**
 * Told when the billing setup ends.
 */
public interface i {

    void a(k result);
}

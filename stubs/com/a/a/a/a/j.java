// Stand-in for the in-app billing helper library (com.a.a.a.a), not rebuilt: a plain stand-in
// for its inventory listener.
package com.a.a.a.a;

/**
 * Told when the owned items are known.
 */
public interface j {

    void a(k result, l inventory);
}

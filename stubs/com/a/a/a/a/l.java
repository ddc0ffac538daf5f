// Stand-in for the in-app billing helper library (com.a.a.a.a), not rebuilt: a plain stand-in
// for its inventory class.
package com.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned items, by sku.
 */
public class l {
    private final Map<String, m> purchases;

    l(Map<String, m> purchases) {
        this.purchases = new HashMap<String, m>(purchases);
    }

    /**
     * The purchase of the sku, or null if it is not owned.
     */
    public m a(String sku) {
        return purchases.get(sku);
    }
}

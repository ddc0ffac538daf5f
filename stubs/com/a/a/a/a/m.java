// Stand-in for the in-app billing helper library (com.a.a.a.a), not rebuilt: a plain stand-in
// for its purchase class.
package com.a.a.a.a;

/**
 * An owned item: its sku and the developer payload given when it was bought.
 */
public class m {
    private final String sku;
    private final String payload;

    public m(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    /**
     * The sku.
     */
    public String b() {
        return sku;
    }

    /**
     * The developer payload.
     */
    public String c() {
        return payload;
    }
}

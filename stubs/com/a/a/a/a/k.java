// Stand-in for the in-app billing helper library (com.a.a.a.a), not rebuilt: a plain stand-in
// for its result class.
package com.a.a.a.a;

/**
 * Outcome of a billing call: response code 0 is success.
 */
public class k {
    private final int response;
    private final String message;

    k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Whether the call succeeded.
     */
    public boolean b() {
        return response == 0;
    }

    /**
     * Whether the call failed.
     */
    public boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        return message + " (response: " + response + ")";
    }
}

// Stand-in for the obfuscated response handler base class (com.c.a.a.f) of the app's bundled
// android-async-http: a thin adapter onto the real android-async-http 1.4.9 library, not the original.
package com.c.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Receives a request's body as text: a(String) on success, a(Throwable, String) on failure.
 */
public abstract class f extends TextHttpResponseHandler {

    public abstract void a(String response);

    public abstract void a(Throwable error, String content);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        a(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        a(throwable, responseString);
    }
}

/*
 * Chrome client for the details WebView that holds the activity but overrides no callbacks, so the
 * default behaviour applies.
 */
package com.renrator.thuglifevideos.activities;

import android.webkit.WebChromeClient;

class DetailsWebChromeClient extends WebChromeClient {

    final DetailsActivity activity;

    DetailsWebChromeClient(DetailsActivity activity) {
        this.activity = activity;
    }
}

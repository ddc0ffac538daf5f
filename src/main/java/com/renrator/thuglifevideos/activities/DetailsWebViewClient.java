/*
 * When the details WebView finishes loading a page, it hands the current video URL to the page by
 * calling its loadVideo JavaScript function.
 */
package com.renrator.thuglifevideos.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrator.thuglifevideos.R;

class DetailsWebViewClient extends WebViewClient {

    final DetailsActivity activity;

    DetailsWebViewClient(DetailsActivity activity) {
        this.activity = activity;
    }


    /**
     * Backslashes are doubled before quotes are escaped. The reverse order would double the quote
     * escapes too and end the string early.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        //Escape the video URL for use inside a JavaScript string
        String videoUrl = String.valueOf(activity.videoLoader.getVideoUrl()).replace("\\", "\\\\").replace("\"", "\\\"");
        //Update video container
        ((WebView) activity.findViewById(R.id.webViewDetails)).loadUrl("javascript:loadVideo(\"" + videoUrl + "\")");
    }
}

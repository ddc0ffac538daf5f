/*
 * Handles the response for a post's video page. If the page contains a params array, the code cuts
 * out that JSON, URL-decodes the params string, and picks an HD or SD source based on a quality
 * preference. It then stores the chosen source in the downloader and calls prepareDownload. Pages
 * without params start a second lookup request, which is handled by VideoUrlCallback. Every
 * failure, and a cancellation, dismisses the progress dialog and ends in one callback.
 */
package com.renrator.thuglifevideos.download;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

class PageFetchCallback extends TextHttpResponseHandler {
    final VideoDownloader downloader;
    private final boolean startDownload;

    PageFetchCallback(VideoDownloader downloader, boolean startDownload) {
        this.downloader = downloader;
        this.startDownload = startDownload;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // The cancelled flag set by CancelListener is checked before parsing, so a cancelled fetch
        // reports onCancel with an empty message and nothing else.
        if(downloader.cancelled) {
            if(downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
                downloader.progressDialog.dismiss();
            }
            downloader.callback.onCancel("");
        } else if(response!= null) {
            try {
                // Page embeds the video data in a "params" array
                if(response.contains("[[\"params\",")) {
                    // Extract the JSON we want from the document
                    String input = response.substring(response.indexOf("[[\"params\","));
                    // The array ends at the first "]]" after "[[\"params\",". The +2 keeps both
                    // brackets, so the cut text parses as a complete JSON array of arrays.
                    input = input.substring(0, (input.indexOf("]]")+2));

                    // Hack for inner JSONArray
                    JSONArray jsonArray = new JSONArray(input);
                    String inner = "";
                    // The first inner array whose trimmed element 0 is "params" gives the encoded
                    // string. If none matches, inner stays empty.
                    for(int i=0; i<jsonArray.length(); i++) {
                        if(jsonArray.getJSONArray(i).getString(0).trim().equals("params")) {
                            inner = jsonArray.getJSONArray(i).getString(1);
                            break;
                        }
                    }

                    // Decode
                    inner = URLDecoder.decode(inner);

                    // The decoded string must be a JSON object holding video_data.progressive. A
                    // missing key throws and goes to the catch below.
                    JSONObject object = new JSONObject(inner);
                    JSONArray progressive = object.getJSONObject("video_data").getJSONArray("progressive");
                    // "ERROR" means no source was found. JSONObject.isNull is true for a missing
                    // key as well as a null one, so the first entry that actually has hd_src (or
                    // sd_src) is used.
                    String hdUrl="ERROR", sdUrl="ERROR";
                    for(int jj=0; jj<progressive.length(); jj++) {
                        if(!progressive.getJSONObject(jj).isNull("hd_src")) {
                            hdUrl= progressive.getJSONObject(jj).getString("hd_src");
                            break;
                        }
                    }
                    for(int kk=0; kk<progressive.length(); kk++) {
                        if(!progressive.getJSONObject(kk).isNull("sd_src")) {
                            sdUrl= progressive.getJSONObject(kk).getString("sd_src");
                            break;
                        }
                    }

                    // Decide which quality to return
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppUtils.getMainActivity().getBaseContext());
                    // The preference defaults to true, so HD is tried first and SD is used only if
                    // no HD source was found. When the preference is off, the order is reversed.
                    // If neither source exists, videoUrl remains "ERROR" and prepareDownload is
                    // still called.
                    if(sharedPref.getBoolean("preferenceQualityVideos", true)) {
                        downloader.videoUrl = hdUrl;
                        if(downloader.videoUrl.equals("ERROR")) {
                            downloader.videoUrl = sdUrl;
                        }
                    } else {
                        downloader.videoUrl = sdUrl;
                        if(downloader.videoUrl.equals("ERROR")) {
                            downloader.videoUrl = hdUrl;
                        }
                    }

                    // Prepare the download
                    downloader.prepareDownload(startDownload);
                } else {
                    // Loads the secondary URL to receive the true video URL
                    String url = AppUtils.getLookupUrl("video_url");
                    // postID and videoID are added as query parameters. The startDownload flag is
                    // passed on so the second response can continue the same way.
                    url = url + "&postID=" + downloader.video.getPostId() + "&videoID=" + downloader.video.getVideoId();
                    AppUtils.fetchUrl(downloader.context, url, null, new VideoUrlCallback(PageFetchCallback.this, startDownload));
                }
            } catch (Exception ex) {
                // Substring, JSON and decoding failures all end here. The caller gets the
                // exception's localized message through onError.
                ex.printStackTrace();
                if(downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
                    downloader.progressDialog.dismiss();
                }
                downloader.callback.onError(ex.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        // A failed request is reported as a cancellation if the user had cancelled, and as an
        // error otherwise. Both cases carry the throwable's localized message.
        if(downloader.cancelled) {
            if(downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
                downloader.progressDialog.dismiss();
            }
            downloader.callback.onCancel(error.getLocalizedMessage());
        } else {
            if(downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
                downloader.progressDialog.dismiss();
            }
            downloader.callback.onError(error.getLocalizedMessage());
        }
    }
}

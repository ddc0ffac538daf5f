/*
 * Holds static state that every screen shares, along with one HTTP client, the feed entry parser
 * and small view, intent and file helpers. Every address begins with the base_url string, read
 * through the stored main screen. setMainActivity must therefore run before any address builder or
 * getImageCache is called, and the image cache is created lazily from that screen's cache folder.
 * Feed entries go into parseVideoItem as DOM elements and come out as Post values whose missing
 * fields read ERROR. The shared values are plain static fields with no locking, each reached
 * through its own getter and setter.
 */
package com.renrator.thuglifevideos.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.activities.MainActivity;
import com.renrator.thuglifevideos.activities.SearchActivity;
import com.renrator.thuglifevideos.model.Post;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import uk.co.senab.bitmapcache.BitmapLruCache;

/**
 * State shared by the screens, the feed client and parser, and small view and intent helpers.
 */
public class AppUtils {

    /**
     * One client serves the whole app, so cancelHttpRequests reaches every request tied to a
     * context, whichever screen issued it.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Set by the main screen. baseUrl and getImageCache dereference it and throw a
     * NullPointerException while it is null, while showAdBanner checks it first.
     */
    private static MainActivity   mainActivity;
    private static SearchActivity searchActivity;
    private static BitmapLruCache imageCache;
    /**
     * The post a details screen shows; the download-name test sets it directly and then builds
     * that screen.
     */
    private static Post           currentVideo;
    private static boolean        randomMode;
    private static boolean        fromSearch;
    private static boolean        connected;
    private static String         searchText;
    /** Total results of the current search. */
    private static int            searchTotal = -1;
    /** Total posts of the main feed. */
    private static int            feedTotal = -1;
    private static Button         actionButton;
    private static ProgressBar    progressBar;

    // HTTP

    public static void fetchUrl(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        // The context is passed along so that cancelHttpRequests can later find this request by
        // the same context.
        client.get(context, url, params, handler);
    }

    public static void cancelHttpRequests(Context context) {
        // The true flag lets requests already under way be interrupted, not only those still
        // queued.
        client.cancelRequests(context, true);
    }

    // Addresses, all under the one base address setting

    private static String baseUrl() {
        // Every address builder goes through this, so all of them fail until a main screen has
        // been stored.
        return mainActivity.getString(R.string.base_url);
    }

    /** The feed with maxResults results a page; the caller appends the 1-based start index. */
    public static String getFeedUrl(int maxResults) {
        // With maxResults 10 the address ends in max-results=10&start-index=, so appending 11 asks
        // for the second page of ten.
        return baseUrl() + "feeds/posts/default?max-results=" + maxResults + "&start-index=";
    }

    /** The video page of a post. */
    public static String getVideoPageUrl(String videoId) {
        // For videoId vid101 this gives the base address followed by video?v=vid101, the form
        // parseVideoItem splits at v= to get the id back.
        return baseUrl() + "video?v=" + videoId;
    }

    /** The second lookup; the caller appends the post and video ids. */
    public static String getLookupUrl(String type) {
        return baseUrl() + "lookup?type=" + type;
    }

    public static String encodeUrl(String url) {
        // The one-argument URLEncoder.encode uses the platform default charset and form encoding,
        // so a space becomes a plus sign.
        return URLEncoder.encode(url);
    }

    // Feed parsing

    public static String getElementText(String tagName, Element element) {
        // getElementsByTagName searches descendants at any depth in document order, so the first
        // match wins; no match gives the ERROR marker, and the found text is trimmed.
        NodeList nodes = element.getElementsByTagName(tagName);
        return nodes.getLength() == 0 ? "ERROR" : nodes.item(0).getTextContent().trim();
    }

    private static String getAttribute(String tagName, String name, Element element) {
        NodeList nodes = element.getElementsByTagName(tagName);
        // A missing element and an attribute that reads empty both end as ERROR, so callers test a
        // single marker.
        String value = nodes.getLength() == 0 ? "" : ((Element) nodes.item(0)).getAttribute(name);
        return value.equals("") ? "ERROR" : value;
    }

    public static int parseIntSafe(String text) {
        // Any failure gives -1, including the NullPointerException of a null text: " 400 " gives
        // 400, while ERROR and 72.5 both give -1.
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public static Post parseVideoItem(Element entry) {
        // When the thumbnail lacks its url, all three image addresses below are ERROR, because
        // replace finds nothing to swap.
        String thumbnailUrl = getAttribute("media:thumbnail", "url", entry);
        String videoUrl = getAttribute("media:player", "url", entry);
        // The id is everything after the first v=, so video?v=vid101 gives vid101 and any later
        // parameters stay attached; without v= the id is ERROR.
        String videoId = videoUrl.contains("v=") ? videoUrl.substring(videoUrl.indexOf("v=") + 2) : "ERROR";
        String link = "ERROR";
        NodeList links = entry.getElementsByTagName("link");
        // Every link is checked, and the last one whose rel is alternate wins; with none, link
        // stays ERROR.
        for (int i = 0; i < links.getLength(); i++) {
            Element l = (Element) links.item(i);
            if (l.getAttribute("rel").equals("alternate")) link = l.getAttribute("href");
        }
        // One thumbnail address yields three sizes by swapping /s72-c/ for /s400/ and /s800/; an
        // address without that part gives three equal strings. The sizes come from the thumbnail's
        // attributes and are -1 when they cannot be read.
        return new Post(getElementText("id", entry), getElementText("title", entry), getElementText("name", entry),
                link, videoId, videoUrl, thumbnailUrl, thumbnailUrl.replace("/s72-c/", "/s400/"),
                thumbnailUrl.replace("/s72-c/", "/s800/"),
                parseIntSafe(getAttribute("media:thumbnail", "width", entry)),
                parseIntSafe(getAttribute("media:thumbnail", "height", entry)));
    }

    /**
     * Matches by post id, not by identity, so a Post parsed again from a later page still counts
     * as found. A null video gives -1 without scanning, and with duplicate ids the first index
     * wins.
     */
    public static int indexOfVideo(List<Post> posts, Post video) {
        for (int i = 0; video != null && i < posts.size(); i++) {
            if (posts.get(i).getPostId().equals(video.getPostId())) return i;
        }
        return -1;
    }

    public static boolean containsVideo(List<Post> posts, Post video) {
        return indexOfVideo(posts, video) != -1;
    }

    // Views, intents and files

    /** Full screen width, and the height that keeps the image's ratio (16:9 when unknown). */
    public static LinearLayout.LayoutParams createScaledLayoutParams(int width, int height) {
        // Uses the whole display's width from the system resources, not any view's width.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Multiplies before dividing: on a 1080-pixel screen, a 480 by 270 image gives
        // 1080*270/480 = 607. When either size is 0 or -1, the 16:9 fallback gives 1080*9/16,
        // which is also 607.
        int scaledHeight = width > 0 && height > 0 ? screenWidth * height / width : screenWidth * 9 / 16;
        return new LinearLayout.LayoutParams(screenWidth, scaledHeight);
    }

    /**
     * Doubles while both halved sides still reach the requested sizes, so the result is a power of
     * two. For 1600 by 1200 down to 400 by 300 it goes 1, 2, 4 and stops, since 1200/8 = 150 is
     * under 300.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension scales by display density and the cast truncates, so 3 dp at density 1.5
        // gives 4.5 and then 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static Intent createShareIntent(Context context, Post post) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle());
        // The text is the title, a space, then the link, as the row share test expects; a post
        // whose link is ERROR shares that word.
        intent.putExtra(Intent.EXTRA_TEXT, post.getTitle() + " " + post.getLink());
        // The chooser makes the system ask every time; the send intent travels in EXTRA_INTENT,
        // where the tests read it back.
        return Intent.createChooser(intent, context.getString(R.string.chooser_send));
    }

    public static void shareVideo(Context context, Post post) {
        context.startActivity(createShareIntent(context, post));
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // True only if at least one activity matches the intent, queried with no flags.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isNetworkAvailable(Activity activity) {
        // getActiveNetworkInfo gives null when no network is active, hence the check before
        // isConnected.
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static File getCommonCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getBitmapCacheDir(Context context) {
        // A bitmaps subfolder of the app's private cache folder; only a path is built here, and
        // nothing is created on disk.
        return new File(context.getCacheDir(), "bitmaps");
    }

    public static String[] listFileNames(String path) {
        String[] names = new File(path).list();
        // File.list gives null when the path is not a readable folder, so callers always get an
        // array, possibly empty.
        return names == null ? new String[0] : names;
    }

    public static BitmapLruCache getImageCache() {
        // Built on first use from the main screen's cache folder, then reused for the life of the
        // process; a first call before setMainActivity throws.
        if (imageCache == null) imageCache = new BitmapLruCache(getBitmapCacheDir(mainActivity));
        return imageCache;
    }

    // Ads: a plain banner placeholder, shown until the remove-ads item is owned

    public static void showAdBanner(Activity activity, Context context) {
        View banner = activity.findViewById(R.id.adBanner);
        // The banner hides only when the main screen's billing helper reports purchase state 1.
        // With no main screen or no helper yet it shows, and a layout without adBanner is left
        // alone.
        boolean owned = mainActivity != null && mainActivity.billingHelper != null
                && mainActivity.billingHelper.getPurchaseState() == 1;
        if (banner != null) banner.setVisibility(owned ? View.GONE : View.VISIBLE);
    }

    public static void loadAds(Activity activity, Context context) {
        // Only toggles the banner's visibility; nothing is requested over the network.
        showAdBanner(activity, context);
    }

    // Shared state

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public static SearchActivity getSearchActivity() {
        return searchActivity;
    }

    public static void setSearchActivity(SearchActivity activity) {
        searchActivity = activity;
    }

    public static Post getCurrentVideo() {
        return currentVideo;
    }

    public static void setCurrentVideo(Post video) {
        currentVideo = video;
    }

    public static boolean isRandomMode() {
        return randomMode;
    }

    public static void setRandomMode(boolean value) {
        randomMode = value;
    }

    public static boolean isFromSearch() {
        return fromSearch;
    }

    public static void setFromSearch(boolean value) {
        fromSearch = value;
    }

    public static void setConnected(boolean value) {
        connected = value;
    }

    public static String getSearchText() {
        return searchText;
    }

    public static void setSearchText(String text) {
        searchText = text;
    }

    public static int getSearchTotal() {
        return searchTotal;
    }

    public static void setSearchTotal(int value) {
        searchTotal = value;
    }

    public static int getFeedTotal() {
        return feedTotal;
    }

    public static void setFeedTotal(int value) {
        feedTotal = value;
    }

    public static Button getActionButton() {
        return actionButton;
    }

    public static void setActionButton(Button button) {
        actionButton = button;
    }

    public static ProgressBar getProgressBar() {
        return progressBar;
    }

    public static void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }
}

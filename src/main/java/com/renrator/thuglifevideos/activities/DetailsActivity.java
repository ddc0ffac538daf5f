/*
 * Shows one video post and plays it. onCreate copies the current post and the random and search
 * flags from AppUtils' shared state, then clears those flags. onAttachedToWindow sets context,
 * wires the buttons and starts loading: either fetchRandomPost, whose response goes to
 * DetailsResponseHandler, or loadPost, which starts a VideoDownloader for the post. Once the
 * downloader has a video URL, showMedia plays it in a VideoView or falls back to a WebView player
 * page. resetViews and showError switch the overlays, and previous and next hand navigation back
 * to the main or search activity.
 */
package com.renrator.thuglifevideos.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.model.Post;
import com.renrator.thuglifevideos.download.AppUtils;
import com.renrator.thuglifevideos.download.VideoDownloader;

import java.io.InputStream;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DetailsActivity extends ActionBarActivity {

    /**
     * The post on screen; it comes from AppUtils in onCreate, is set to null by fetchRandomPost
     * and is replaced by parsePostXml when a usable entry is found.
     */
    Post post;
    /**
     * True while the screen is in random mode; loadPost clears it only after updateNavButtons has
     * used it, so the random layout survives the first load.
     */
    boolean randomMode;
    private boolean mediaShown = false;
    /**
     * Chooses whether openPrevious and openNext move through the search results or the main feed.
     */
    private boolean fromSearch;
    /**
     * Set to this activity in onAttachedToWindow; the toasts, fetches, share intent and downloader
     * all take it from this field.
     */
    Context context;
    /**
     * A new dialog is built for each random fetch; onDestroy dismisses it if it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Created by loadPost; showMedia and openInExternalPlayer read its video URL, so they must run
     * after loadPost.
     */
    VideoDownloader videoLoader;
    /**
     * Reset to false at the start of each random fetch; the cancel listener is given this
     * activity.
     */
    boolean loadingCancelled = false;
    boolean playbackError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The preference defaults to true. The platform action bar title is found by resource name
        // and may be absent, which is why the id and the view are both checked.
        if (PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .getBoolean("preferenceViewScrollingTitle", true)) {
            int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
            if (titleId > 0 && findViewById(titleId) != null) {
                TextView textView = (TextView) findViewById(titleId);
                if (textView != null) {
                    // A marquee scrolls only while the view is selected and focused, so it also
                    // needs the focus and selection calls; a repeat limit of -1 keeps it scrolling
                    // without end.
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setFocusable(true);
                    textView.setSingleLine(true);
                    textView.setFocusableInTouchMode(true);
                    textView.setSelected(true);
                    textView.requestFocus();
                }
            }
        }
        // Copy the shared values first, then clear the flags, so a details screen opened later in
        // the normal way does not inherit random or search mode.
        post = AppUtils.getCurrentVideo();
        randomMode = AppUtils.isRandomMode();
        fromSearch = AppUtils.isFromSearch();
        AppUtils.setRandomMode(false);
        AppUtils.setFromSearch(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Up closes the screen. Share builds an intent from the current post and still falls
        // through to the superclass, whose return value becomes the result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            if (item.getItemId() == R.id.menu_details_share) {
                startActivity(AppUtils.createShareIntent(context, post));
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onAttachedToWindow() {
        // Assigned here rather than in onCreate, so every method that uses context runs after the
        // window is attached.
        context = this;
        // With no post and no random fetch there is nothing to show, so the dialog's only actions
        // close the screen; it is not shown while the activity is already finishing.
        if (post == null && !randomMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(R.string.dialog_postnullerror_title);
            builder.setMessage(getString(R.string.dialog_postnullerror_msg));
            builder.setCancelable(true);
            builder.setNeutralButton(R.string.dialog_ok, new DetailsCloseListener(this));
            builder.setOnCancelListener(new DetailsExitListener(this));
            if (!isFinishing()) {
                builder.show();
            }
        } else {
            ImageButton buttonPrevious = (ImageButton) findViewById(R.id.imageButtonDetailsPrevious);
            buttonPrevious.setOnClickListener(new DetailsPreviousClickListener(this));
            ImageButton buttonNext = (ImageButton) findViewById(R.id.imageButtonDetailsNext);
            buttonNext.setOnClickListener(new DetailsNextClickListener(this));
            ImageButton buttonSource = (ImageButton) findViewById(R.id.imageButtonDetailsViewSource);
            buttonSource.setOnClickListener(new ViewSourceClickListener(this));
            ImageView imagePlay = (ImageView) findViewById(R.id.imageViewDetailsPlay);
            imagePlay.setOnClickListener(new PlayOverlayClickListener(this));
            ImageView imageViewDetailsReplay = (ImageView) findViewById(R.id.imageViewDetailsReplay);
            imageViewDetailsReplay.setOnClickListener(new ReplayClickListener(this));
            ImageButton buttonRandom = (ImageButton) findViewById(R.id.imageButtonDetailsRandom);
            buttonRandom.setOnClickListener(new DetailsRandomClickListener(this));
            ImageButton buttonDownload = (ImageButton) findViewById(R.id.imageButtonDetailsDownload);
            buttonDownload.setOnClickListener(new DownloadClickListener(this, this));
            // One long-click listener is shared by all six bottom buttons.
            ButtonLongClickListener longClickListener = new ButtonLongClickListener(this);
            ImageButton buttonMediaPlayer = (ImageButton) findViewById(R.id.imageButtonDetailsMediaPlayer);
            buttonPrevious.setOnLongClickListener(longClickListener);
            buttonRandom.setOnLongClickListener(longClickListener);
            buttonSource.setOnLongClickListener(longClickListener);
            buttonMediaPlayer.setOnLongClickListener(longClickListener);
            buttonDownload.setOnLongClickListener(longClickListener);
            buttonNext.setOnLongClickListener(longClickListener);
            findViewById(R.id.videoViewDetails).setOnTouchListener(new DetailsPlaybackListener(this));
            // Start from a clean state with the progress spinner visible before any load begins.
            resetViews();
            if (randomMode) {
                fetchRandomPost();
            } else {
                loadPost();
            }
            AppUtils.loadAds(this, context);
        }
    }

    /**
     * Finds the current post's index in the list owned by the search or main activity. If an
     * earlier post exists, that activity is asked to show it and this screen finishes. At index 0
     * a reached-end toast appears. Example: with 10 posts, index 3 goes back, while index 0 shows
     * the toast.
     */
    public void openPrevious() {
        int index;
        int size;
        if (fromSearch) {
            if (AppUtils.getSearchActivity() != null && AppUtils.getSearchActivity().getPosts() != null) {
                index = AppUtils.indexOfVideo(AppUtils.getSearchActivity().getPosts(), post);
                size = AppUtils.getSearchActivity().getPosts().size();
                // If the post is not in the list (-1) or its index is out of range, nothing
                // happens and no toast is shown.
                if (index == -1 || size == -1 || index >= size) {
                } else if (index > 0) {
                    AppUtils.getSearchActivity().openPreviousPost();
                    finish();
                } else if (!isFinishing()) {
                    Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
                }
            }
        } else if (AppUtils.getMainActivity() != null && AppUtils.getMainActivity().getPosts() != null) {
            index = AppUtils.indexOfVideo(AppUtils.getMainActivity().getPosts(), post);
            size = AppUtils.getMainActivity().getPosts().size();
            if (index == -1 || size == -1 || index >= size) {
            } else if (index > 0) {
                AppUtils.getMainActivity().showPreviousPost();
                finish();
            } else if (!isFinishing()) {
                Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike openPrevious, the upper bound is the total reported by AppUtils, not the size of the
     * loaded list. Example: with 10 loaded and a total of 25, index 9 still moves on, while index
     * 24 shows the reached-end toast.
     */
    public void openNext() {
        int index;
        int total;
        int size;
        if (fromSearch) {
            if (AppUtils.getSearchActivity() != null && AppUtils.getSearchActivity().getPosts() != null) {
                index = AppUtils.indexOfVideo(AppUtils.getSearchActivity().getPosts(), post);
                total = AppUtils.getSearchTotal();
                size = AppUtils.getSearchActivity().getPosts().size();
                // A total of -1 means it is unknown, and navigation does nothing.
                if (index == -1 || total == -1 || size == -1) {
                } else if (index < total - 1) {
                    AppUtils.getSearchActivity().openNextPost();
                    finish();
                } else if (!isFinishing()) {
                    Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
                }
            }
        } else if (AppUtils.getMainActivity() != null && AppUtils.getMainActivity().getPosts() != null) {
            index = AppUtils.indexOfVideo(AppUtils.getMainActivity().getPosts(), post);
            total = AppUtils.getFeedTotal();
            size = AppUtils.getMainActivity().getPosts().size();
            if (index == -1 || total == -1 || size == -1) {
            } else if (index < total - 1) {
                AppUtils.getMainActivity().showNextPost();
                finish();
            } else if (!isFinishing()) {
                Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a cancelable progress dialog and requests one randomly chosen feed entry. The response
     * handler is given this activity.
     */
    public void fetchRandomPost() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_fetchdata_msg));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DetailsCancelListener(this));
        if (!isFinishing()) {
            progressDialog.show();
        }
        loadingCancelled = false;
        // Pick a random post number between 1 and the known total
        int selected;
        // A total of zero or below means it is unknown, so entry 1 is requested. Otherwise
        // nextInt(total)+1 gives 1..total; for example a total of 50 gives 1 to 50.
        if (AppUtils.getFeedTotal() <= 0) {
            selected = 1;
        } else {
            selected = (new Random()).nextInt(AppUtils.getFeedTotal()) + 1;
        }
        // The chosen number is appended directly to the end of the feed URL.
        String link = AppUtils.getFeedUrl(1) + selected;
        // Cleared before the fetch, so if the response has no usable entry, post stays null.
        post = null;
        DetailsResponseHandler responseHandler = new DetailsResponseHandler(this, this);
        AppUtils.fetchUrl(context, link, null, responseHandler);
    }

    /**
     * Parses the feed XML and keeps the first entry element that AppUtils turns into a Post whose
     * link and video id are not "ERROR". It returns "OK" even when no entry qualifies, leaving
     * post unchanged. Any failure returns the exception's localized message instead, so callers
     * must compare the result with "OK".
     */
    public String parsePostXml(InputStream in) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(in);
            // normalize merges adjacent text nodes so element text is read as a single value.
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("entry");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Post postItem = AppUtils.parseVideoItem((Element) nNode);
                    if (postItem != null && !postItem.getLink().equals("ERROR") && !postItem.getVideoId().equals("ERROR")) {
                        post = postItem;
                        break;
                    }
                }
            }
            return "OK";
        } catch (SAXParseException e) {
            e.printStackTrace();
            return e.getLocalizedMessage();
        } catch (SAXException e) {
            // A SAXException may wrap the real cause. The wrapped exception's trace is printed
            // when there is one, but the returned message is always the outer one.
            Exception x = e.getException();
            ((x == null) ? e : x).printStackTrace();
            return e.getLocalizedMessage();
        } catch (Throwable t) {
            t.printStackTrace();
            return t.getLocalizedMessage();
        }
    }

    /**
     * Resets the views and the nav buttons, then either starts a random fetch (random mode with no
     * post yet) or starts a VideoDownloader for the current post. Download errors are reported
     * through DetailsErrorCallback.
     */
    public void loadPost() {
        resetViews();
        updateNavButtons();
        if (post == null && randomMode) {
            fetchRandomPost();
        } else {
            videoLoader = new VideoDownloader(post, context);
            videoLoader.setListener(new DetailsErrorCallback(this, this));
            videoLoader.fetchVideoPage(false);
            // Cleared here so that later loads of this screen use the previous and next layout.
            randomMode = false;
        }
    }

    /**
     * Does nothing while post is null. In random mode, previous and next are swapped for the
     * single random button and the weight sum drops from 1.0 to 0.75.
     */
    public void updateNavButtons() {
        if (post != null) {
            getSupportActionBar().setTitle(post.getTitle());
            if (randomMode) {
                findViewById(R.id.imageButtonDetailsPrevious).setVisibility(ImageButton.GONE);
                findViewById(R.id.imageButtonDetailsNext).setVisibility(ImageButton.GONE);
                findViewById(R.id.imageButtonDetailsRandom).setVisibility(ImageButton.VISIBLE);
                ((LinearLayout) findViewById(R.id.linearLayoutDetailsButtons)).setWeightSum(0.75f);
            } else {
                findViewById(R.id.imageButtonDetailsPrevious).setVisibility(ImageButton.VISIBLE);
                findViewById(R.id.imageButtonDetailsNext).setVisibility(ImageButton.VISIBLE);
                findViewById(R.id.imageButtonDetailsRandom).setVisibility(ImageButton.GONE);
                ((LinearLayout) findViewById(R.id.linearLayoutDetailsButtons)).setWeightSum(1.0f);
            }
        }
    }

    /**
     * Shows the post's media. The normal path uses a VideoView; the fallback path uses a WebView
     * that loads the bundled player page and also reveals the external-player button. Any
     * exception on either path ends in showError.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void showMedia(boolean useFallback) {
        try {
            VideoView vidView = (VideoView) findViewById(R.id.videoViewDetails);
            WebView webView = (WebView) findViewById(R.id.webViewDetails);
            // Both players are hidden first, so only the chosen one becomes visible.
            vidView.setVisibility(VideoView.GONE);
            webView.setVisibility(WebView.GONE);
            if (!useFallback) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The controller sits 46dp above the bottom, clear of the button bar.
                layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(this, 46));
                MediaController mediaController = new MediaController(context);
                mediaController.setAnchorView(vidView);
                mediaController.setLayoutParams(layoutParams);
                vidView.setVisibility(VideoView.VISIBLE);
                vidView.setOnPreparedListener(new DetailsPreparedListener(this));
                vidView.setOnCompletionListener(new DetailsCompletionListener(this));
                vidView.setOnErrorListener(new DetailsMediaErrorListener(this, this));
                Uri vidUri = Uri.parse(videoLoader.getVideoUrl());
                // The controller is attached only when the playback-controls preference is on
                // (default false); the touch listener matches that choice.
                if (PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                        .getBoolean("preferencePlaybackControls", false)) {
                    vidView.setMediaController(mediaController);
                    vidView.setOnTouchListener(new DetailsControlListener(this));
                } else {
                    vidView.setOnTouchListener(new DetailsPauseListener(this));
                }
                vidView.setVideoURI(vidUri);
                vidView.requestFocus();
            } else {
                webView.getSettings().setBuiltInZoomControls(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.getSettings().setDisplayZoomControls(false);
                }
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.setBackgroundColor(Color.TRANSPARENT);
                // The player page needs JavaScript, local file access and plugins to run.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.setWebChromeClient(new DetailsWebChromeClient(this));
                webView.setWebViewClient(new DetailsWebViewClient(this));
                webView.loadUrl("file:///android_asset/player.html");
                webView.setVisibility(WebView.VISIBLE);
                ImageButton imageButtonDetailsMediaPlayer = (ImageButton) findViewById(R.id.imageButtonDetailsMediaPlayer);
                imageButtonDetailsMediaPlayer.setVisibility(ImageButton.VISIBLE);
                imageButtonDetailsMediaPlayer.setOnClickListener(new DetailsExternalPlayerClickListener(this, this));
                LinearLayout linearLayoutDetailsButtons = (LinearLayout) findViewById(R.id.linearLayoutDetailsButtons);
                // Adds 0.25 for the now-visible external-player button; updateNavButtons sets the
                // base sum again on the next load.
                linearLayoutDetailsButtons.setWeightSum(linearLayoutDetailsButtons.getWeightSum() + 0.25f);
                // The spinner is hidden here because the page now fills the player area.
                findViewById(R.id.progressBarDetailsImage).setVisibility(ProgressBar.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
        if (!mediaShown) {
            mediaShown = true;
        }
        // Rebuilds the options menu now that media is on screen.
        supportInvalidateOptionsMenu();
    }

    public void openInExternalPlayer(Activity activity) {
        Intent vidIntent = new Intent(Intent.ACTION_VIEW);
        vidIntent.setDataAndType(Uri.parse(videoLoader.getVideoUrl()), "video/*");
        if (AppUtils.isIntentResolvable(activity, vidIntent)) {
            startActivity(vidIntent);
        } else if (!isFinishing()) {
            Toast.makeText(context, R.string.toast_videoplayer_error, Toast.LENGTH_LONG).show();
        }
    }

    public void showError() {
        // resetViews turns the spinner back on, so it has to be hidden again afterwards.
        resetViews();
        findViewById(R.id.progressBarDetailsImage).setVisibility(View.GONE);
        findViewById(R.id.imageViewDetailsError).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the player area to loading: spinner on, overlays and both players off, web page
     * replaced by about:blank and video playback stopped. Everything runs inside a try, so a
     * missing view only logs.
     */
    public void resetViews() {
        try {
            findViewById(R.id.progressBarDetailsImage).setVisibility(View.VISIBLE);
            findViewById(R.id.imageViewDetailsError).setVisibility(View.GONE);
            findViewById(R.id.imageViewDetailsPlay).setVisibility(View.GONE);
            findViewById(R.id.imageViewDetailsReplay).setVisibility(View.GONE);
            WebView webView = (WebView) findViewById(R.id.webViewDetails);
            webView.loadUrl("about:blank");
            webView.setVisibility(WebView.GONE);
            VideoView videoView = (VideoView) findViewById(R.id.videoViewDetails);
            videoView.stopPlayback();
            videoView.clearAnimation();
            videoView.setVisibility(VideoView.GONE);
            findViewById(R.id.imageButtonDetailsMediaPlayer).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stop both players before the WebView is destroyed, and dismiss the dialog so it is not
        // left attached to a closed window.
        resetViews();
        WebView webView = (WebView) findViewById(R.id.webViewDetails);
        if (webView != null) {
            webView.destroy();
        }
        VideoView videoView = (VideoView) findViewById(R.id.videoViewDetails);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (videoView != null) {
            videoView.clearAnimation();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}

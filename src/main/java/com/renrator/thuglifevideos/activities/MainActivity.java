/*
 * Home screen that lists feed posts in an AsyncListView with thumbnails loaded ahead of scrolling.
 * onCreate wires the adapter and billing and counts launches. showStartupDialogs either shows the
 * rate prompt or calls checkConnectionAndLoad, which shows the no-connection dialog, starts
 * billing setup, or fetches page 1 once billingReady is true. parseFeed turns a feed stream into
 * pendingPosts for UpdateListRunnable. showPreviousPost and showNextPost step through posts from
 * the current video in AppUtils, fetching more when needed.
 */
package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.adapter.PostAdapter;
import com.renrator.thuglifevideos.billing.BillingHelper;
import com.renrator.thuglifevideos.download.AppUtils;
import com.renrator.thuglifevideos.download.BitmapAdapter;
import com.renrator.thuglifevideos.model.Post;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.lucasr.smoothie.AsyncListView;
import org.lucasr.smoothie.ItemManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MainActivity extends ActionBarActivity {

  /** Launches after which the rate prompt is shown, until it is answered with Rate or Never. */
  private static final int rateLaunches = 5;

  /**
   * Reference to this activity set in onCreate, which listeners such as
   * ConnectionRetryClickListener use as a context.
   */
  MainActivity activity;
  Context context;
  PostAdapter adapter;
  /**
   * Positions from indexOfVideo refer to this list, and showNextPost compares them with its size.
   */
  ArrayList<Post> posts;
  /**
   * Parsed posts not yet moved into posts; fetchPage creates it on first use and parseFeed adds to
   * it.
   */
  ArrayList<Post> pendingPosts;
  final int detailsRequestCode = 1337;
  int page = 1;
  boolean loadingCancelled = false;
  /**
   * Position showNextPost wants opened once fetchPage(2) has loaded more posts; -1 until it is
   * set.
   */
  int pendingPosition = -1;
  ProgressDialog progressDialog;
  /**
   * Gates both page loading in checkConnectionAndLoad and the remove-ads menu item.
   */
  boolean billingReady = false;
  public BillingHelper billingHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    activity = this;
    context = this;
    posts = new ArrayList<Post>();
    AppUtils.setMainActivity(this);

    final AsyncListView listViewPosts = (AsyncListView) findViewById(R.id.listViewMainPosts);
    listViewPosts.setScrollingCacheEnabled(false);

    BitmapAdapter bitmapAdapter = new BitmapAdapter(AppUtils.getImageCache());

    ItemManager.Builder itemManagerBuilder = new ItemManager.Builder(bitmapAdapter);
    // Five items ahead are preloaded, on a pool of four threads.
    itemManagerBuilder.setPreloadItemsEnabled(true).setPreloadItemsCount(5);
    itemManagerBuilder.setThreadPoolSize(4);

    listViewPosts.setItemManager(itemManagerBuilder.build());

    adapter = new PostAdapter(context, posts);
    adapter.setListener(new PostItemListener(this, this));
    listViewPosts.setAdapter(adapter);

    billingHelper = new BillingHelper(this, context, getString(R.string.billing_key), getString(R.string.billing_payload_format));
    billingHelper.setListener(new PurchaseCallback(this, this));

    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // The count is raised and committed before showStartupDialogs reads it, so from a fresh count
    // of 0 the prompt first appears on the fifth launch.
    preferences.edit().putInt("rateCount", preferences.getInt("rateCount", 0) + 1).commit();
    showStartupDialogs();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_main_search));
    searchView.setOnQueryTextListener(new SearchQueryListener(this));
    // The item shows only when billing is ready and getPurchaseState returns 0.
    menu.findItem(R.id.menu_main_removeads).setVisible(billingReady && billingHelper.getPurchaseState() == 0);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int itemId = item.getItemId();
    // Starts DetailsActivity with no current video and random mode on, under detailsRequestCode.
    if (itemId == R.id.menu_main_random) {
      AppUtils.setCurrentVideo(null);
      AppUtils.setRandomMode(true);
      AppUtils.setFromSearch(false);
      startActivityForResult(new Intent(getBaseContext(), DetailsActivity.class), detailsRequestCode);
    }
    else if (itemId == R.id.menu_main_refresh) reload();
    else if (itemId == R.id.menu_main_settings) startActivity(new Intent(getBaseContext(), PreferencesActivity.class));
    else if (itemId == R.id.menu_main_removeads) billingHelper.purchase(billingHelper.sku);
    else return super.onOptionsItemSelected(item);
    return true;
  }

  public void showStartupDialogs() {
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // The prompt path does not call checkConnectionAndLoad; loading starts here only when the
    // prompt is skipped.
    if (!preferences.getBoolean("rateShown", false) && preferences.getInt("rateCount", 0) >= rateLaunches) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(android.R.drawable.ic_dialog_info);
      builder.setTitle(R.string.dialog_rate_title);
      builder.setMessage(R.string.dialog_rate_msg);
      builder.setCancelable(true);
      builder.setPositiveButton(R.string.dialog_rate, new RateAppClickListener(this));
      builder.setNeutralButton(R.string.dialog_later, new RateLaterClickListener(this));
      builder.setNegativeButton(R.string.dialog_never, new RateNeverClickListener(this));
      builder.setOnCancelListener(new MainCancelListener(this));
      // No dialog is shown once the activity is finishing, since it could not be attached to a
      // live window.
      if (!isFinishing()) builder.show();
    }
    else checkConnectionAndLoad();
  }

  public void checkConnectionAndLoad() {
    // No network shows the retry dialog; otherwise page 1 loads in mode 1 when billing is ready,
    // and billing setup starts when it is not.
    if (!AppUtils.isNetworkAvailable(this))
      showNoConnectionDialog(new ConnectionRetryClickListener(this), new CloseClickListener(this), new CloseCancelListener(this));
    else if (billingReady) fetchPage(1);
    else billingHelper.setup();
  }

  private void showNoConnectionDialog(DialogInterface.OnClickListener retry, DialogInterface.OnClickListener close,
                                      DialogInterface.OnCancelListener cancel) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setTitle(R.string.dialog_noconnection_title);
    builder.setMessage(R.string.dialog_noconnection_msg);
    builder.setCancelable(true);
    builder.setPositiveButton(R.string.dialog_retry, retry);
    builder.setNegativeButton(R.string.dialog_close, close);
    builder.setOnCancelListener(cancel);
    if (!isFinishing()) builder.show();
  }

  /**
   * Requests one page of ten posts. Mode 1 shows a progress dialog whose cancel uses
   * MainExitCancelListener, other positive modes use MainLaterCancelListener, and 0 or less shows
   * none.
   */
  public void fetchPage(int mode) {
    if (!AppUtils.isNetworkAvailable(this)) {
      showNoConnectionDialog(new RetryClickListener(this, mode), new ExitOnClickListener(this, mode), new ExitOnCancelListener(this, mode));
      return;
    }
    if (mode > 0) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.dialog_fetchdata_msg));
      progressDialog.setCancelable(true);
      if (mode == 1) progressDialog.setOnCancelListener(new MainExitCancelListener(this));
      else progressDialog.setOnCancelListener(new MainLaterCancelListener(this));
      if (!isFinishing()) progressDialog.show();
    }
    if (pendingPosts == null) pendingPosts = new ArrayList<Post>();
    loadingCancelled = false;

    // the service expects the 1-based index of the first post of the page
    String url = AppUtils.getFeedUrl(10) + String.valueOf((page - 1) * 10 + 1);
    // For page 3 the appended index is (3 - 1) * 10 + 1 = 21; page 1 gives 1.
    AppUtils.fetchUrl(context, url, null, new PostResponseHandler(this, mode, this));
  }

  /**
   * Parses one feed page and returns "OK", or else the caught exception's localized message, which
   * is null when the exception has none.
   */
  public String parseFeed(final InputStream input, int mode) {
    String result;
    try {
      final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      final Document doc = builder.parse(input);
      doc.getDocumentElement().normalize();

      // The total stored here is what showNextPost compares positions with.
      AppUtils.setFeedTotal(AppUtils.parseIntSafe(AppUtils.getElementText("openSearch:totalResults", doc.getDocumentElement())));

      final NodeList nodes = doc.getElementsByTagName("entry");
      // Combined count before this page; if it is unchanged afterwards, the page added nothing
      // new.
      int end = posts.size() + pendingPosts.size();
      for (int i = 0; i < nodes.getLength(); i++) {
        final Node node = nodes.item(i);
        if (node.getNodeType() == Node.ELEMENT_NODE) {
          final Post video = AppUtils.parseVideoItem((Element) node);
          // A post already in posts, or carrying the marker "ERROR" in either URL, is skipped;
          // pendingPosts itself is not checked for duplicates.
          if (!AppUtils.containsVideo(posts, video)
              && !video.getVideoUrl().equals("ERROR") && !video.getThumbnailUrl().equals("ERROR")) {
            pendingPosts.add(video);
          }
        }
      }

      // For example, 20 shown and 0 pending gives end = 20; a page of only duplicates leaves 20,
      // so the end of the feed is assumed.
      if (end == posts.size() + pendingPosts.size()) {
        if (AppUtils.getActionButton() != null)
          AppUtils.getActionButton().setVisibility(View.GONE);
        if (AppUtils.getProgressBar() != null)
          AppUtils.getProgressBar().setVisibility(View.GONE);
        adapter.setEndReached(true);

        // An empty first page gets a dialog offering reload; later pages only show a toast.
        if (page == 1) {
          AlertDialog.Builder dialog = new AlertDialog.Builder(this);
          dialog.setIcon(android.R.drawable.ic_dialog_alert);
          dialog.setTitle(R.string.dialog_noposts_title);
          dialog.setMessage(R.string.dialog_noposts_msg);
          dialog.setNeutralButton(R.string.dialog_reload, new ReloadClickListener(this));
          if (!isFinishing()) dialog.show();
        }
        else if (!isFinishing())
          Toast.makeText(context, getString(R.string.toast_posts_reachedend), Toast.LENGTH_LONG).show();
      }
      else runOnUiThread(new UpdateListRunnable(this));

      result = "OK";
    }
    catch (final SAXParseException err) {
      err.printStackTrace();
      result = err.getLocalizedMessage();
    }
    catch (final SAXException e) {
      // The wrapped exception, when present, is the one printed; the message still comes from e.
      final Exception x = e.getException();
      ((x == null) ? e : x).printStackTrace();
      result = e.getLocalizedMessage();
    }
    catch (final Throwable t) {
      // Catching Throwable means the caller always gets a return value instead of an exception.
      t.printStackTrace();
      result = t.getLocalizedMessage();
    }

    return result;
  }

  public void hideLoadingIndicator() {
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
  }

  /**
   * The end flag is cleared before RefreshListRunnable runs on the UI thread.
   */
  public void reload() {
    adapter.setEndReached(false);
    runOnUiThread(new RefreshListRunnable(this));
  }

  public void showPreviousPost() {
    if (AppUtils.getCurrentVideo() != null) {
      int position = AppUtils.indexOfVideo(posts, AppUtils.getCurrentVideo());
      // Position 0 shows the end toast; -1, when the video is not in posts, does nothing.
      if (position > 0) openPost(position - 1);
      else if (position == 0 && !isFinishing())
        Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
    }
  }

  public void showNextPost() {
    if (AppUtils.getCurrentVideo() != null) {
      int position = AppUtils.indexOfVideo(posts, AppUtils.getCurrentVideo());
      int total = AppUtils.getFeedTotal();
      // Nothing happens when the video is not in posts or the total is -1.
      if (position != -1 && total != -1) {
        // With total 25 and 20 loaded posts, position 19 sets pendingPosition to 20 and fetches in
        // mode 2; position 24 shows the end toast.
        if (position < total - 1) {
          if (position + 1 >= posts.size()) {
            pendingPosition = position + 1;
            fetchPage(2);
          }
          else openPost(position + 1);
        }
        else if (!isFinishing())
          Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
      }
    }
  }

  private void openPost(int position) {
    AppUtils.setCurrentVideo(posts.get(position));
    AppUtils.setRandomMode(false);
    AppUtils.setFromSearch(false);
    ((AsyncListView) findViewById(R.id.listViewMainPosts)).setSelection(position);
    startActivityForResult(new Intent(getBaseContext(), DetailsActivity.class), detailsRequestCode);
  }

  public Context getContext() {
    return context;
  }

  public ArrayList<Post> getPosts() {
    return posts;
  }

  @Override
  protected void onDestroy() {
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    super.onDestroy();
  }

}

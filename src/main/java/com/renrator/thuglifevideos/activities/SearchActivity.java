/*
 * Shows paged search results for the query stored in AppUtils. Setup happens in
 * onAttachedToWindow, which wires up the async list, thumbnail preloading and the PostAdapter,
 * then calls loadPage(1). loadPage requests one page of results and passes the response to a
 * SearchResponseHandler built with the same mode. parseResults collects new entries into
 * extraPosts and schedules SearchResultsUpdater on the UI thread. openPreviousPost and
 * openNextPost step DetailsActivity through posts, and the next-step method requests another page
 * when it runs past the loaded items.
 */
package com.renrator.thuglifevideos.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.adapter.PostAdapter;
import com.renrator.thuglifevideos.download.AppUtils;
import com.renrator.thuglifevideos.download.BitmapAdapter;
import com.renrator.thuglifevideos.model.Post;

import java.io.InputStream;
import java.net.URLEncoder;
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

import uk.co.senab.bitmapcache.BitmapLruCache;

public class SearchActivity extends ActionBarActivity {

  /**
   * Search text copied from AppUtils in onCreate and URL-encoded again on every loadPage call.
   */
  private String query;

  PostAdapter adapter;
  ArrayList<Post> posts;
  /**
   * Parsed entries not yet in posts; created on the first loadPage call and kept between calls.
   */
  ArrayList<Post> extraPosts;
  Context context;
  /**
   * Request code used for every DetailsActivity launch from this screen.
   */
  final int detailsRequestCode = 1337;
  /**
   * 1-based page number that loadPage turns into the index of the page's first result.
   */
  int page = 1;
  boolean loadingCancelled = false;
  /**
   * Set by openNextPost to position + 1 before it requests another page; starts at -1.
   */
  int pendingIndex = -1;
  /**
   * Created only when loadPage runs with mode > 0; dismissed in parseResults when a page adds
   * nothing, and again in onDestroy.
   */
  ProgressDialog progressDialog;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search);
    posts = new ArrayList<Post>();
    // The query must already be stored in AppUtils before this activity starts;
    // SearchQueryListener stores it just before launching.
    query = AppUtils.getSearchText();
    // Registers this instance with AppUtils; onAttachedToWindow registers it again if the stored
    // reference has been cleared since.
    AppUtils.setSearchActivity(this);
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    // search_title is a format string that takes the query text.
    actionBar.setTitle(String.format(getString(R.string.search_title), query));
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean handled = true;
    final int itemId = item.getItemId();
    // The Up arrow just finishes the activity, returning to the activity that started it for a
    // result.
    if (itemId == android.R.id.home) {
      this.finish();
    }
    else handled = super.onOptionsItemSelected(item);
    return handled;
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    // Android calls this only for configuration changes the manifest declares as handled; other
    // changes recreate the activity.
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onAttachedToWindow() {
    // context is assigned only here, and loadPage passes it to fetchUrl, so loadPage(1) below must
    // run after this line.
    context = this;

    if (AppUtils.getSearchActivity() == null)
      AppUtils.setSearchActivity(this);

    final AsyncListView listViewPosts = (AsyncListView) findViewById(R.id.listViewSearchPosts);
    listViewPosts.setScrollingCacheEnabled(false);

    final BitmapLruCache cache = AppUtils.getImageCache();
    BitmapAdapter bitmapAdapter = new BitmapAdapter(cache);

    ItemManager.Builder itemManagerBuilder = new ItemManager.Builder(bitmapAdapter);
    // Thumbnails for up to 5 items ahead are preloaded on a pool of 4 threads, sharing the
    // app-wide bitmap cache.
    itemManagerBuilder.setPreloadItemsEnabled(true).setPreloadItemsCount(5);
    itemManagerBuilder.setThreadPoolSize(4);

    listViewPosts.setItemManager(itemManagerBuilder.build());

    adapter = new PostAdapter(context, posts);
    adapter.setListener(new SearchResultsListener(this, this));
    listViewPosts.setAdapter(adapter);

    // Mode 1 shows a progress dialog whose cancel goes to SearchCancelFinishListener.
    loadPage(1);
  }

  /**
   * mode 0 loads without a dialog, mode 1 shows a progress dialog that uses
   * SearchCancelFinishListener, and mode 2, used by openNextPost, uses SearchCancelListener; the
   * mode is also passed to the response handler.
   */
  public void loadPage(int mode) {
    if (mode > 0) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.dialog_fetchdata_msg));
      progressDialog.setCancelable(true);
      if (mode == 2) progressDialog.setOnCancelListener(new SearchCancelListener(this));
      else progressDialog.setOnCancelListener(new SearchCancelFinishListener(this));
      // On a finishing activity the dialog is created and assigned but not shown.
      if (!isFinishing())progressDialog.show();
    }
    if (extraPosts == null) extraPosts = new ArrayList<Post>();
    loadingCancelled = false;

    String result = "ERRORERROR";
    try {
      // result is set to query before encoding, so if encode throws, the request carries the
      // unencoded query rather than the initial value.
      result = query;
      result = URLEncoder.encode(result, "UTF-8");
    }
    catch (final Exception e) {
      e.printStackTrace();
    }

    // the service expects the 1-based index of the first result of the page
    String url = AppUtils.getFeedUrl(10) + String.valueOf((page-1)*10+1) + "&q=" + result;
    AppUtils.fetchUrl(context, url, null, new SearchResponseHandler(this, mode, this));
  }

  /**
   * Parses an XML feed, stores the total result count in AppUtils, and appends usable new entries
   * to extraPosts. Returns "OK" on success, or the caught exception's localized message on any
   * failure, and that message may be null.
   */
  public String parseResults(final InputStream input, int mode) {
    String result;
    try {
      final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      final Document doc = builder.parse(input);
      doc.getDocumentElement().normalize();

      // The total read from the root element is later used by openNextPost as the upper bound for
      // stepping forward.
      AppUtils.setSearchTotal(AppUtils.parseIntSafe(AppUtils.getElementText("openSearch:totalResults", doc.getDocumentElement())));

      final NodeList nodes = doc.getElementsByTagName("entry");
      int start = posts.size();
      // end takes a snapshot of posts plus pending extras before parsing, so if the check below
      // finds the sizes still equal, this response added nothing.
      int end = start + extraPosts.size();
      for (int i=0; i < nodes.getLength(); i++) {
        final Node node = nodes.item(i);
        if (node.getNodeType() == Node.ELEMENT_NODE) {
          final Element videoElement = (Element) node;
          final Post video = AppUtils.parseVideoItem(videoElement);
          if (video != null) {
            // Entries already in posts, and entries whose video or thumbnail URL is "ERROR", are
            // skipped; extraPosts itself is not searched for duplicates.
            if (!AppUtils.containsVideo(posts, video)) {
              if (!video.getVideoUrl().equals("ERROR") && !video.getThumbnailUrl().equals("ERROR")) {
                extraPosts.add(video);
              }
            }
          }
        }
      }

      // No new entry was added, e.g. 20 posts plus 0 extras gives end 20, and 20 is still the sum
      // afterwards. A dialog-backed load hides the list and shows the no-results text; a silent
      // load marks the adapter as ended and shows a toast.
      if (end == posts.size() + extraPosts.size()) {
        if (mode > 0) {
          if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

          if (AppUtils.getActionButton() != null)
            AppUtils.getActionButton().setVisibility(View.VISIBLE);
          if (AppUtils.getProgressBar() != null)
            AppUtils.getProgressBar().setVisibility(View.GONE);

          AsyncListView listViewPosts = (AsyncListView) findViewById(R.id.listViewSearchPosts);
          listViewPosts.setVisibility(View.GONE);

          TextView noPosts = (TextView) findViewById(R.id.textViewSearchNoResults);
          noPosts.setVisibility(View.VISIBLE);
        }
        else {
          if (AppUtils.getActionButton() != null)
            AppUtils.getActionButton().setVisibility(View.GONE);
          if (AppUtils.getProgressBar() != null)
            AppUtils.getProgressBar().setVisibility(View.GONE);

          adapter.setEndReached(true);

          if (!isFinishing())
            Toast.makeText(context, getString(R.string.toast_search_reachedend), Toast.LENGTH_LONG).show();
        }
      }
      else {
        // A dialog-backed load with fewer than 10 items in total marks the end right away; e.g. a
        // first page with 4 hits gives 0 + 4 < 10.
        if (mode > 0 && posts.size() + extraPosts.size() < 10) {
          if (AppUtils.getActionButton() != null)
            AppUtils.getActionButton().setVisibility(View.GONE);
          if (AppUtils.getProgressBar() != null)
            AppUtils.getProgressBar().setVisibility(View.GONE);

          adapter.setEndReached(true);
        }
        // The new items are added by SearchResultsUpdater on the UI thread; this runs even when
        // the end was just marked above.
        runOnUiThread(new SearchResultsUpdater(this));

      }

      result = "OK";
    }
    catch(final SAXParseException err) {
      err.printStackTrace();
      result = err.getLocalizedMessage();
    }
    catch(final SAXException e) {
      // The wrapped cause's stack trace is printed when there is one, but the returned message
      // always comes from the outer SAXException.
      final Exception x = e.getException();
      ((x == null) ? e : x).printStackTrace();
      result = e.getLocalizedMessage();
    }
    catch (final Throwable t) {
      t.printStackTrace();
      result = t.getLocalizedMessage();
    }

    return result;
  }

  /**
   * Opens DetailsActivity on the post before the current video and selects it in the list, or
   * shows a toast when already at the first post; it does nothing if there is no current video or
   * the video is not in posts.
   */
  public void openPreviousPost() {
    if (AppUtils.getCurrentVideo() != null) {
      int position = AppUtils.indexOfVideo(posts, AppUtils.getCurrentVideo());
      int size = posts.size();
      if (position != -1 && size != -1 && position < size) {
        if (position > 0) {
          AppUtils.setCurrentVideo(posts.get(position - 1));
          AppUtils.setRandomMode(false);
          AppUtils.setFromSearch(true);

          final AsyncListView listViewPosts = (AsyncListView) findViewById(R.id.listViewSearchPosts);
          listViewPosts.setSelection(position - 1);

          // The chosen video and the search flags are stored in AppUtils before launch, because
          // the intent carries no extras.
          Intent detailsIntent = new Intent(getBaseContext(), DetailsActivity.class);
          startActivityForResult(detailsIntent, detailsRequestCode);
        }
        else
        if (!isFinishing())
        Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Opens the post after the current video, bounded by the server-side total; e.g. a total of 25
   * lets position 23 move to 24 but gives the end toast at 24.
   */
  public void openNextPost() {
    if (AppUtils.getCurrentVideo() != null) {
      int position = AppUtils.indexOfVideo(posts, AppUtils.getCurrentVideo());
      int total = AppUtils.getSearchTotal();
      int size = posts.size();
      if (position != -1 && total != -1 && size != -1) {
        if (position < total - 1) {
          // If the next index is past the loaded posts by less than a page, e.g. size 10 and
          // position 9 gives 10, a mode 2 load is started and pendingIndex remembers the target
          // instead of opening now.
          if (position + 1 >= size && position + 1 < size + 10) {
            pendingIndex = position + 1;
            loadPage(2);
            return;
          }

          AppUtils.setCurrentVideo(posts.get(position + 1));
          AppUtils.setRandomMode(false);
          AppUtils.setFromSearch(true);

          final AsyncListView listViewPosts = (AsyncListView) findViewById(R.id.listViewSearchPosts);
          listViewPosts.setSelection(position + 1);

          Intent detailsIntent = new Intent(getBaseContext(), DetailsActivity.class);
          startActivityForResult(detailsIntent, detailsRequestCode);
        }
        else
        if (!isFinishing())
          Toast.makeText(context, R.string.toast_posts_reachedend, Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Returns the live list itself, so callers see later additions and the null set in onDestroy.
   */
  public ArrayList<Post> getPosts() {
    return posts;
  }

  @Override
  protected void onDestroy() {
    // The progress dialog is dismissed before teardown, because a dialog still showing on a
    // destroyed activity leaks its window.
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    adapter = null;
    posts.clear();
    // After this, posts is null, so getPosts returns null and any later list access fails.
    posts = null;
    super.onDestroy();
  }

}

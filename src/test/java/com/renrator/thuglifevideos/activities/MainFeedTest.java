/*
 * Robolectric tests of MainActivity and SearchActivity against the shared FeedServer, whose feed
 * in these tests holds 25 posts with ids counting up from 101, ten per page. Each test launches
 * activities and drives them through views, menus built by menu(), dialog buttons and the
 * adapter's load-more button. It polls with Host.waitFor until the post list or a dialog reaches
 * the expected state. Server faults and connectivity are changed per test and put back in finally
 * blocks or before the next step, because the server outlives a single test.
 */
package com.renrator.thuglifevideos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrator.thuglifevideos.Host;
import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.adapter.ViewHolder;
import com.renrator.thuglifevideos.download.AppUtils;
import com.renrator.thuglifevideos.model.Post;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main feed, refresh and the rate prompt, feed errors, post images and search. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {

    private Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Called before every test; after the first test this only returns the running server.
        Host.server();
    }

    private MainActivity launch() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh launch shows exactly the first page of 10 posts.
        Host.waitFor(() -> main.getPosts().size() == 10);
        return main;
    }

    private static ListView list(android.app.Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** Binds the last row, as scrolling to it does, and taps its "load more" button. */
    private static void loadMore(ListView list, int expected, java.util.List<Post> posts) throws Exception {
        list.getAdapter().getView(posts.size() - 1, null, list);
        AppUtils.getActionButton().performClick();
        // posts is the activity's live list, so the wait sees the posts that the load appends.
        Host.waitFor(() -> posts.size() == expected);
    }

    private static Menu menu(MainActivity main) {
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Waits until the latest dialog carries the title and then returns that dialog; an older
     * dialog with another title keeps it waiting.
     */
    private static AlertDialog shownDialog(String title) throws Exception {
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        Host.waitFor(() -> true);
    }

    @Test
    public void feedListsPagesAndTellsTheEnd() throws Exception {
        MainActivity main = launch();
        ListView list = list(main, R.id.listViewMainPosts);
        // Rows exist only after layout, so getChildAt(0) is read once the list has children.
        Host.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("Cat ignores the rules", ((TextView) row.findViewById(R.id.textViewPostTitle)).getText().toString());
        assertEquals("by Mina Tolland", ((TextView) row.findViewById(R.id.textViewPostAuthor)).getText().toString());

        loadMore(list, 20, main.getPosts());
        // Ids count up from 101, so the first post of page two, at index 10, is 111.
        assertEquals("111", main.getPosts().get(10).getPostId());
        // The third page has only 5 posts, which brings the total to 25.
        loadMore(list, 25, main.getPosts());
        // Another tap on the last row's button, at index 24, finds no more posts: the end toast
        // shows and the size stays 25.
        list.getAdapter().getView(24, null, list);
        AppUtils.getActionButton().performClick();
        Host.waitFor(() -> app.getString(R.string.toast_posts_reachedend).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, main.getPosts().size());
    }

    @Test
    public void refreshReloadsTheFirstPage() throws Exception {
        MainActivity main = launch();
        loadMore(list(main, R.id.listViewMainPosts), 20, main.getPosts());
        // Refresh drops the 20 loaded posts and reloads page one, so the list is 10 long and
        // starts again at 101.
        main.onOptionsItemSelected(menu(main).findItem(R.id.menu_main_refresh));
        Host.waitFor(() -> main.getPosts().size() == 10);
        assertEquals("101", main.getPosts().get(0).getPostId());
    }

    @Test
    public void ratePromptWhenDueWithLaterAndNever() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // With rateCount at 4 before launch, the rate prompt shows; commit makes the value visible
        // to the activity at once.
        preferences.edit().putInt("rateCount", 4).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The neutral button resets the count to 0 but leaves rateShown false, so the prompt can
        // come back.
        click(shownDialog(app.getString(R.string.dialog_rate_title)), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, preferences.getInt("rateCount", -1));
        assertFalse(preferences.getBoolean("rateShown", false));
        Host.waitFor(() -> main.getPosts().size() == 10);

        preferences.edit().putInt("rateCount", 4).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The negative button sets rateShown, which keeps the prompt away even when the count is
        // due again.
        click(shownDialog(app.getString(R.string.dialog_rate_title)), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(preferences.getBoolean("rateShown", false));

        preferences.edit().putInt("rateCount", 4).commit();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> later.getPosts().size() == 10);
        // The latest dialog is still the dismissed one from the second launch, so this launch
        // opened no new prompt.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void feedErrorsShowTheirDialogs() throws Exception {
        // With brokenFeed set, the app cannot parse the server's answer and shows the XML error
        // dialog.
        Host.server().brokenFeed = true;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            shownDialog(app.getString(R.string.dialog_xmlerror_title));
        } finally {
            // Reset in finally, so a timeout here still leaves later tests a working server.
            Host.server().brokenFeed = false;
        }

        // With the server stopped, the request fails and the posts error dialog shows instead.
        Host.stopServer();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            shownDialog(app.getString(R.string.dialog_postserror_title));
        } finally {
            // Restarts the server for later tests, since stopServer cleared it.
            Host.server();
        }
    }

    @Test
    public void noConnectionOffersRetry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the app shows the no connection dialog instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = shownDialog(app.getString(R.string.dialog_noconnection_title));
        // The network is restored before retry is tapped, so the retry can load the first page.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Host.waitFor(() -> main.getPosts().size() == 10);
    }

    @Test
    public void rowImageIsCachedOnDiskAndInMemory() throws Exception {
        Field cache = AppUtils.class.getDeclaredField("imageCache");
        cache.setAccessible(true);
        cache.set(null, null);  // the cache of an earlier test's app would keep its own folder
        MainActivity main = launch();
        ListView list = list(main, R.id.listViewMainPosts);
        // The wait ends only when the first row's image view has a drawable, that is, once the
        // image has loaded.
        Host.waitFor(() -> list.getChildCount() > 0
                && ((ViewHolder) list.getChildAt(0).getTag()).image.getDrawable() != null);
        File dir = AppUtils.getBitmapCacheDir(main);
        // A file ending in .0 in the bitmap cache dir shows that the image was written to disk.
        assertTrue(Arrays.stream(dir.list()).anyMatch(name -> name.endsWith(".0")));

        // A row bound again from scratch has its drawable at once, without waiting, so it came
        // from the in-memory cache.
        View again = list.getAdapter().getView(0, null, list);
        assertNotNull(((ViewHolder) again.getTag()).image.getDrawable());
    }

    @Test
    public void searchListsMatchesMorePagesAndNoResults() throws Exception {
        MainActivity main = launch();
        SearchActivity search = search(main, "cat");
        Host.waitFor(() -> search.getPosts().size() == 3);
        for (Post post : search.getPosts()) assertTrue(post.getTitle().toLowerCase().contains("cat"));

        SearchActivity more = search(main, "the");
        Host.waitFor(() -> more.getPosts().size() == 10);
        // The query "the" matches 19 posts: 10 on the first page and 9 from load more.
        loadMore(list(more, R.id.listViewSearchPosts), 19, more.getPosts());

        SearchActivity none = search(main, "zebra");
        Host.waitFor(() -> none.findViewById(R.id.textViewSearchNoResults).getVisibility() == View.VISIBLE);
    }

    private static SearchActivity search(MainActivity main, String query) {
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu(main).findItem(R.id.menu_main_search));
        // Submitting the query is what starts SearchActivity; the intent is checked and then used
        // to build it.
        searchView.setQuery(query, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void parsingSkipsDuplicatesAndEntriesWithoutVideo() throws Exception {
        MainActivity main = launch();
        String entry = "<entry><id>%s</id><title>t</title><author><name>a</name></author>"
                + "<link rel='alternate' href='http://localhost/p'/>%s"
                + "<media:thumbnail url='http://localhost/img/s72-c/x.png' width='4' height='3'/></entry>";
        String feed = "<feed><openSearch:totalResults>27</openSearch:totalResults>"
                + String.format(entry, "101", "<media:player url='http://localhost/video?v=a'/>")
                + String.format(entry, "900", "")
                + String.format(entry, "901", "<media:player url='http://localhost/video?v=b'/>") + "</feed>";
        // parseFeed is called directly, with a fresh pendingPosts list, so only this feed's
        // entries are pending.
        main.pendingPosts = new ArrayList<Post>();
        // Of the three entries only 901 is kept: 101 is already in the list, and 900 has no
        // media:player.
        assertEquals("OK", main.parseFeed(new ByteArrayInputStream(feed.getBytes("UTF-8")), 0));
        Host.waitFor(() -> main.getPosts().size() == 11);
        Post added = main.getPosts().get(10);
        assertEquals("901", added.getPostId());
        // The video id b comes from the v parameter of the player URL, and the s72-c part of the
        // thumbnail path becomes s800 for the high quality URL.
        assertEquals("b", added.getVideoId());
        assertEquals("http://localhost/img/s800/x.png", added.getHighQualityImageUrl());
        // The feed total comes from openSearch:totalResults, here 27.
        assertEquals(27, AppUtils.getFeedTotal());
    }
}

/*
 * Robolectric tests that start on the main screen, with Host's server running and ten posts
 * loaded, and follow a post into the details screen. They cover playing its video, stepping next
 * and previous, the random post, downloads to the set or default folder, sharing, the fallback
 * players after a playback error, cancelled fetches and tap handling. A started activity is caught
 * from the shadow of the screen that started it and then built by hand from the same intent, so
 * each details screen is a new instance. Waits go through Host.waitFor, on conditions such as a
 * video address being set or a dialog with a given title appearing.
 */
package com.renrator.thuglifevideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.renrator.thuglifevideos.activities.DetailsActivity;
import com.renrator.thuglifevideos.activities.MainActivity;
import com.renrator.thuglifevideos.download.AppUtils;
import com.renrator.thuglifevideos.download.VideoDownloader;
import com.renrator.thuglifevideos.model.Post;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Details, random post, download and share, from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private MainActivity main;
    /**
     * Every expected address is built from the base_url string, the same prefix the app's own
     * addresses use.
     */
    private String base;

    @Before
    public void launch() throws Exception {
        Host.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        base = main.getString(R.string.base_url);
        Host.waitFor(() -> main.getPosts().size() == 10);
    }

    @Test
    public void rowOpensDetailsThatPlaysViewsSourceAndShares() throws Exception {
        DetailsActivity details = openRow(0);
        assertEquals("Cat ignores the rules", details.getSupportActionBar().getTitle());
        // Row 0 is post 101; its address ends in _hd with the quality setting left at its default.
        assertEquals(base + "v/vid101_hd.mp4", videoOf(details));

        details.findViewById(R.id.imageButtonDetailsViewSource).performClick();
        Intent source = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, source.getAction());
        // The view-source button must start a view intent for the post's page, posts/101.html
        // under base.
        assertEquals(base + "posts/101.html", source.getDataString());

        shadowOf(details).clickMenuItem(R.id.menu_details_share);
        assertEquals("Cat ignores the rules " + base + "posts/101.html", sharedText(shadowOf(details).getNextStartedActivity()));
    }

    @Test
    public void nextAtLastLoadedRowLoadsNextPageAndPreviousGoesBack() throws Exception {
        DetailsActivity details = openRow(9); // no params block: the second lookup gives the address
        assertEquals(base + "v/vid110.mp4", videoOf(details));

        // Next from the last loaded row closes this screen and makes the main screen load the
        // second page, to 20 posts, before the next details screen starts with the following post.
        details.findViewById(R.id.imageButtonDetailsNext).performClick();
        assertTrue(details.isFinishing());
        Host.waitFor(() -> main.getPosts().size() == 20);
        DetailsActivity next = startedDetails(main);
        assertEquals("Goose guards the parking lot", next.getSupportActionBar().getTitle());

        next.findViewById(R.id.imageButtonDetailsPrevious).performClick();
        // Previous goes back one post, to the title expected for row 9.
        assertEquals("Waiter saves the cake", startedDetails(main).getSupportActionBar().getTitle());
    }

    @Test
    public void removedVideoGivesToastErrorViewAndDownloadError() throws Exception {
        DetailsActivity details = openRow(4);
        // Row 4's video is reported removed: the error image appears and a toast gives the reason,
        // which the download dialog then repeats.
        Host.waitFor(() -> details.findViewById(R.id.imageViewDetailsError).getVisibility() == View.VISIBLE);
        assertEquals("This video has been removed", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.imageButtonDetailsDownload).performClick();
        AlertDialog error = dialogTitled("Download error");
        assertEquals("The video could not be downloaded: This video has been removed",
                shadowOf(error).getMessage().toString());
    }

    @Test
    public void playbackErrorOpensExternalPlayerOrWebPlayer() throws Exception {
        DetailsActivity details = openRow(0);
        String url = videoOf(details);
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "player";
        player.activityInfo.name = "player.Player";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"), player);
        playbackError(details);
        Intent external = shadowOf(details).getNextStartedActivity();
        assertEquals(url, external.getDataString());
        assertEquals("video/*", external.getType());

        // With preferencePlaybackFallback set to "2", the same error loads the bundled asset page,
        // and once onPageFinished runs the address is passed to its loadVideo function.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("preferencePlaybackFallback", "2").commit();
        DetailsActivity web = openRow(0);
        // Waiting for the address first ensures the error is raised after the video was set.
        videoOf(web);
        playbackError(web);
        WebView webView = (WebView) web.findViewById(R.id.webViewDetails);
        assertEquals("file:///android_asset/player.html", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/player.html");
        assertEquals("javascript:loadVideo(\"" + url + "\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void randomItemOpensRandomPostAndRandomButtonFetchesAnother() throws Exception {
        // The random item opens details with the random button shown and next hidden. The post can
        // be any one, so it is checked against posts.tsv instead of a fixed title.
        shadowOf(main).clickMenuItem(R.id.menu_main_random);
        DetailsActivity details = startedDetails(main);
        shown(details);
        assertEquals(View.VISIBLE, details.findViewById(R.id.imageButtonDetailsRandom).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.imageButtonDetailsNext).getVisibility());
        assertShowsPostOfFeed(details);

        details.findViewById(R.id.imageButtonDetailsRandom).performClick();
        Dialog fetch = ShadowDialog.getLatestDialog();
        // The random button's fetch shows its dialog at once, before any answer.
        assertTrue(fetch.isShowing());
        // then the fetched post's video is looked up behind a dialog of its own
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != fetch && !ShadowDialog.getLatestDialog().isShowing());
        // Checked against the feed file again, since the fetched post can be any post, even the
        // same one.
        assertShowsPostOfFeed(details);
    }

    @Test
    public void rowDownloadSavesIntoSettingFolderAndOffersPlayAndShare() throws Exception {
        File folder = new File(main.getFilesDir(), "videos");
        // Points the folder setting into the app's files folder, so the saved file can be read
        // back.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("preferenceDownloadFolder", folder.getPath()).commit();
        row(0).findViewById(R.id.imageButtonPostDownload).performClick();
        AlertDialog done = dialogTitled("Download complete");
        // The saved name is the title with spaces turned into underscores, plus .mp4.
        File file = new File(folder, "Cat_ignores_the_rules.mp4");
        // The saved bytes are compared with a fresh fetch of the same _hd address.
        try (InputStream in = new URL(base + "v/vid101_hd.mp4").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertEquals("Cat_ignores_the_rules.mp4 was saved in " + folder.getPath() + ".", shadowOf(done).getMessage().toString());
        // The positive button reads Play, and the neutral one shares.
        assertEquals("Play", done.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper lets the click's work start the chooser before it is read; the
        // wrapped intent must carry the file: address as EXTRA_STREAM.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void detailsDownloadSavesIntoDefaultFolder() throws Exception {
        DetailsActivity details = openRow(1);
        videoOf(details);
        details.findViewById(R.id.imageButtonDetailsDownload).performClick();
        dialogTitled("Download complete");
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/ThugLifeVideos/Skater_lands_it_anyway.mp4");
        // With no folder setting the file lands under Movies/ThugLifeVideos on external storage,
        // with the full length of row 1's video.
        assertEquals(8192, file.length());
    }

    @Test
    public void rowShareOffersThePostLink() throws Exception {
        row(2).findViewById(R.id.imageButtonPostShare).performClick();
        assertEquals("Grandpa wins the dance-off " + base + "posts/103.html", sharedText(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void downloadNameDropsUnsafeCharactersAndSdSettingPicksSd() throws Exception {
        // Quality off selects the address without _hd, which videoOf then confirms.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("preferenceQualityVideos", false).commit();
        // The current video is set directly, not through a row, with a title full of characters
        // that file names cannot hold.
        AppUtils.setCurrentVideo(new Post("101", "A/B: who's \"v1.2\"? <*|\\>", "Mina Tolland", base + "posts/101.html",
                "vid101", base + "video?v=vid101", "", "", "", 480, 270));
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        assertEquals(base + "v/vid101.mp4", videoOf(details));
        details.findViewById(R.id.imageButtonDetailsDownload).performClick();
        dialogTitled("Download complete");
        // The slash, colon, apostrophe, quotes, dot, question mark, angle brackets, star, bar and
        // backslash are dropped and spaces become underscores, so this title becomes AB_whos_v12_.
        assertEquals(4096, new File(Environment.getExternalStorageDirectory(), "Movies/ThugLifeVideos/AB_whos_v12_.mp4").length());
    }

    @Test
    public void cancelDuringAFetchStopsIt() throws Exception {
        // a row's download: the page that comes after the cancel starts no download
        row(0).findViewById(R.id.imageButtonPostDownload).performClick();
        // Cancelling at once, then ten rounds of 100 ms sleeps and looper idles give a late answer
        // time to arrive; the file must still not exist afterwards.
        cancel(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Movies/ThugLifeVideos/Cat_ignores_the_rules.mp4").exists());

        // the random button's fetch: the details screen closes
        shadowOf(main).clickMenuItem(R.id.menu_main_random);
        DetailsActivity details = startedDetails(main);
        shown(details);
        details.findViewById(R.id.imageButtonDetailsRandom).performClick();
        cancel(ShadowDialog.getLatestDialog());
        assertTrue(details.isFinishing());

        // the second lookup's answer after a cancel: the details screen closes instead of playing
        DetailsActivity lookup = openRow(9);
        cancel(ShadowDialog.getLatestDialog());
        ((VideoDownloader) ReflectionHelpers.getField(lookup, "videoLoader")).prepareDownload(false);
        assertTrue(lookup.isFinishing());
    }

    @Test
    public void aTapOnTheVideoClicksItOnce() throws Exception {
        DetailsActivity details = openRow(0);
        videoOf(details);
        VideoView video = (VideoView) details.findViewById(R.id.videoViewDetails);
        // A one-element array lets the lambda count clicks.
        int[] clicks = {0};
        video.setOnClickListener(v -> clicks[0]++);
        // Down, move and up at one point must add up to exactly one click, not one per event.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            video.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        assertEquals(1, clicks[0]);
    }

    private View row(int position) {
        ListView list = (ListView) main.findViewById(R.id.listViewMainPosts);
        // Builds a fresh row view from the adapter instead of finding a laid-out child, so any
        // loaded position works.
        return list.getAdapter().getView(position, null, list);
    }

    private DetailsActivity openRow(int position) {
        // A click on the row's image area is what opens details.
        row(position).findViewById(R.id.linearLayoutPostImage).performClick();
        return startedDetails(main);
    }

    private static DetailsActivity startedDetails(Activity from) {
        // Each call consumes the next started intent, so starts must be read in order; the target
        // must be DetailsActivity before a new screen is built from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static String videoOf(DetailsActivity details) throws Exception {
        VideoView video = (VideoView) details.findViewById(R.id.videoViewDetails);
        // The address is set some time after the screen starts, hence the wait.
        Host.waitFor(() -> shadowOf(video).getVideoURIString() != null);
        return shadowOf(video).getVideoURIString();
    }

    /** Waits until the post's video is set, or its error view is shown. */
    private static void shown(DetailsActivity details) throws Exception {
        VideoView video = (VideoView) details.findViewById(R.id.videoViewDetails);
        Host.waitFor(() -> shadowOf(video).getVideoURIString() != null
                || details.findViewById(R.id.imageViewDetailsError).getVisibility() == View.VISIBLE);
    }

    /** The screen shows a post of the feed: its title with its video, or with the error view if removed. */
    private static void assertShowsPostOfFeed(DetailsActivity details) throws Exception {
        String title = String.valueOf(details.getSupportActionBar().getTitle());
        String video = shadowOf((VideoView) details.findViewById(R.id.videoViewDetails)).getVideoURIString();
        // posts.tsv is read from the working folder: column 5 is matched to the title, column 2
        // marks a removed post, and column 1 must appear in the address, with or without _hd.
        for (String line : Files.readAllLines(Paths.get("stubs/stubhost/posts.tsv"))) {
            String[] post = line.split("\t");
            if (post[5].equals(title)) {
                assertTrue(post[2].equals("removed") ? details.findViewById(R.id.imageViewDetailsError).getVisibility() == View.VISIBLE
                        : video.matches(".*/v/" + post[1] + "(_hd)?\\.mp4"));
                return;
            }
        }
        fail("not a post of the feed: " + title);
    }

    /** Cancels as the back key does, but runs the listener at once, before an answer can be handled. */
    private static void cancel(Dialog dialog) {
        shadowOf(dialog).getOnCancelListener().onCancel(dialog);
    }

    private static void playbackError(DetailsActivity details) {
        VideoView video = (VideoView) details.findViewById(R.id.videoViewDetails);
        // The error listener is called directly, with no MediaPlayer, as a playback failure would
        // call it.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
    }

    private static AlertDialog dialogTitled(String title) throws Exception {
        // Holds until the latest alert dialog has exactly this title; an earlier dialog with
        // another title does not satisfy it.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String sharedText(Intent chooser) {
        // A share goes through a chooser, so the text is read from the wrapped send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}

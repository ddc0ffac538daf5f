/*
 * Robolectric tests for the settings and about screens, which reach them the way a user would.
 * openSettings starts the feed server, launches MainActivity, waits for its first posts, selects
 * the settings menu item and builds PreferencesActivity from the intent that was started.
 * Preferences are then clicked by key through their rows. Results are read back from shared
 * preferences, summaries, toasts, dialogs and the intents the activities start.
 */
package com.renrator.thuglifevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrator.thuglifevideos.activities.AboutActivity;
import com.renrator.thuglifevideos.activities.MainActivity;
import com.renrator.thuglifevideos.activities.PreferencesActivity;
import com.renrator.thuglifevideos.download.AppUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Launches the main screen and opens the settings from its menu. */
    private static PreferencesActivity openSettings() throws Exception {
        // The server must be up first, or the wait for posts below times out after thirty seconds.
        Host.server();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> main.getPosts().size() > 0);
        // No real action bar menu exists here, so a standalone MenuBuilder is filled by
        // onCreateOptionsMenu and the settings item is passed to onOptionsItemSelected as a tap
        // would.
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_main_settings));
        // The started intent is checked to target PreferencesActivity and is then reused to build
        // it, so the activity gets the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
        final PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        // click reads its rows from this adapter, so the adapter must exist first.
        Host.waitFor(() -> prefs.getListView().getAdapter() != null);
        return prefs;
    }

    /** Clicks the preference's row in the settings list. */
    private static void click(PreferencesActivity prefs, String key) throws Exception {
        ListView list = prefs.getListView();
        // Every row whose key matches is clicked, not only the first; a key with no row clicks
        // nothing, and the test then fails at its later asserts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) list.performItemClick(null, i, i);
        }
        // An always-true condition makes waitFor a single looper pass, which runs the work the
        // click posted.
        Host.waitFor(() -> true);
    }

    @Test
    public void folderChooserBrowsesMakesAFolderAndOkSavesIt() throws Exception {
        // Canonical form, so the expected path strings have no symlink or relative parts.
        final File saved = new File(Environment.getExternalStorageDirectory(), "Saved").getCanonicalFile();
        assertTrue(new File(saved, "Inner").mkdirs());
        // commit, not apply, so the folder is stored before the settings open and the chooser
        // starts there.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preferenceDownloadFolder", saved.getPath()).commit();
        PreferencesActivity prefs = openSettings();

        click(prefs, "preferenceDownloadFolder");
        final AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's custom title holds the current path as child 0 and a new-folder button as
        // child 1.
        LinearLayout title = (LinearLayout) shadowOf(chooser).getCustomTitleView();
        final TextView path = (TextView) title.getChildAt(0);
        assertEquals(saved.getPath(), path.getText().toString());
        shadowOf(chooser).clickOnItem(1); // the entries are "..", "Inner"
        assertEquals(saved + "/Inner", path.getText().toString());
        // Back inside the chooser goes up one level instead of closing it; true means the dialog
        // consumed the key.
        assertTrue(chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(saved.getPath(), path.getText().toString());

        title.getChildAt(1).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("New");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the name dialog's OK, the folder is made on disk and the chooser moves into it.
        Host.waitFor(() -> path.getText().toString().equals(saved + "/New"));
        assertTrue(new File(saved, "New").isDirectory());

        // Only the chooser's OK stores the browsed folder; both the preference value and its
        // summary change.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !chooser.isShowing());
        assertEquals(saved + "/New", PreferenceManager.getDefaultSharedPreferences(prefs).getString("preferenceDownloadFolder", null));
        assertEquals(saved + "/New", prefs.findPreference("preferenceDownloadFolder").getSummary().toString());

        prefs.findViewById(R.id.buttonPreferencesClose).performClick();
        assertTrue(prefs.isFinishing());
    }

    @Test
    public void clearCacheEmptiesBothCacheDirs() throws Exception {
        PreferencesActivity prefs = openSettings();
        File image = new File(AppUtils.getBitmapCacheDir(prefs), "old-image");
        File other = new File(AppUtils.getCommonCacheDir(prefs), "old-file");
        // Only the bitmap cache dir is created here; createNewFile for other needs the common
        // cache dir to exist already.
        image.getParentFile().mkdirs();
        // && stops at the first failure, so other is made only when image was.
        assertTrue(image.createNewFile() && other.createNewFile());

        click(prefs, "preferenceClearCache");
        assertFalse(image.exists());
        assertFalse(other.exists());
        assertEquals(prefs.getString(R.string.toast_clearcache_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qualitySettingsWarnOnlyWhenSwitchedOn() throws Exception {
        PreferencesActivity prefs = openSettings();
        for (String key : new String[] {"preferenceQualityImages", "preferenceQualityVideos"}) {
            // The latest dialog before the clicks is kept, so assertSame proves that switching off
            // showed nothing new.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            click(prefs, key); // on (the default) to off
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
            click(prefs, key); // off to on
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            // Switching back on must open a new dialog, and it must carry the high quality warning
            // title.
            assertNotSame(before, warning);
            assertEquals(prefs.getString(R.string.dialog_hqwarning_title), shadowOf(warning).getTitle().toString());
        }
    }

    @Test
    public void helpMailShareAppAndRateStartTheirIntents() throws Exception {
        PreferencesActivity prefs = openSettings();
        click(prefs, "preferenceHelpMail");
        // The started intent is a chooser; the mail intent it offers sits in its EXTRA_INTENT.
        Intent mail = shadowOf(prefs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        click(prefs, "preferenceShareApp");
        Intent share = shadowOf(prefs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must carry the app's link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/app"));

        // No store app here: its toast, and the settings close.
        click(prefs, "preferenceRateApp");
        assertNull(shadowOf(prefs).getNextStartedActivity());
        assertEquals(prefs.getString(R.string.toast_rateapp_error), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionOpensThePagesAndTheCredits() throws Exception {
        PreferencesActivity prefs = openSettings();
        click(prefs, "preferenceAbout");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(prefs).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0 (1)", ((TextView) about.findViewById(R.id.textViewAboutVersion)).getText().toString());

        // Each pair is a button id and the string id of the URL that this button must open with
        // ACTION_VIEW.
        int[][] pages = {{R.id.imageButtonAboutSocialWebsite, R.string.about_website_url},
                {R.id.imageButtonAboutSocialFacebook, R.string.about_facebook_url},
                {R.id.imageButtonAboutAboutLogo, R.string.about_logo_url}};
        for (int[] page : pages) {
            about.findViewById(page[0]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(about.getString(page[1]), intent.getDataString());
        }

        // Tapping the credits text opens a dialog whose title and message come from string
        // resources.
        about.findViewById(R.id.textViewAboutAboutCredits).performClick();
        AlertDialog credits = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.dialog_credits_title), shadowOf(credits).getTitle().toString());
        assertEquals(about.getString(R.string.dialog_credits_msg), shadowOf(credits).getMessage().toString());
    }
}

/*
 * Runs one Robolectric pass of the launcher screen with no asserts. It brings up MainActivity
 * against the shared feed server and waits until rows are laid out and images have had time to
 * load. It then prints the action bar title, the visible menu items, each row's title and author
 * and any dialog that is showing. Last, it renders the window into a PNG.
 */
package com.renrator.thuglifevideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrator.thuglifevideos.activities.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (see README): runs the app's launcher screen against the stand-in server, prints what
 * it shows and writes a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Host.server();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listViewMainPosts);
        Host.waitFor(() -> list.getChildCount() > 0);
        // The sleep gives loads running off the main thread time to finish; the idle pass after it
        // delivers their results to the views.
        Thread.sleep(1500);
        Host.waitFor(() -> true);

        System.out.println("Screen: " + main.getSupportActionBar().getTitle());
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.textViewPostTitle)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.textViewPostAuthor)).getText());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("Dialog: " + shadowOf(dialog).getTitle());

        View root = main.getWindow().getDecorView().getRootView();
        // Width and height come from the laid-out decor view; createBitmap throws if either is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels need the native graphics mode set on the class.
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist there or
        // the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}

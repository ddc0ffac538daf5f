/*
 * Shared test helpers. A single FeedServer is kept in a static field and started lazily on the
 * port parsed from the app's base_url string, and every test in the run reuses it until stopServer
 * drops it. waitFor drains the Robolectric main looper before each check, so callbacks the app
 * posted have run.
 */
package com.renrator.thuglifevideos;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubhost.FeedServer;

/** Test helpers: the stand-in server, started once on the base_url port, and waiting on the main looper. */
public class Host {

    private static FeedServer server;

    public static synchronized FeedServer server() throws Exception {
        if (server == null) {
            server = FeedServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        }
        return server;
    }

    /** Stops the server; the next server() call starts a new one. */
    public static synchronized void stopServer() {
        // Needs a running server: with none started, server is null here.
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}

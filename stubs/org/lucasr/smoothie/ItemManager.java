// Stand-in for the smoothie library's item manager (built by org.lucasr.smoothie.k): small working
// replacement, not the original.
package org.lucasr.smoothie;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills the rows of an AsyncListView through the item loader: from memory at once, otherwise on a
 * thread pool, and loads the rows below the visible ones ahead of time.
 */
public final class ItemManager {
    private final p loader;
    private final int preloadCount;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // The position each row view currently shows; touched on the UI thread only.
    private final Map<View, Integer> positions = new WeakHashMap<View, Integer>();
    private final Set<Object> preloaded = new HashSet<Object>();
    private boolean preloadPosted;

    ItemManager(p loader, int preloadCount, int threadPoolSize) {
        this.loader = loader;
        this.preloadCount = preloadCount;
        this.executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Called for every row the list shows, after the adapter bound it.
     */
    void bind(final AbsListView list, final Adapter adapter, final View view, final int position) {
        positions.put(view, position);
        final Object params = loader.b(adapter, position);
        Object result = loader.a(params);
        if (result != null) {
            loader.a(view, result, true);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Object loaded = loader.b(params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The row may have been recycled for another position meanwhile.
                            Integer shown = positions.get(view);
                            if (shown != null && shown == position) {
                                loader.a(view, loaded, false);
                            }
                        }
                    });
                }
            });
        }
        if (preloadCount > 0 && !preloadPosted) {
            // Runs once the layout pass is over, when the last visible position is known.
            preloadPosted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    preloadPosted = false;
                    preload(list, adapter);
                }
            });
        }
    }

    private void preload(AbsListView list, Adapter adapter) {
        int last = list.getLastVisiblePosition();
        int end = Math.min(last + preloadCount, adapter.getCount() - 1);
        for (int i = last + 1; i <= end; i++) {
            final Object params = loader.b(adapter, i);
            if (params != null && preloaded.add(params) && loader.a(params) == null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The loader keeps the result in its memory level for when the row shows.
                        loader.b(params);
                    }
                });
            }
        }
    }
}

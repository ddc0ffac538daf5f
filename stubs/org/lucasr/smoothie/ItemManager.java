// Stand-in for the smoothie library's item manager and its builder (org.lucasr.smoothie.ItemManager):
// small working replacement, not the original.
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
    private final ItemLoader loader;
    private final int preloadCount;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // The position each row view currently shows; touched on the UI thread only.
    private final Map<View, Integer> positions = new WeakHashMap<View, Integer>();
    private final Set<Object> preloaded = new HashSet<Object>();
    private boolean preloadPosted;

    ItemManager(ItemLoader loader, int preloadCount, int threadPoolSize) {
        this.loader = loader;
        this.preloadCount = preloadCount;
        this.executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Called for every row the list shows, after the adapter bound it.
     */
    void bind(final AbsListView list, final Adapter adapter, final View view, final int position) {
        positions.put(view, position);
        final Object params = loader.getItemParams(adapter, position);
        Object result = loader.loadItemFromMemory(params);
        if (result != null) {
            loader.displayItem(view, result, true);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Object loaded = loader.loadItem(params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The row may have been recycled for another position meanwhile.
                            Integer shown = positions.get(view);
                            if (shown != null && shown == position) {
                                loader.displayItem(view, loaded, false);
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
            final Object params = loader.getItemParams(adapter, i);
            if (params != null && preloaded.add(params) && loader.loadItemFromMemory(params) == null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The loader keeps the result in its memory level for when the row shows.
                        loader.loadItem(params);
                    }
                });
            }
        }
    }

    /**
     * Builds an ItemManager around an item loader: setPreloadItemsEnabled turns loading ahead on or
     * off, setPreloadItemsCount sets how many rows below the visible ones are loaded ahead,
     * setThreadPoolSize the number of loader threads.
     */
    public static class Builder {
        private final ItemLoader loader;
        private boolean preload = false;
        private int preloadCount = 4;
        private int threadPoolSize = 2;

        public Builder(ItemLoader loader) {
            this.loader = loader;
        }

        public Builder setPreloadItemsEnabled(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setPreloadItemsCount(int preloadCount) {
            this.preloadCount = preloadCount;
            return this;
        }

        public Builder setThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public ItemManager build() {
            return new ItemManager(loader, preload ? preloadCount : 0, threadPoolSize);
        }
    }
}

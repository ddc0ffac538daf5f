// Stand-in for the smoothie library's item manager builder (org.lucasr.smoothie.k): small working
// replacement, not the original.
package org.lucasr.smoothie;

/**
 * Builds an ItemManager around an item loader: a(boolean) turns loading ahead on or off, a(int)
 * sets how many rows below the visible ones are loaded ahead, b(int) the number of loader threads.
 */
public class k {
    private final p loader;
    private boolean preload = false;
    private int preloadCount = 4;
    private int threadPoolSize = 2;

    public k(p loader) {
        this.loader = loader;
    }

    public k a(boolean preload) {
        this.preload = preload;
        return this;
    }

    public k a(int preloadCount) {
        this.preloadCount = preloadCount;
        return this;
    }

    public k b(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    public ItemManager a() {
        return new ItemManager(loader, preload ? preloadCount : 0, threadPoolSize);
    }
}

// Stand-in for the smoothie library's item loader (org.lucasr.smoothie.ItemLoader): small working
// replacement, not the original.
package org.lucasr.smoothie;

import android.view.View;
import android.widget.Adapter;

/**
 * Loads the content of list rows for an ItemManager: getItemParams gives what to load,
 * loadItemFromMemory returns it from memory (or null), loadItem loads it on a background thread,
 * and displayItem shows it (fromMemory when it came from memory).
 */
public abstract class ItemLoader {

    public abstract Object loadItemFromMemory(Object params);

    public abstract void displayItem(View view, Object result, boolean fromMemory);

    public abstract Object getItemParams(Adapter adapter, int position);

    public abstract Object loadItem(Object params);
}

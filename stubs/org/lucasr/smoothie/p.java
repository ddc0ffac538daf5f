// Stand-in for the smoothie library's item loader (org.lucasr.smoothie.p): small working
// replacement, not the original.
package org.lucasr.smoothie;

import android.view.View;
import android.widget.Adapter;

/**
 * Loads the content of list rows for an ItemManager: b(adapter, position) gives what to load,
 * a(params) returns it from memory (or null), b(params) loads it on a background thread, and
 * a(view, result, immediate) shows it (immediate when it came from memory).
 */
public abstract class p {

    public abstract Object a(Object params);

    public abstract void a(View view, Object result, boolean immediate);

    public abstract Object b(Adapter adapter, int position);

    public abstract Object b(Object params);
}

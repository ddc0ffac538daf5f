// Stand-in for the smoothie library's AsyncListView (org.lucasr.smoothie.AsyncListView): small
// working replacement, not the original.
package org.lucasr.smoothie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows are filled by an ItemManager; set the manager before the adapter.
 */
public class AsyncListView extends ListView {
    private ItemManager itemManager;

    public AsyncListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemManager(ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        if (itemManager == null || adapter == null) {
            super.setAdapter(adapter);
            return;
        }
        // A wrapper without headers passes everything, observers included, to the app's adapter;
        // each row it binds is handed to the manager.
        super.setAdapter(new HeaderViewListAdapter(null, null, adapter) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = adapter.getView(position, convertView, parent);
                itemManager.bind(AsyncListView.this, adapter, view, position);
                return view;
            }
        });
    }
}

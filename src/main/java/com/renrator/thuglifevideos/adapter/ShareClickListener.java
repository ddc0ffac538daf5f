/*
 * Forwards a share-button click to the adapter's listener as onShareClick, passing the row
 * position captured when getView bound the row.
 */
package com.renrator.thuglifevideos.adapter;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    private final int      position;
    final PostAdapter adapter;

    ShareClickListener(PostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onShareClick(position);
    }
}

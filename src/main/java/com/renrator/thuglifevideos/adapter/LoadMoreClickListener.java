/*
 * Forwards a load-more click to the adapter's listener via onLoadMoreClick; no position is passed.
 */
package com.renrator.thuglifevideos.adapter;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final PostAdapter adapter;

    LoadMoreClickListener(PostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onLoadMoreClick();
    }
}

/*
 * Forwards a download-button click to the adapter's listener as onDownloadClick, passing the row
 * position captured when getView bound the row.
 */
package com.renrator.thuglifevideos.adapter;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    private final int      position;
    final PostAdapter adapter;

    DownloadClickListener(PostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDownloadClick(position);
    }
}

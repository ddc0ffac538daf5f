/*
 * Forwards a play-icon click to onPostClick, the same callback an image click uses, passing the
 * row position captured at bind time.
 */
package com.renrator.thuglifevideos.adapter;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    private final int      position;
    final PostAdapter adapter;

    PlayClickListener(PostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPostClick(position);
    }
}

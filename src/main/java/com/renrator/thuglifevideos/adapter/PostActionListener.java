/*
 * Callbacks that PostAdapter's row listeners fire for post, share, download and load-more clicks.
 */
package com.renrator.thuglifevideos.adapter;

public interface PostActionListener {
    void onPostClick(int position);

    void onShareClick(int position);

    void onDownloadClick(int position);

    void onLoadMoreClick();
}

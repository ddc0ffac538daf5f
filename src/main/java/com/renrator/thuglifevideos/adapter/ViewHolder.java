/*
 * Keeps the child views of one inflated post row. PostAdapter looks them up once and stores the
 * holder as the row's tag, so a recycled row reuses them without another findViewById.
 */
package com.renrator.thuglifevideos.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.senab.bitmapcache.CacheableImageView;

public class ViewHolder {

    final PostAdapter adapter;

    /**
     * Written only when the row is first inflated; click listeners take their position from
     * getView, not from this field.
     */
    public int                position;
    public View               divider;
    public TextView           title;
    public TextView           author;
    public CacheableImageView image;
    public LinearLayout       imageContainer;
    public ImageView          playIcon;
    public ImageView          errorIcon;
    public ProgressBar        imageProgress;
    public ImageButton        shareButton;
    public ImageButton        downloadButton;
    public Button             loadMoreButton;
    public ProgressBar        moreProgress;

    public ViewHolder(PostAdapter adapter) {
        this.adapter = adapter;
    }
}

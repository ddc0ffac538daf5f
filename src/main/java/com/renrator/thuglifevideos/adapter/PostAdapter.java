package com.renrator.thuglifevideos.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.model.Post;
import com.renrator.thuglifevideos.download.AppUtils;

import java.util.ArrayList;

import uk.co.senab.bitmapcache.CacheableImageView;

/**
 * Adapter for the list of posts. Each row forwards its clicks to the PostActionListener set
 * through setListener, which must be set before any row can be tapped.
 */
public class PostAdapter extends BaseAdapter {

    PostActionListener  listener;
    private final Context   context;
    private final ArrayList posts;
    private boolean         endReached = false;

    /**
     * Class constructor
     *
     * @param context the context
     * @param posts   the posts
     */
    public PostAdapter(Context context, ArrayList posts) {
        this.posts = posts;
        this.context = context;
    }

    /**
     * Return the number of posts in the list
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be attached before posts arrive.
        return posts == null ? 0 : posts.size();
    }

    /**
     * Return the post at the specified position
     */
    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    /**
     * Return the post as a post object at the specified position
     */
    public Post getPost(int position) {
        // A position at or past the end returns null instead of throwing.
        return position >= posts.size() ? null : (Post) posts.get(position);
    }

    /**
     * Return the id for the post at position
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot, not the post, when the list changes.
        return position;
    }

    /**
     * Clicks are handled by the individual post views
     */
    @Override
    public boolean isEnabled(int position) {
        // Rows never report clicks through the list itself; only the child views set up in getView
        // do.
        return false;
    }

    /**
     * Build the view for the post at the given position
     */
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.post, parent, false);

            holder = new ViewHolder(this);
            // This records the position only when the row is first inflated; recycled rows keep
            // their old value.
            holder.position = position;
            holder.divider = convertView.findViewById(R.id.viewPostTopMargin);
            holder.title = (TextView) convertView.findViewById(R.id.textViewPostTitle);
            holder.author = (TextView) convertView.findViewById(R.id.textViewPostAuthor);
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.linearLayoutPostImage);
            holder.image = (CacheableImageView) convertView.findViewById(R.id.imageViewPostImage);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.imageViewPostPlay);
            holder.errorIcon = (ImageView) convertView.findViewById(R.id.imageViewPostError);
            holder.imageProgress = (ProgressBar) convertView.findViewById(R.id.progressBarPostImage);
            holder.shareButton = (ImageButton) convertView.findViewById(R.id.imageButtonPostShare);
            holder.downloadButton = (ImageButton) convertView.findViewById(R.id.imageButtonPostDownload);
            holder.loadMoreButton = (Button) convertView.findViewById(R.id.buttonPostLoadMore);
            holder.moreProgress = (ProgressBar) convertView.findViewById(R.id.progressBarPostMore);

            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous post's state, so every view below must be
            // reset.
            holder = (ViewHolder) convertView.getTag();
        }

        /* Set the basic information */
        final Post post = getPost(position);
        // With no post at this position, title, author and image sizes stay as the recycled row
        // left them.
        if (post != null) {
            holder.title.setText(post.getTitle());
            holder.author.setText(String.format(context.getString(R.string.post_author), post.getAuthor()));

            // The image and its container get separate params objects built from the same post
            // dimensions.
            holder.image.setLayoutParams(AppUtils.createScaledLayoutParams(post.getImageWidth(), post.getImageHeight()));
            holder.imageContainer.setLayoutParams(AppUtils.createScaledLayoutParams(post.getImageWidth(), post.getImageHeight()));
        }

        /* Set the font for Android 5.0+ */
        if (Build.VERSION.SDK_INT >= 21) {
            holder.title.setTypeface(AppUtils.getTypeface());
        }

        /* Reset the image background */
        holder.imageContainer.setBackgroundDrawable(null);
        // The drawable is cleared first, so any background set on the container earlier is dropped
        // before the silver colour goes on.
        holder.imageContainer.setBackgroundResource(R.color.color_silver);

        /* Defaults */
        holder.image.setImageDrawable(null);
        // The image stays hidden and the progress bar stays visible until something outside
        // getView updates this row.
        holder.image.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        holder.errorIcon.setVisibility(View.GONE);
        holder.imageProgress.setVisibility(View.VISIBLE);

        /* If first, show the margin */
        if (position == 0)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);

        /* Set load more button if this is the last item and the end is not reached */
        if (position == getCount() - 1 && !endReached) {
            // For an empty list getCount() - 1 is -1, so no row gets the button.
            holder.loadMoreButton.setVisibility(View.VISIBLE);

            AppUtils.setActionButton(holder.loadMoreButton);
            AppUtils.setProgressBar(holder.moreProgress);
        } else {
            holder.loadMoreButton.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so they carry this row's current position, not the
        // one the recycled view had before.
        holder.playIcon.setOnClickListener(new PlayClickListener(this, position));
        holder.imageContainer.setOnClickListener(new ImageClickListener(this, position));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, position));
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position));
        holder.loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));

        return convertView;
    }

    /**
     * Set the listener that will handle click events
     *
     * @param listener the listener
     */
    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Set whether or not to hide the "load more" button shown on the last item of the list.
     *
     * @param endReached TRUE - doesn't show the "load more" button, FALSE - show the "load more" button
     */
    public void setEndReached(boolean endReached) {
        // Nothing is redrawn here; the new value is read on the next getView for the last row.
        this.endReached = endReached;
    }

}

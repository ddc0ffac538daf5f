package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.view.View;

import com.renrator.thuglifevideos.adapter.PostActionListener;
import com.renrator.thuglifevideos.download.AppUtils;
import com.renrator.thuglifevideos.download.VideoDownloader;

/**
 * Listener to handle actions on search result posts. Opens post details, shares or
 * downloads videos and loads more posts.
 */
class SearchResultsListener implements PostActionListener {

    /**
     * Supplies the post list, context and activity calls; the activity used to build dialogs is
     * held separately in activityRef.
     */
    final SearchActivity activity;
    private final SearchActivity activityRef;


    /**
     * Class constructor
     *
     * @param activity Calling activity
     * @param activityRef Activity used for dialogs
     */
    SearchResultsListener(SearchActivity activity, SearchActivity activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    /**
     * Handler when a post is clicked. Opens the post details.
     *
     */
    @Override
    public void onPostClick(int position) {
        //Open post details
        AppUtils.setCurrentVideo(activity.posts.get(position));
        // The chosen post opens outside random mode, marked as coming from search, so that the
        // details screen steps through the search results.
        AppUtils.setRandomMode(false);
        AppUtils.setFromSearch(true);
        Intent intent = new Intent(activity.context, DetailsActivity.class);
        // The same request code is used when a pending item is opened after new results arrive.
        activity.startActivityForResult(intent, activity.detailsRequestCode);
    }


    /**
     * Share video
     *
     *
     */
    @Override
    public void onShareClick(int position) {
        //Share video link
        AppUtils.shareVideo(activity.context, activity.posts.get(position));
    }


    /**
     * Handler to save video to storage
     *
     */
    @Override
    public void onDownloadClick(int position) {
        //Download video
        VideoDownloader downloader = new VideoDownloader(activity.posts.get(position), activity.context);
        // Download errors are reported in a dialog built on activityRef.
        downloader.setListener(new SearchDownloadCallback(this, activityRef));
        downloader.fetchVideoPage(true);
    }


    /**
     * Handler for load more button click
     *
     */
    @Override
    public void onLoadMoreClick() {
        //Hide button and show progress bar
        if (AppUtils.getActionButton() != null) AppUtils.getActionButton().setVisibility(View.GONE);
        // Both views come from AppUtils and may be null, so each is checked before its visibility
        // changes.
        if (AppUtils.getProgressBar() != null) AppUtils.getProgressBar().setVisibility(View.VISIBLE);
        //Load posts
        activity.loadPage(0);
    }


}

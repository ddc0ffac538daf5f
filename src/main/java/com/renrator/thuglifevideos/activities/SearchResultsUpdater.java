/*
 * Merges newly fetched extra posts into the search list, then opens a post that was requested
 * before it had loaded. It reads and then clears extraPosts and pendingIndex on the activity, so
 * both act as one-shot hand-offs between the loader and this runnable.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.view.View;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.AppUtils;

import org.lucasr.smoothie.AsyncListView;

class SearchResultsUpdater implements Runnable {

    final SearchActivity activity;

    SearchResultsUpdater(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        AsyncListView list = (AsyncListView) activity.findViewById(R.id.listViewSearchPosts);
        list.setVisibility(View.GONE);
        // Clearing extraPosts after the merge makes a repeat run add nothing, so the same posts
        // are never appended twice.
        if (activity.extraPosts != null) {
            activity.posts.addAll(activity.extraPosts);
            activity.adapter.notifyDataSetChanged();
            activity.extraPosts = null;
        }
        list.setVisibility(View.VISIBLE);
        //Check for pending item
        if (activity.pendingIndex >= 0) {
            //Open pending item
            AppUtils.setCurrentVideo(activity.posts.get(activity.pendingIndex));
            AppUtils.setRandomMode(false);
            AppUtils.setFromSearch(true);
            list.setSelection(activity.pendingIndex);
            Intent intent = new Intent(activity.getBaseContext(), DetailsActivity.class);
            activity.startActivityForResult(intent, activity.detailsRequestCode);
            // Resetting to -1 keeps a later run from opening the same post again.
            activity.pendingIndex = -1;
        }
    }

}

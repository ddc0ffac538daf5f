/*
 * Resets the main list and reloads it from page 1. It hides the list, empties the posts and
 * notifies the adapter, then triggers a new load through checkConnectionAndLoad before showing the
 * list again.
 */
package com.renrator.thuglifevideos.activities;

import android.view.View;

import com.renrator.thuglifevideos.R;

import org.lucasr.smoothie.AsyncListView;

class RefreshListRunnable implements Runnable
{
	final MainActivity activity;

	RefreshListRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		final AsyncListView listViewMainPosts = (AsyncListView) activity.findViewById(R.id.listViewMainPosts);
		listViewMainPosts.setVisibility(View.GONE);
		activity.posts.clear();	
		activity.adapter.notifyDataSetChanged();
		activity.page = 1;
		activity.checkConnectionAndLoad();
		listViewMainPosts.setVisibility(View.VISIBLE);
	}
}

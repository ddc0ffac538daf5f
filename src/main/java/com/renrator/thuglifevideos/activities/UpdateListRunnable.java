/*
 * Moves posts waiting in pendingPosts into the displayed list. If a post position was requested
 * earlier, it then opens that post's details screen. pendingPosts and pendingPosition are cleared
 * after use, so running this again adds nothing and opens nothing.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.view.View;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.AppUtils;

import org.lucasr.smoothie.AsyncListView;

class UpdateListRunnable implements Runnable
{
	final MainActivity activity;

	UpdateListRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		final AsyncListView listViewMainPosts = (AsyncListView) activity.findViewById(R.id.listViewMainPosts);
		listViewMainPosts.setVisibility(View.GONE);
		// The list is hidden while the adapter data changes and shown again afterwards.
		if (activity.pendingPosts != null) {
			activity.posts.addAll(activity.pendingPosts);
			activity.adapter.notifyDataSetChanged();
			activity.pendingPosts = null;
		}
		listViewMainPosts.setVisibility(View.VISIBLE);
		// open the details of a post that was requested before the list was filled
		if (activity.pendingPosition >= 0) {
			// pendingPosition must be less than posts.size() here, or get throws
			// IndexOutOfBoundsException.
			AppUtils.setCurrentVideo(activity.posts.get(activity.pendingPosition));
			AppUtils.setRandomMode(false);
			AppUtils.setFromSearch(false);
			listViewMainPosts.setSelection(activity.pendingPosition);
			final Intent i = new Intent(activity.getBaseContext(), DetailsActivity.class);
			activity.startActivityForResult(i, activity.detailsRequestCode);
			activity.pendingPosition = -1;												
		}
	}
}

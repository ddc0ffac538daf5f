/*
 * Routes actions on main-list posts. A click opens the details screen for that post, and share and
 * download act on the post at the given position. Load-more hides the action button, shows the
 * progress bar and fetches another page.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;
import android.view.View;

import com.renrator.thuglifevideos.adapter.PostActionListener;
import com.renrator.thuglifevideos.download.AppUtils;
import com.renrator.thuglifevideos.download.VideoDownloader;

class PostItemListener implements PostActionListener {
		
		final MainActivity activity;
		private final MainActivity context;

		PostItemListener(MainActivity activity, MainActivity context) {
			this.activity = activity;
			this.context = context;
		}

		@Override
		public void onPostClick(int position) {
			// Positions at or beyond posts.size() are ignored. The selected post is handed over
			// through AppUtils' static state, with random and search mode cleared.
			if (position < activity.posts.size()) {
				AppUtils.setCurrentVideo(activity.posts.get(position));
				AppUtils.setRandomMode(false);
				AppUtils.setFromSearch(false);
				final Intent i = new Intent(activity.getContext(), DetailsActivity.class);
				activity.startActivityForResult(i, activity.detailsRequestCode);
			}
		}

		@Override
		public void onShareClick(int position) {
			AppUtils.shareVideo(activity.context, activity.posts.get(position));
		}

		@Override
		public void onDownloadClick(int position) {
			VideoDownloader d = new VideoDownloader(activity.posts.get(position), activity.context);
			// Download failures are reported through DownloadErrorCallback, which shows an alert
			// on the main activity.
			d.setListener(new DownloadErrorCallback(PostItemListener.this, context));
			d.fetchVideoPage(true);
		}

		@Override
		public void onLoadMoreClick() {
			if (AppUtils.getActionButton() != null) {
				AppUtils.getActionButton().setVisibility(View.GONE);
			}
			if (AppUtils.getProgressBar() != null) {
				AppUtils.getProgressBar().setVisibility(View.VISIBLE);
			}
			// Mode 0 fetches without the progress dialog that PostResponseHandler dismisses only
			// for modes above 0.
			activity.fetchPage(0);
		}
	}

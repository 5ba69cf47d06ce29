/*
 * Keeps VideoViewerActivity's playback fields in step with its ViewPager. Selecting a page loads
 * that item's duration and resets the player fields. Scrolling updates the selected icon, stops
 * any active playback and refreshes progress. Image loading runs only while the pager is idle.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;

final class PagerPageListener implements ViewPager.OnPageChangeListener {
	private VideoViewerActivity activity;

	PagerPageListener(VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		MediaItem item = activity.adapter.source.getItem(activity.adapter.ids[position]);
		if (item != null) {
			activity.duration = (int) item.duration;
			// duration is treated as milliseconds and divided by 1000 for formatting; e.g. 125000
			// shows as 2:05.
			activity.durationView.setText(DateUtils.formatElapsedTime(activity.duration / 1000));

			activity.mediaPlayer = null;
			activity.videoError = false;
			activity.sourceSet = false;
		}

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		ImageView selectedView = (ImageView) activity.findViewById(R.id.selected_icon);
		if (selectedView != null) {
			selectedView.setSelected(activity.adapter.selectedIds.contains(activity.adapter.ids[position]));
		}

		// sourceSet is cleared by onPageSelected, so playback is stopped only once a source was
		// set for the current page.
		if (activity.sourceSet) {
			activity.videoView.stopPlayback();
			activity.stopPlayback();
		}

		if (activity.progressBar.getProgress() != 0) {
			activity.updateProgress();
		}

	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// image loading only runs while the pager is idle
		if (state == 0) {
			activity.imageLoader.resume();
			return;
		}
		activity.imageLoader.pause();
	}

}

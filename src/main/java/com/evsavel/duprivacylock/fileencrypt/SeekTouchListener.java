/*
 * Lets a touch on the seek view move the video to the matching point, where the touch x over
 * screen width, times duration, gives the target. Nothing happens once a video error is flagged.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.MotionEvent;
import android.view.View;

final class SeekTouchListener implements View.OnTouchListener {
	private VideoViewerActivity activity;

	SeekTouchListener(VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		if (!activity.videoError) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN || (action & MotionEvent.ACTION_MOVE) != 0) {
				ev.getX();
				activity.prepareVideo();
				if (!activity.videoError) {
					// E.g. x 540 on a 1080-wide screen with duration 60000 seeks to 30000.
					int newPosition = (int) (activity.duration * (ev.getX() / activity.screenWidth));
					activity.videoView.seekTo(newPosition);
					activity.updateProgress();
					if (activity.state == PlaybackState.STOPPED) {
						activity.state = PlaybackState.PAUSED;
					}
				}
				return true;
			}
		}
		return false;
	}

}

/*
 * Reacts to a broadcast whose integer extra "state" is 0: if the viewer's video is playing at that
 * moment, it calls the same handler a play-button tap would, passing that button.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AudioStateReceiver extends BroadcastReceiver {
	private VideoViewerActivity activity;

	AudioStateReceiver(VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int state = intent.getExtras().getInt("state");
		if (state == 0 && activity.videoView.isPlaying()) {
			activity.onPlayClicked(activity.playButton);
		}
	}
}

/*
 * Playback states of the video viewer; seeking from STOPPED moves it to PAUSED.
 */
package com.evsavel.duprivacylock.fileencrypt;

enum PlaybackState {
	STOPPED, PAUSED, PLAYING;
}

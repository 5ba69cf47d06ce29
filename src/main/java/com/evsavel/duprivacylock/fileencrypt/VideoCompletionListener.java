/*
 * Puts the video viewer back into its stopped state when playback reaches the end.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.media.MediaPlayer;

final class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private VideoViewerActivity activity;

  VideoCompletionListener(VideoViewerActivity activity2)
  {
    activity = activity2;
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    activity.stopPlayback();
  }
}

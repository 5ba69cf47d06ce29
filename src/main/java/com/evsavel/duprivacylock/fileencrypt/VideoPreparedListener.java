/*
 * When a video is ready, sizes the progress bar, starts the progress ticker and shows the total
 * duration.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.media.MediaPlayer;
import android.text.format.DateUtils;

final class VideoPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  private VideoViewerActivity activity;

  VideoPreparedListener(VideoViewerActivity activity2)
  {
    activity = activity2;
  }

  @Override
  public final void onPrepared(MediaPlayer player)
  {
    // Max is duration minus one, so positions from 0 to duration-1 ms map onto the bar.
    activity.progressBar.setMax(player.getDuration() - 1);
    activity.progressHandler.sendMessageDelayed(activity.progressHandler.obtainMessage(2), 100L);
    // Stored so that a play press in the PAUSED state can resume this player.
    activity.mediaPlayer = player;
    // The duration in ms becomes whole seconds, so 65400 ms is shown as 01:05.
    activity.durationView.setText(DateUtils.formatElapsedTime(player.getDuration() / 1000));
  }
}

/*
 * On a playback error, resets the viewer and opens the current page's file in whatever external
 * app handles video/mp4.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

final class VideoErrorListener
  implements MediaPlayer.OnErrorListener
{
  private VideoViewerActivity activity;

  VideoErrorListener(VideoViewerActivity activity2)
  {
    activity = activity2;
  }

  @Override
  public final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
  {
    activity.stopPlayback();
    // With mediaPlayer cleared, a later play press in the PAUSED state falls back to stopPlayback.
    activity.mediaPlayer = null;
    activity.videoError = true;

    File source = new File(activity.adapter.source.getItem(activity.adapter.ids[activity.viewPager.getCurrentItem()]).path);

    Uri fileUri = Uri.fromFile(source);
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setDataAndType(fileUri, "video/mp4");
    activity.startActivity(intent);
    // Returning true marks the error as handled, so MediaPlayer does not also call the completion
    // listener.
    return true;
  }
}

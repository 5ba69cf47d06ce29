/*
 * Drives the video progress ticker: message code 2 refreshes the progress views and, while the
 * video plays, schedules itself again.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler
  extends Handler
{
  private VideoViewerActivity activity;

  ProgressHandler(VideoViewerActivity activity2)
  {
    activity = activity2;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
      default:
        return;
      case 2:
        int offset = activity.updateProgress();
        // The delay lines ticks up with 500 ms boundaries. At position 1230 ms, 1230 % 500 = 230,
        // so the next tick comes 270 ms later, near 1500.
        if (activity.videoView.isPlaying())
          sendMessageDelayed(obtainMessage(2), 500 - offset % 500);
        break;
    }
  }
}

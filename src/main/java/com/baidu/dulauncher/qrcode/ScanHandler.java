/*
 * Runs the scan-line animation for one ScanFrameView. On SHOW_ANIAMTION it re-posts itself every
 * 300 ms until the view reports it has been laid out. It then sizes the line to the frame width,
 * starts an endless downward sweep over the frame and makes the line visible. Any exception is
 * printed and dropped, so the line simply stays hidden.
 */
package com.baidu.dulauncher.qrcode;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class ScanHandler extends Handler {

  ScanHandler(ScanFrameView scanFrameView) {
    owner = scanFrameView;
  }

  private ScanFrameView owner = null;
  static final int SHOW_ANIAMTION = 128;

  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
      case SHOW_ANIAMTION:
        try {
          // Before the first layout, the frame and child sizes are not final, so the message is
          // retried.
          if (!owner.laidOut) {
            owner.handler.sendEmptyMessageDelayed(SHOW_ANIAMTION, 300);
            break;
          }

          ViewGroup.LayoutParams layoutParams = owner.scanLineView.getLayoutParams();
          layoutParams.width = owner.frame.width();
          owner.scanLineView.setLayoutParams(layoutParams);
          // Clearing any running animation keeps repeated messages from stacking sweeps.
          owner.scanLineView.clearAnimation();

          //扫描线移动动画
          Animation translateAnimation = new TranslateAnimation(
              owner.frame.left,
              owner.frame.left,
              owner.frame.top,
              owner.frame.bottom - owner.scanLineHeight);
          // The sweep goes from frame.top to frame.bottom - scanLineHeight; for example, with top
          // 258, bottom 678 and a 6px line it runs from y=258 to y=672. Each pass lasts 1500 ms
          // after a 100 ms offset and restarts from the top indefinitely, because a repeat count
          // of -1 means infinite.
          translateAnimation.setRepeatMode(Animation.RESTART);
          translateAnimation.setStartOffset(100);
          translateAnimation.setDuration(1500);
          translateAnimation.setRepeatCount(-1);
          owner.scanLineView.setAnimation(translateAnimation);
          translateAnimation.startNow();

          owner.scanLineView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
  }
}

/*
 * A QR scanner viewfinder overlay. It dims everything outside a square frame, draws a nine-patch
 * border around that frame and a hint line below it, and hosts a scan-line image as its only
 * child. The frame rectangle gets placeholder values in the constructor and is recomputed from the
 * real size on every measure. ScanHandler reads frame, laidOut, scanLineView and scanLineHeight to
 * start the line animation once layout has happened. A click finishes the hosting activity.
 */
package com.baidu.dulauncher.qrcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.view.BitmapLoader;
import com.duapps.dulauncher.R;

public final class ScanFrameView extends ViewGroup implements View.OnClickListener {
  static {
      int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};
  }

  private String text;
  /**
   * Intrinsic height of the scan-line drawable. It is used as the child's layout height and to end
   * the animation so the line's bottom edge stops at the frame bottom.
   */
  int scanLineHeight;
  private Context context;
  private Paint textPaint;
  /**
   * Vertical shift added to the frame after it is placed, read from a dimension resource in
   * pixels.
   */
  private int topOffset;
  /**
   * Created at field initialisation so the constructor can already post the first show-animation
   * message.
   */
  Handler handler = new ScanHandler(this);
  //安页扫描框图
  private NinePatchDrawable frameDrawable;

  ImageView scanLineView;
  /**
   * Frame rectangle in this view's pixel coordinates. getFrame returns this same object, so
   * callers see every later recomputation from onMeasure.
   */
  Rect frame;
  /**
   * Set once onLayout has run. ScanHandler keeps re-posting until this is true.
   */
  boolean laidOut = false;

  private Paint overlayPaint;

  private String deviceModel;

  public ScanFrameView(Context context) {
      this(context, null);
  }

  public ScanFrameView(Context context, AttributeSet attrs) {
      super(context, attrs);

      this.context = context;
      this.setWillNotDraw(false);

      frame = new Rect();

      new Paint();
      new Paint();

      overlayPaint = new Paint();
      textPaint = new Paint();

      textPaint.setAntiAlias(true);
      textPaint.setColor(getResources().getColor(R.color.scan_code_text_color));

      text = context.getString(R.string.scan_code_hint);

      topOffset = (int)getResources().getDimension(R.dimen.scan_code_icon_margin);

      // ARGB black with alpha 0x33, a light tint over the area outside the frame.
      overlayPaint.setColor(0x33000000);

      deviceModel = android.os.Build.MODEL;

      Bitmap bmp = BitmapLoader.getBitmap(getContext(),
        R.drawable.qrcode_scan_frame9);
      // The bitmap's own nine-patch chunk gives the stretchable regions, so the border scales to
      // any frame size.
      NinePatch patch = new NinePatch(bmp, bmp.getNinePatchChunk(), null);

      frameDrawable = new NinePatchDrawable(getContext().getResources(), patch);

      DisplayMetrics metrics = getResources().getDisplayMetrics();
      // Placeholder frame for a 480x800 area. For example, at density 2.0 the side is 420px, so
      // left=(480-420)/2=30, right=450, top=(800-420)*0.3=114 and bottom=534, before topOffset is
      // added. onMeasure replaces these values.
      float defaultFrameSizePx = 210.0f * metrics.density;

      frame.left = (int) ((480.0f - defaultFrameSizePx) / 2);
      frame.right = (int) (frame.left + defaultFrameSizePx);
      frame.top = (int) ((800.0f - defaultFrameSizePx) * 0.3f);
      frame.bottom = (int) (frame.top + defaultFrameSizePx);

      frame.offset(0, topOffset);

      // The scan line starts hidden. The handler message posted 500 ms later makes it visible and
      // animates it.
      scanLineView = new ImageView(context);
      Drawable bd = context.getResources().getDrawable(R.drawable.qrcode_scan_colorline2);
      scanLineHeight = bd.getIntrinsicHeight();
      scanLineView.setImageDrawable(bd);
      scanLineView.setScaleType(ImageView.ScaleType.FIT_XY);
      LayoutParams lp = new LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      addView(scanLineView, lp);
      scanLineView.setVisibility(View.GONE);
      handler.sendEmptyMessageDelayed(ScanHandler.SHOW_ANIAMTION, 500);
  }

  /**
   * Returns the live rectangle, not a copy.
   */
  public final Rect getFrame() {
      return frame;
  }

  @Override
  public final void onClick(View v) {
      ((Activity)context).finish();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      final int width = MeasureSpec.getSize(widthMeasureSpec);
      final int height = MeasureSpec.getSize(heightMeasureSpec);

      DisplayMetrics metrics = getResources().getDisplayMetrics();
      float defaultFrameSizePx ;
      // The frame side is 210dp, or 140dp on API levels below 8 and on models whose name contains
      // either listed string.
      if(Build.VERSION.SDK_INT>=8 && !deviceModel.contains("5830i") && !deviceModel.contains("S5360")){
          defaultFrameSizePx = 210.0f * metrics.density;
      }else{
          defaultFrameSizePx = 140.0f * metrics.density;
      }

      // Centred horizontally, and placed at 30% of the free vertical space rather than centred.
      // For example, 720x1280 at density 2 gives a 420px side: left=150, right=570,
      // top=(1280-420)*0.3=258, bottom=678, then topOffset is added.
      frame.left = (int) ((width - defaultFrameSizePx) / 2);
      frame.right = (int) (frame.left + defaultFrameSizePx);
      frame.top = (int)((height - defaultFrameSizePx) * 0.3f);
      frame.bottom = (int) (frame.top + defaultFrameSizePx);

      frame.offset(0, topOffset);
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
      //扫描动画初始位置
      scanLineView.layout(0, 0, frame.right - frame.left, scanLineHeight);
      // The scan line is laid out at the origin with the frame's width. Its on-screen position
      // over the frame comes entirely from the translate animation started by ScanHandler.
      laidOut = true;
  }

  @Override
  public final void onDraw(Canvas canvas) {
      if (frame == null) {
          return;
      }

      DisplayMetrics metrics = getResources().getDisplayMetrics();

      // Four dimming rectangles surround the frame: a full-width band above it, left and right
      // strips, and a full-width band below it. The right and bottom edges start one pixel past
      // frame.right and frame.bottom.
      canvas.drawRect(0, 0, getMeasuredWidth(), frame.top, overlayPaint);
      canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, overlayPaint);
      canvas.drawRect(frame.right + 1, frame.top, getMeasuredWidth(),
          frame.bottom + 1, overlayPaint);
      canvas.drawRect(0, frame.bottom + 1, getMeasuredWidth(),
          getMeasuredHeight(), overlayPaint);

      // The border extends 5px beyond the frame on the left, top and right, and 6px below it.
      frameDrawable.setBounds(frame.left - 5, frame.top - 5, frame.right + 5, frame.bottom + 6);
      frameDrawable.draw(canvas);

      // Paint settings are reapplied on every draw: 18dp text centred on the view's horizontal
      // middle.
      textPaint.setTextSize(18.0f * metrics.density);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setAlpha(160);
      textPaint.setColor(Color.WHITE);
      // frame.height() + frame.top equals frame.bottom, so the text baseline sits below the frame
      // by the amount v.a returns for frame.top - topOffset and this paint.
      int rectHeight = frame.height() + frame.top + (int) android.support.v4.app.v.a(frame.top - topOffset,textPaint);
      canvas.drawText(text, getMeasuredWidth() / 2, rectHeight, textPaint);
  }
}

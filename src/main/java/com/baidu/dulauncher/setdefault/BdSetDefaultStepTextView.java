/*
 * Step text view for the set-default guide. It builds a second TextView from the same XML
 * attributes and style, and passes its own measure specs, layout bounds, layout params and drawing
 * on to that view, so the second view's content is painted over this one's. All of that is skipped
 * in edit mode, where only the plain TextView is used.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.R;

/**
 * 接入引导的步骤文字
 */
public class BdSetDefaultStepTextView extends TextView {

  public BdSetDefaultStepTextView(final Context context) {
    this(context, null);
  }

  public BdSetDefaultStepTextView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BdSetDefaultStepTextView(final Context context, final AttributeSet attrs,
                                  final int defStyle) {
    super(context, attrs, defStyle);

    if (!isInEditMode()) {
      // Created with the application context but the same attributes and default style, so it is
      // styled from the same XML.
      overlayView = new TextView(LauncherApplication.getAppContext(), attrs, defStyle);

      overlayView.setGravity(getGravity());
      overlayView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      setBackgroundResource(R.drawable.set_default_step_text_bg);
      // The app-wide typeface and background are applied to this view only, not to overlayView.
      this.setTypeface(AppSettings.getInstance().getTypeface());
    }
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    if (!isInEditMode()) {
      // Drawn after this view's own content, so the overlay's text lies on top.
      overlayView.draw(canvas);
    }
  }

  @Override
  protected void onLayout(final boolean changed, final int left, final int top,
                          final int right, final int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!isInEditMode()) {
      // Given exactly the bounds this view received.
      overlayView.layout(left, top, right, bottom);
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (!isInEditMode()) {
      // Measured with the same specs so both views end up the same size.
      overlayView.measure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public void setLayoutParams(final ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
    if (!isInEditMode()) {
      // Both views share the same LayoutParams object.
      overlayView.setLayoutParams(params);
    }
  }

  // ---- Member variables ----
  // Inner text view built from the same attributes; measured, laid out and drawn along with this one
  private TextView overlayView = null;
}

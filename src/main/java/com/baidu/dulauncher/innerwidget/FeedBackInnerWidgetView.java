/*
 * A BubbleTextView that shows a feedback icon and label and opens the launcher's feedback screen
 * when clicked. The static inflate builds it from a layout, and onFinishInflate then sets the
 * icon, description, label, padding and typeface from AppSettings. The ProgressController methods
 * are mostly fixed: getProgress always returns 6, the animation and reset calls do nothing, and
 * only setProgress has an effect, on the text colour.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import android.support.v4.app.v;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BubbleTextView;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherConfig;
import com.baidu.dulauncher.innerwidget.R;
import com.duapps.dulauncher.TouchUtils;

public class FeedBackInnerWidgetView extends BubbleTextView implements View.OnClickListener, View.OnLongClickListener,
        ProgressController {

    public FeedBackInnerWidgetView(Context context) {
        this(context, null);
    }

    public FeedBackInnerWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackInnerWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // setCompoundDrawables draws only drawables whose bounds are already set, so
        // TouchUtils.setIconBounds has to run first.
        Drawable d = v.i(R.drawable.i18n_feedback_icon);
        TouchUtils.setIconBounds(d);
        setCompoundDrawables(null, d, null, null);
        String resc = getContext().getString(R.string.i18n_feedback);
        setContentDescription(resc);

        LauncherConfig config = AppSettings.getInstance().getProfile().getConfig();
        setCompoundDrawablePadding(config.drawablePadding);
        setText(getResources().getString(R.string.i18n_feedback_label));
        setTypeface(AppSettings.getInstance().getTypeface());
        setOnClickListener(this);
    }

    public static FeedBackInnerWidgetView inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent, so the caller must add the returned view to a
        // container itself. The cast throws if the layout's root is not this class.
        FeedBackInnerWidgetView root = (FeedBackInnerWidgetView) inflater.inflate(R.layout.i18n_message_widget, null);
        return root;
    }

    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }

    @Override
    public final int getProgress() {
        return 6;
    }

    @Override
    public final void setProgress(int progress) {
        // Progress 0 selects the undownload text colour resource and 1 selects the downloading
        // one. Any other value, for example 6, passes colour 0 to setTextColor.
        final int d = progress == 0 ? v.e(R.color.download_app_progress_undownload_text_color)
                : 0;
        final int color = progress == 1 ? v.e(R.color.download_app_progress_downloading_text_color)
                : d;
        setTextColor(color);
    }

    @Override
    public final void startAnimation() {
    }

    @Override
    public final void stopAnimation() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public void onClick(View v) {
        Launcher.getInstance().openFeedback();
    }
}

/*
 * A launcher icon-style view that opens a pinned gallery activity when tapped and logs a usage
 * event. onFinishInflate sets its top icon, label, typeface, padding and content description, and
 * registers itself as its own click listener; create() inflates it from its layout. Its
 * ProgressController methods run no animation; only setProgress has an effect, recolouring the
 * label.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.v;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.BubbleTextView;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApp;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.TouchUtils;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

public class DuPrivacyWidgetView extends BubbleTextView implements OnClickListener, OnLongClickListener, ProgressController {
    public DuPrivacyWidgetView(Context context) {
        this(context, null);
    }

    public DuPrivacyWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuPrivacyWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Drawable icon = v.i(R.drawable.iconback2);
        TouchUtils.setIconBounds(icon);
        setCompoundDrawables(null, icon, null, null);
        setContentDescription(getContext().getString(R.string.duprivacy_widget_description));
        setCompoundDrawablePadding(LauncherApp.getInstance().getGrid().getCellSize().iconPadding);
        setText(getResources().getString(R.string.icon_duprivacy_name));
        setTypeface(LauncherApp.getInstance().getTypeface());
        setOnClickListener(this);
    }

    public static DuPrivacyWidgetView create(Context context) {
        // The layout's root must be a DuPrivacyWidgetView or the cast throws ClassCastException.
        return (DuPrivacyWidgetView) LayoutInflater.from(context).inflate(R.layout.duprivacy_widget_view, null);
    }

    public boolean onLongClick(View v) {
        return performLongClick();
    }

    public final boolean isRunning() {
        return false;
    }

    public final void reset() {
    }

    /**
     * Step 0 gives the off colour and step 1 the on colour; any other step gives colour 0, which
     * is fully transparent, so the label disappears.
     */
    public final void setProgress(int step) {
        int color = 0;
        if (step == 1) {
            color =  v.e(R.color.deskwidget_toggle_view_on_bg);
        }
        setTextColor(step == 0?  v.e(R.color.deskwidget_toggle_view_off_bg): color);
    }

    public final void startAnimation() {
    }

    public final int getProgress() {
        return 15;
    }

    public final void stopAnimation() {
    }

    @Override
    public void onClick(View v) {
        // The explicit component makes the intent go to that activity whatever its action; it is
        // built and started with the Launcher instance rather than this view's context, and the
        // event is sent with no values.
        Intent intent = new Intent("com.evsavel.duprivacylock.allvideos");
        ComponentName component = new ComponentName(Launcher.getInstance(), PinnedCustomGalleryActivity.class);
        intent.setComponent(component);
        Launcher.getInstance().startActivity(intent);
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("310003", new String[0]);
    }
}

package com.baidu.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.dulauncher.R;

/**
 * The header or footer shown while pulling: a loading image and a label that follows the state.
 */
public class LoadingLayout extends LinearLayout {

    private final ImageView image;
    private final TextView label;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        image.setImageResource(R.drawable.pull_to_refresh_loading);
        addView(image);
        label = new TextView(context);
        label.setPadding(12, 0, 0, 0);
        addView(label);
        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        label.setText(pullLabel);
    }

    public void setLoadingDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    public void setTextTypeface(Typeface typeface) {
        label.setTypeface(typeface);
    }

    public void setPullLabel(CharSequence text) {
        pullLabel = text;
    }

    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    public CharSequence getLabel() {
        return label.getText();
    }

    final void show(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                label.setText(releaseLabel);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                label.setText(refreshingLabel);
                break;
            default:
                label.setText(pullLabel);
                break;
        }
    }
}

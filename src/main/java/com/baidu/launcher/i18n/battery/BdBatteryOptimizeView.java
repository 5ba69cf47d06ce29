/*
 * A layout that, once inflated, wires its inner button to a listener holding this view.
 * openOrInstall starts the package's launch activity when there is one, and otherwise opens its
 * Play Store page through ClipboardUtil.
 */
package com.baidu.launcher.i18n.battery;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.util.ClipboardUtil;
import com.duapps.dulauncher.R;

/**
 * The battery screen's offer of the battery saver app: its button (BatteryOptimizeClickListener)
 * opens the app when it is installed, else its store page.
 */
public class BdBatteryOptimizeView extends LinearLayout {
    public BdBatteryOptimizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here because the child button exists only once the layout's children are inflated;
        // a lookup in the constructor would find nothing.
        findViewById(R.id.battery_optimize_button).setOnClickListener(new BatteryOptimizeClickListener(this));
    }

    /** Opens the app of packageName, or its store page when it is not installed. */
    void openOrInstall(String packageName) {
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity, and either case sends the user to the store.
        Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            getContext().startActivity(launch);
        } else {
            ClipboardUtil.openPlayStore(getContext(), packageName);
        }
    }
}

/*
 * Lays out the chooser window from an AlertParams that a subclass fills in. setupButtonBar stacks
 * the title above the content view in a vertical LinearLayout and makes that layout the activity's
 * content. Either part may be left null, and it is then not added.
 */
package com.alert.dialog.app;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the home-app chooser, shown as an alert-style window: a title over a content view
 * (the platform's resolver layout with its app grid or list and its button bar).
 */
public abstract class ResolverBaseActivity extends Activity {

    /** What the window shows, filled in by the subclass before setupButtonBar. */
    public static class AlertParams {
        public CharSequence title;
        public View contentView;
    }

    /**
     * Final and shared with subclasses, which write its fields. setupButtonBar only reads them, so
     * a later change is not shown until it runs again.
     */
    protected final AlertParams params = new AlertParams();

    /** The chooser offers "always" as well as "just once", so matches carry their filters. */
    public boolean mAlwaysUseOption = true;

    /** Puts the title and the content view on the screen. */
    protected void setupButtonBar() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (params.title != null) {
            TextView titleView = new TextView(this);
            titleView.setText(params.title);
            root.addView(titleView);
        }
        if (params.contentView != null) {
            root.addView(params.contentView);
        }
        setContentView(root);
    }
}

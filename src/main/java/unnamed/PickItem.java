/*
 * Wraps one picker choice and turns it into the picker's result intent. Each of the three
 * constructors fills a different source: the app constructor keeps an intent and a target
 * component, the resolve constructor keeps a package and class pair, and the shortcut constructor
 * keeps only a label. buildIntent uses the first source present, in that order. isCustomWidget and
 * widgetType are public and are never set here; they only add an extra to the result.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.duapps.dulauncher.AppInfo;

/**
 * One entry of a picker: a named shortcut with an icon, an installed app, or a resolved
 * activity. The chosen entry makes the picker's result intent.
 */
public class PickItem {
    public final CharSequence label;
    public final Drawable icon;
    /** One of the launcher's own widgets (1 clock, 3 task killer, 4 search). */
    public boolean isCustomWidget;
    public int widgetType;
    private final String packageName;
    private final String className;
    private final Intent intent;

    /** A shortcut entry: the result carries its name as the shortcut name. */
    public PickItem(Context context, CharSequence label, Drawable icon) {
        this.label = label;
        this.icon = icon;
        this.packageName = null;
        this.className = null;
        this.intent = null;
    }

    public PickItem(Context context, AppInfo app) {
        this.label = app.title;
        // Wrapping the bitmap with the context's resources makes it draw at the screen's density;
        // a missing bitmap leaves the icon null.
        this.icon = app.icon == null ? null : new BitmapDrawable(context.getResources(), app.icon);
        ComponentName cn = app.getTargetComponent();
        this.packageName = cn == null ? null : cn.getPackageName();
        this.className = cn == null ? null : cn.getClassName();
        this.intent = app.intent;
    }

    public PickItem(Context context, PackageManager pm, ResolveInfo info) {
        CharSequence l = info.loadLabel(pm);
        // A null label falls back to the activity's class name, so the entry still has text to
        // sort and show.
        this.label = l == null ? info.activityInfo.name : l;
        this.icon = info.loadIcon(pm);
        this.packageName = info.activityInfo.packageName;
        this.className = info.activityInfo.name;
        this.intent = null;
    }

    /** The result intent: base with this entry's component, or the shortcut name for a shortcut (and a launcher widget's kind). */
    public Intent buildIntent(Intent base) {
        // The copy means the caller's intent is never changed; a null base starts from an empty
        // intent.
        Intent result = base == null ? new Intent() : new Intent(base);
        if (intent != null && intent.getComponent() != null) {
            result.setComponent(intent.getComponent());
        } else if (packageName != null && className != null) {
            result.setClassName(packageName, className);
        } else {
            // The shortcut constructor always ends here, e.g. label "Work" gives
            // EXTRA_SHORTCUT_NAME "Work"; a null label puts a null name.
            result.putExtra(Intent.EXTRA_SHORTCUT_NAME, label == null ? null : label.toString());
        }
        if (isCustomWidget) {
            result.putExtra("widgetType", widgetType);
        }
        return result;
    }
}

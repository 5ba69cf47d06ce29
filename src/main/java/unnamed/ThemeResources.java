/*
 * Resolves drawable names through Resources.getIdentifier, trying the applied theme's package
 * first and the launcher's package second. getThemeDrawable and getThemeIcon are plain aliases of
 * getDrawable, while getIconInfo looks only at the theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.launcher.i18n.theme.ThemeManager;

/**
 * Drawables by name: from the applied theme package when it has one of that name, else from the
 * launcher's own resources; null when neither has it.
 */
public final class ThemeResources {
    private ThemeResources() {
    }

    private static Drawable find(Resources res, String pkg, String name) {
        // A missing Resources object or package name means no lookup rather than an error.
        if (res == null || pkg == null) {
            return null;
        }
        int id = res.getIdentifier(name, "drawable", pkg);
        // getIdentifier returns 0 for an unknown name, and that becomes null here instead of a
        // failed resource lookup.
        return id == 0 ? null : res.getDrawable(id, null);
    }

    /** Only the applied theme's drawable; null with the default theme. */
    public static Drawable getDrawableFromTheme(Context context, String name) {
        ThemeManager theme = ThemeManager.getInstance();
        // A theme without a context has no package name to search, so it is treated as no theme.
        if (theme.isDefaultTheme() || theme.getContext() == null) {
            return null;
        }
        return find(theme.getThemeResources(), theme.getContext().getPackageName(), name);
    }

    public static Drawable getDrawable(Context context, String name) {
        Drawable d = getDrawableFromTheme(context, name);
        return d != null ? d : find(context.getResources(), context.getPackageName(), name);
    }

    public static Drawable getThemeDrawable(Context context, String name) {
        return getDrawable(context, name);
    }

    public static Drawable getThemeIcon(Context context, String name) {
        return getDrawable(context, name);
    }

    /** The theme's icon for an app, named after its package with '.' as '_'. */
    public static ThemeIconInfo getIconInfo(Context context, String name) {
        Drawable d = getDrawableFromTheme(context, name);
        // Null when the theme lacks the icon; the launcher's own resources are never consulted
        // here.
        return d == null ? null : new ThemeIconInfo(d);
    }
}

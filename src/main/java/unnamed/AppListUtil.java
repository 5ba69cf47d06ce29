/*
 * Static helpers for the toolbox screens. prepareList fills in each app's installed flag before a
 * list is shown. openTool decides by a tool's type whether to open a topic page, a list screen,
 * the installed app or its download link. getIcon keeps loaded icons per Context in a static map
 * that holds that Context until release is called for it, so each screen must call release when it
 * is done.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;

import com.daldato.common.dufamily.DuFamilyUtils;
import com.daldato.common.dufamily.GoidProvider;
import com.daldato.common.toolbox.activity.ToolboxListActivity;
import com.daldato.common.toolbox.activity.ToolboxListGoldActivity;
import com.daldato.common.toolbox.v2.ToolData;
import com.duapps.dulauncher.toolbox.ToolboxTopicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The toolbox's list helpers: installed state, network check, titles, opening a tool, and the
 * app icons each screen loads (kept until the screen is released).
 */
public final class AppListUtil {
    /**
     * Outer key is the Context that loaded the icons, inner key the package name; entries live
     * until release(context).
     */
    private static final Map<Context, Map<String, Drawable>> icons = new HashMap<Context, Map<String, Drawable>>();

    private AppListUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A copy of the list with each app's installed state read now. */
    public static List prepareList(Context context, List apps) {
        // The result is a new list, but it holds the same AppInfo2 objects, whose installed flags
        // change in place; a null input gives an empty list.
        List<AppInfo2> prepared = new ArrayList<AppInfo2>();
        if (apps == null) {
            return prepared;
        }
        for (Object item : apps) {
            // Every element must be an AppInfo2, or the cast throws.
            AppInfo2 app = (AppInfo2) item;
            app.installed = DuFamilyUtils.isPackageInstalled(context, app.packageName);
            prepared.add(app);
        }
        return prepared;
    }

    /** Server titles may carry simple markup. */
    public static CharSequence formatText(Context context, String text) {
        // Null or empty text gives an empty string instead of reaching Html.fromHtml.
        return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text);
    }

    /**
     * A topic opens its page of tools, a list its ad tag's apps; an installed tool starts,
     * otherwise where to get it opens; false when neither works.
     */
    public static boolean openTool(Context context, ToolData tool) {
        // Type 2 needs a topic; with a null topic the tool falls through to the package checks
        // below.
        if (tool.type == 2 && tool.topic != null) {
            context.startActivity(new Intent(context, ToolboxTopicActivity.class).putExtra("tab", tool.topic));
            return true;
        }
        if (tool.type == 3 || tool.type == 4) {
            // Type 3 opens the plain list screen and type 4 the gold one; both get the tool's
            // adTag under "ad_tag".
            context.startActivity(new Intent(context, tool.type == 3 ? ToolboxListActivity.class
                    : ToolboxListGoldActivity.class).putExtra("ad_tag", tool.adTag));
            return true;
        }
        // Any other type, or a type-2 tool without a topic, is handled as a single app.
        if (DuFamilyUtils.isPackageInstalled(context, tool.packageName)) {
            DuFamilyUtils.launchApp(context, tool.packageName);
            return true;
        }
        // openUrl's result is returned, so false means not even the download link could be opened.
        return new GoidProvider().openUrl(context, tool.downloadUrl);
    }

    /** The app's icon when it is installed, else the style's default icon. */
    public static synchronized Drawable getIcon(Context context, AppInfo2 app, IconStyle style) {
        // Makes the Context's map on first use.
        Map<String, Drawable> loaded = icons.get(context);
        if (loaded == null) {
            loaded = new HashMap<String, Drawable>();
            icons.put(context, loaded);
        }
        Drawable icon = loaded.get(app.packageName);
        // An app is looked up once per Context; later calls return the same Drawable even if the
        // app was installed or removed since.
        if (icon == null) {
            try {
                icon = context.getPackageManager().getApplicationIcon(app.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException means the package is not installed, so the style's default
                // icon is used.
                icon = context.getResources().getDrawable(style.iconRes);
            }
            // Set once, here: a style of 48 by 48 gives bounds (0, 0, 48, 48), shared by every
            // caller that gets this Drawable.
            icon.setBounds(0, 0, style.width, style.height);
            loaded.put(app.packageName, icon);
        }
        return icon;
    }

    public static synchronized void release(Context context) {
        icons.remove(context);
    }
}

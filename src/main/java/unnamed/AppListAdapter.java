/*
 * Binds AppInfo2 items to the platform's two-line list row. The base ArrayAdapter inflates or
 * reuses the row, then text1 gets the formatted title with the icon at its left, and text2 gets
 * the open or get label, chosen by installed. Icons come from AppListUtil's per-context cache at
 * the size set here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import java.util.List;

/**
 * A toolbox list's rows: the app's icon and title, and whether it opens or is to be got.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo2> {
    private final IconStyle style = new IconStyle();

    public AppListAdapter(Context context, List appList) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, appList);
        // The fallback icon and square size used for apps that are not installed, passed on to
        // AppListUtil.getIcon.
        style.iconRes = R.drawable.toolbox_default_app_icon;
        style.width = style.height = context.getResources()
                .getDimensionPixelSize(R.dimen.toolbox_apps_listview_item_icon_size);
    }

    /** The row's second line. */
    protected CharSequence getActionText(AppInfo2 app) {
        return getContext().getString(app.installed ? R.string.toolbox_app_open : R.string.toolbox_app_get);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super first sets text1 to the item's toString; the lines below overwrite it.
        View row = super.getView(position, convertView, parent);
        AppInfo2 app = getItem(position);
        TextView title = (TextView) row.findViewById(android.R.id.text1);
        title.setText(AppListUtil.formatText(getContext(), app.title));
        // getIcon has already set the drawable's bounds, which setCompoundDrawables needs in order
        // to draw it.
        title.setCompoundDrawables(AppListUtil.getIcon(getContext(), app, style), null, null, null);
        ((TextView) row.findViewById(android.R.id.text2)).setText(getActionText(app));
        return row;
    }
}

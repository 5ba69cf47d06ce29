/*
 * Binds the given list to rows of a folder's grid. Each row is a recycled or newly inflated
 * TextView with the app's cached icon on top, its title below, and the AppInfo itself as the
 * view's tag so click handlers can find it. The list is held, not copied, so changes to it show
 * after the next notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.IconDrawable;
import com.duapps.dulauncher.R;

import java.util.List;

/**
 * The apps of an open folder, each its icon over its title; the rows are the AppInfo items.
 */
public class FolderContentAdapter extends BaseAdapter {
    private final Context context;
    private final List apps;

    public FolderContentAdapter(Context context, List apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is rebound; otherwise the layout is inflated with attachToRoot
        // false, because the list adds the row itself.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.application_workspace, parent, false);
        AppInfo app = (AppInfo) apps.get(position);
        view.setCompoundDrawablesWithIntrinsicBounds(null,
                new IconDrawable(app.getIcon(AppSettings.getInstance().getIconCache())), null, null);
        view.setText(app.title);
        view.setTag(app);
        return view;
    }
}

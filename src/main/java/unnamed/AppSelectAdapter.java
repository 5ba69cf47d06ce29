/*
 * The list adapter of the folder app picker. The constructor puts the folder's contents first and
 * the extra apps after them, and a parallel boolean array starts true for exactly the folder's
 * part. Each row's check box writes back into that array by position, and getCheckedStates hands
 * out the same array. The list and the array are fixed at construction, so positions stay valid
 * for the adapter's whole life.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.folder.AppSelectorItem;

import java.util.ArrayList;

/**
 * The apps of the app selector: first the folder's apps (checked), then the others (unchecked).
 * Each row is an icon, a title and a check box whose state is kept by position.
 */
public class AppSelectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Object> apps = new ArrayList<Object>();
    /**
     * Same length as apps and indexed the same way; a folder of 3 apps with 5 more gives 8 flags,
     * the first 3 true.
     */
    private final boolean[] checked;

    public AppSelectAdapter(Context context, UserFolderInfo folder, ArrayList moreApps) {
        this.context = context;
        // A null folder leaves inFolder at 0, so every row starts unchecked.
        if (folder != null) {
            apps.addAll(folder.contents);
        }
        int inFolder = apps.size();
        apps.addAll(moreApps);
        checked = new boolean[apps.size()];
        for (int i = 0; i < inFolder; i++) {
            checked[i] = true;
        }
    }

    /** One flag per row, true where the row is checked. */
    public boolean[] getCheckedStates() {
        // The array itself, not a copy, so the user's later checks show up in it.
        return checked;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is an AppSelectorItem; otherwise a new one is
        // inflated.
        AppSelectorItem item = convertView instanceof AppSelectorItem ? (AppSelectorItem) convertView
                : (AppSelectorItem) LayoutInflater.from(context).inflate(R.layout.app_selector_item, parent, false);
        AppInfo app = (AppInfo) apps.get(position);
        // The old listener is removed before binding; otherwise setting the recycled box's state
        // would write into the flag of the row it showed before.
        item.getAppCheckBox().setOnCheckedChangeListener(null);
        item.bindApp(app.icon, String.valueOf(app.title), checked[position]);
        item.getAppCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // position is captured at each bind, so the flag changed is always that of the row
                // now shown.
                checked[position] = isChecked;
            }
        });
        return item;
    }
}

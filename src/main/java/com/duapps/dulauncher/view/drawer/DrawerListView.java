package com.duapps.dulauncher.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.LauncherModel;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.FolderContentAdapter;

/**
 * The drawer's list display: all apps by name, one row each.
 */
public class DrawerListView extends ListView {
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    public DrawerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new FolderContentAdapter(context, apps));
    }

    public void setApps(ArrayList list) {
        apps.clear();
        addApps(list);
    }

    public void addApps(ArrayList list) {
        for (Object o : list) {
            if (o instanceof AppInfo && !apps.contains(o)) {
                apps.add((AppInfo) o);
            }
        }
        Collections.sort(apps, LauncherModel.appNameComparator);
        ((FolderContentAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void removeApps(ArrayList list) {
        apps.removeAll(list);
        ((FolderContentAdapter) getAdapter()).notifyDataSetChanged();
    }
}

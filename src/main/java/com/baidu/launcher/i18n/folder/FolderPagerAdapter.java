/*
 * Pager adapter whose pages are the Folder views held by a BdIntegrateFolder, titled from the
 * matching FolderInfo entries in its folders list. The page count comes from folderCount, while
 * each method checks position against folders.size(), so a position past that list adds, removes
 * or titles nothing.
 */
package com.baidu.launcher.i18n.folder;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.Folder;
import com.duapps.dulauncher.FolderInfo;

public final class FolderPagerAdapter extends PagerAdapter {

    private BdIntegrateFolder folder;

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Pages are the views themselves, so the object from instantiateItem is matched by
        // identity.
        return view == obj;
    }

    public FolderPagerAdapter(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (folder.folders.size() > position) {
            container.removeView(folder.getFolderAt(position));
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Folder view = null;
        if (folder.folders.size() > position) {
            view = folder.getFolderAt(position);
            // A view that already has a parent is not added again, since adding a parented child
            // throws; the case is logged and the view is still returned.
            if (view != null && view.getParent() == null) {
                container.addView(view);
            } else {
                ErrorLogger.logError("instantiateItem error !");
            }
        }
        return view;
    }

    @Override
    public final int getCount() {
        return folder.folderCount;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        CharSequence title = "";
        if (folder.folders.size() > position) {
            FolderInfo folderInfo = (FolderInfo) folder.folders.get(position);
            title = folderInfo.title;
        }
        return title;
    }
}

package com.baidu.launcher.i18n.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.wallpaper.view.ThemeListView;
import com.baidu.launcher.i18n.wallpaper.view.WallpaperListView;

/**
 * One tab of the "mine" screen: the installed themes or the downloaded wallpapers.
 */
public class WallpaperPageFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private WallpaperPageType type;
    private ListLoadCallback callback;
    private View list;

    public static WallpaperPageFragment newInstance(WallpaperPageType type, ListLoadCallback callback) {
        WallpaperPageFragment fragment = new WallpaperPageFragment();
        fragment.type = type;
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (type == null && getArguments() != null) {
            type = (WallpaperPageType) getArguments().getSerializable(ARG_TYPE);
        }
        if (callback == null && getActivity() instanceof ListLoadCallback) {
            callback = (ListLoadCallback) getActivity();
        }
        if (type == WallpaperPageType.Theme) {
            list = new ThemeListView(getActivity(), callback);
        } else {
            list = new WallpaperListView(getActivity(), callback);
        }
        return list;
    }

    /** The list is read each time the tab shows, so a new download or theme is in it. */
    @Override
    public void onResume() {
        super.onResume();
        if (list instanceof ThemeListView) {
            ((ThemeListView) list).bindAdapter();
        } else {
            ((WallpaperListView) list).bindAdapter();
        }
    }
}

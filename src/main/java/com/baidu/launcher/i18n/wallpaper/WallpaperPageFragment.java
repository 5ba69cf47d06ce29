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
    private WallpaperPageType type;
    private ListLoadCallback callback;

    public static WallpaperPageFragment newInstance(WallpaperPageType type, ListLoadCallback callback) {
        WallpaperPageFragment fragment = new WallpaperPageFragment();
        fragment.type = type;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (type == WallpaperPageType.Theme) {
            return new ThemeListView(getActivity(), callback);
        }
        return new WallpaperListView(getActivity(), callback);
    }
}

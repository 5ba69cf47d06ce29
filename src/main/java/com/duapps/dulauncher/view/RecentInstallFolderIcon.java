/*
 * Builds the workspace icon for the recently installed apps folder: it inflates the given layout
 * without attaching it to the group, puts the theme's icon above the fixed label, tags the view
 * with the folder's info and lets the launcher handle its clicks.
 */
package com.duapps.dulauncher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import com.duapps.dulauncher.RecentFolderInfo;
import unnamed.ThemeResources;

public class RecentInstallFolderIcon extends FolderIcon {
	public RecentInstallFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecentInstallFolderIcon(Context context) {
		super(context);
	}

	/**
	 * Create a {@link com.duapps.dulauncher.view.FolderIcon} for the recently installed apps folder.
	 */
	public static RecentInstallFolderIcon createView(int layoutResId, Launcher launcher, ViewGroup group, RecentFolderInfo folderInfo) {
		final RecentInstallFolderIcon icon = (RecentInstallFolderIcon) LayoutInflater.from(launcher).inflate(layoutResId, group, false);
		Drawable themeIcon = ThemeResources.getThemeIcon(launcher, "ic_recentinstall_folder_v2");
		icon.setCompoundDrawablesWithIntrinsicBounds(null, themeIcon, null, null);
		icon.setText(launcher.getResources().getString(R.string.recent_install_folder));
		// The info is kept only in the tag; the view holds no other reference to its folder.
		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		return icon;
	}
}

package com.duapps.dulauncher.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import com.duapps.dulauncher.IconDrawable;
import unnamed.BitmapUtils;
import com.duapps.dulauncher.LiveFolderInfo;

/**
 * An icon that can appear on in the workspace representing LiveFolder.
 */
public class LiveFolderIcon extends FolderIcon {
	public LiveFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LiveFolderIcon(Context context) {
		super(context);
	}
	/**
	 * Creates a new LiveFolderIcon for the specified live folder.
	 * 
	 * @param layoutResId
	 *            The resource id of the layout to use to create the button.
	 * @param launcher
	 *            The Launcher that handles clicks on the icon.
	 * @param group
	 *            The group the live folder button will be added to.
	 * @param info
	 *            The live folder associated with this button.
	 * 
	 * @return A new LiveFolderIcon.
	 */
	public static LiveFolderIcon createView(int layoutResId, Launcher launcher, ViewGroup group, LiveFolderInfo info) {
		// Uses group for layout params but does not attach. The caller adds the icon.
		final LiveFolderIcon icon = (LiveFolderIcon) LayoutInflater.from(launcher).inflate(layoutResId, group, false);

		final Resources resources = launcher.getResources();
		Bitmap folderIcon = info.icon;
		// Without an icon of its own, the folder falls back to the default folder drawable,
		// converted to a bitmap.
		if (folderIcon == null) {
			final Drawable folderDrawable = resources.getDrawable(R.drawable.ic_launcher_folder);
			folderIcon = BitmapUtils.createIconBitmap(folderDrawable, launcher, false);
		}

		// The icon sits above the label.
		icon.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(folderIcon), null, null);
		icon.setText(info.title);
		// The launcher, registered as click listener below, receives this view and can read the
		// info from its tag.
		icon.setTag(info);
		icon.setOnClickListener(launcher);

		return icon;
	}
}

/*
 * Shows a folder whose items come from a background load rather than from the folder's own
 * contents. create picks a list or grid layout from the info's display mode and applies the themed
 * background when the theme has one. setInfo, which bind also goes through, cancels any load still
 * running and starts a new LiveFolderLoadTask for the info. Item clicks open either a URI built
 * from the folder's base intent or the item's own intent, and long clicks start no drag.
 * requestWorkspaceFocus stops the load and releases the adapter when focus goes back to the
 * workspace.
 */
package com.duapps.dulauncher.view;

import com.duapps.dulauncher.Folder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import com.duapps.dulauncher.FolderInfo;
import unnamed.LiveFolderAdapter;
import com.duapps.dulauncher.LiveFolderInfo;
import unnamed.LiveFolderItemTag;
import unnamed.LiveFolderLoadTask;
import unnamed.ThemeResources;

/**
 * A folder in the Launcher whose contents are loaded asynchronously for a LiveFolderInfo.
 */
public class LiveFolder extends Folder {
	private TextView titleView;
	private AsyncTask loadTask;
	public LiveFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates a new LiveFolder, inflated from R.layout.live_folder_list or R.layout.live_folder_grid.
	 * 
	 * @param context
	 *            The application's context.
	 * @param folderInfo
	 *            The FolderInfo describing the folder.
	 * 
	 * @return A new LiveFolder.
	 */
	public static LiveFolder create(Context context, FolderInfo folderInfo) {
		int layoutId = -1;
		if (isListFolder(folderInfo)) {
			layoutId = R.layout.live_folder_list;
		} else {
			layoutId = R.layout.live_folder_grid;
		}
		LiveFolder liveFolder = (LiveFolder) LayoutInflater.from(context).inflate(layoutId, null);
		Drawable themeDrawable = ThemeResources.getThemeDrawable(context, "elegant_folder_bg");
		if (themeDrawable != null) {
			liveFolder.setBackgroundDrawable(themeDrawable);
		}
		return liveFolder;
	}
	/**
	 * Display mode 2 selects the list layout and any other value the grid; the cast assumes the
	 * info is a LiveFolderInfo.
	 */
	private static boolean isListFolder(FolderInfo info) {
		return ((LiveFolderInfo) info).displayMode == 2;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final LiveFolderItemTag tag = (LiveFolderItemTag) view.getTag();
		// For an item with a URI, the item's id is appended as a path segment to the base intent's
		// data, so base data ending in "/items" and id 42 give ".../items/42"; the copied intent
		// keeps the base intent's other fields.
		if (tag.hasUri) {
			final Intent baseIntent = ((LiveFolderInfo) info).baseIntent;
			if (baseIntent != null) {
				final Intent intent = new Intent(baseIntent);
				final Uri data = baseIntent.getData();
				final Uri viewUri = data.buildUpon().appendPath(Long.toString(tag.id)).build();
				intent.setData(viewUri);
				launcher.startActivitySafely(intent, "(position=" + position + ", id=" + id + ")");
			}
		} else if (tag.intent != null) {
			launcher.startActivitySafely(tag.intent, "(position=" + position + ", id=" + id + ")");
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.folder_title);
		titleView.setOnClickListener(this);
	}

	/**
	 * Left empty, so a click on the title (wired up in onFinishInflate) does not close the folder
	 * as the base class would.
	 */
	@Override
	public void onClick(View v) {
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}
	@Override
	public void setInfo(FolderInfo info) {
		super.setInfo(info);
		// Only a load still running is cancelled; a finished task is simply replaced by the new
		// one.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		loadTask = new LiveFolderLoadTask(this);
		loadTask.execute(new LiveFolderInfo[] { (LiveFolderInfo) info });

		if (titleView != null) {
			titleView.setText(info.title);
		}
	}
	@Override
	public void relayout() {
		super.relayout();
		requestFocus();
	}
	@Override
	public void requestWorkspaceFocus() {
		super.requestWorkspaceFocus();
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		final LiveFolderAdapter adapter = (LiveFolderAdapter) contentView.getAdapter();
		// No adapter may have been set yet, so release runs only when one is present.
		if (adapter != null) {
			adapter.release();
		}
	}
}

/*
 * A workspace icon for a user folder that accepts app items dropped onto it. create inflates the
 * view and ties it to a folder record and the launcher. Drag callbacks switch the icon between an
 * open and a closed preview while an acceptable item hovers, and a drop adds the item to the
 * folder, saves it and redraws. Every redraw rebuilds the folder bitmap from the folder's current
 * contents.
 */
package com.duapps.dulauncher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.view.FolderIcon;

import com.duapps.dulauncher.DragSource2;
import com.duapps.dulauncher.Dragable;
import com.duapps.dulauncher.DragView;
import unnamed.FolderIconUtils;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.IconDrawable;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.AppInfo;
import unnamed.ThemeResources;

public class UserFolderIcon extends FolderIcon implements Dragable {

    /**
     * Folder record shown by this icon, set by create. Its id is the container value given to
     * items stored in the folder.
     */
    protected UserFolderInfo info;
    protected Launcher launcher;
    private Bitmap folderBackground;

    public UserFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserFolderIcon(Context context) {
        super(context);
    }

    public static UserFolderIcon create(int layoutId, Launcher launcher, Object view, ViewGroup group, UserFolderInfo info) {
        UserFolderIcon icon = (UserFolderIcon) LayoutInflater.from(launcher).inflate(layoutId, group, false);
        icon.info = info;
        icon.launcher = launcher;
        // The theme drawable is shown only until updateBackground, called last, replaces it with
        // the built folder bitmap.
        Drawable d = ThemeResources.getDrawable(launcher, "ic_launcher_folder_back_v2");
        icon.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        icon.setText(info.title);
        icon.setTag(info);
        // The launcher handles taps, and the tag carries the folder record to the handler.
        icon.setOnClickListener(launcher);
        icon.updateBackground();
        return icon;
    }

    @Override
    public boolean acceptDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        ItemInfo itemInfo = (ItemInfo) dragInfo;
        int itemtype = itemInfo.itemType;
        // Only item types 0 and 1 are accepted, and never an item whose container is already this
        // folder, so dropping a folder's own item back onto its icon is refused.
        return (itemtype == 0 || itemtype == 1) && itemInfo.container != info.id;
    }

    @Override
    public boolean onDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        AppInfo item = (AppInfo) dragInfo;
        // An item with container -1 is replaced by a copy made through the AppInfo copy
        // constructor before it is stored; any other item is moved as is.
        if (item.container == -1L) {
            item = new AppInfo(item);
        }
        addItem(item);
        return true;
    }

    public void addItem(AppInfo item) {
        info.add(item);
        // Writes the item with this folder's id as its container and zero for the remaining three
        // position arguments.
        LauncherModel.addOrMoveItemInDatabase(launcher, item, info.id, 0, 0, 0);
        updateBackground();
    }

    @Override
    public void onDragEnter(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        int t = ((ItemInfo) dragInfo).itemType;
        if (t == 0 || t == 1) {
            // Shows the preview as open while an acceptable item hovers; other item types leave
            // the icon unchanged.
            showOpenState();
        }
    }

    @Override
    public void onDragOver(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragExit(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        int t = ((ItemInfo) dragInfo).itemType;
        if (t == 0 || t == 1) {
            showClosedState();
        }
        // Runs for every item type, so after the closed state the icon returns to whatever the
        // folder's own opened flag calls for.
        updateBackground();
    }

    @Override
    public void onDragCancel(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    public void refresh() {
        updateBackground();
    }

    private boolean shouldShowPreview() {
        // Without a folder record, the preview is drawn closed.
        return info == null ? false : info.opened;
    }

    public void updateBackground() {
        // The previous bitmap is passed back to the builder along with the contents and the
        // preview flag.
        folderBackground = FolderIconUtils.buildFolderIcon(getContext(), folderBackground, info.contents, shouldShowPreview());
        IconDrawable d = new IconDrawable(folderBackground);
        setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }

    @Override
    public void showOpenState() {
        folderBackground = FolderIconUtils.buildFolderIcon(getContext(), folderBackground, info.contents, true);
        IconDrawable d = new IconDrawable(folderBackground);
        setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }

    @Override
    public void showClosedState() {
        folderBackground = FolderIconUtils.buildFolderIcon(getContext(), folderBackground, info.contents, false);
        IconDrawable d = new IconDrawable(folderBackground);
        setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }

    @Override
    public void onDragStart(DragSource2 source, Object info) {
        refresh();
    }

    @Override
    public boolean isDropEnabled() {
        // Drops land here only while the folder sits on the screen now shown, the workspace is
        // unlocked and the icon is visible.
        return info.screen == launcher.getCurrentScreen() && !launcher.isWorkspaceLocked() && getVisibility() == VISIBLE;
    }

}

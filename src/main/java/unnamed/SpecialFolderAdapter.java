/*
 * Passes a folder's contents list straight to FolderContentAdapter and adds no behaviour of its
 * own.
 */
package unnamed;

import android.content.Context;

import com.duapps.dulauncher.UserFolderInfo;

/**
 * The apps of the special folder (id -300), shown like any folder's.
 */
public class SpecialFolderAdapter extends FolderContentAdapter {
    public SpecialFolderAdapter(Context context, UserFolderInfo folder) {
        super(context, folder.contents);
    }
}

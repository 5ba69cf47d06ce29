/*
 * Describes a user-made folder that can be marked as a default folder and can list its first
 * items' titles.
 */
package com.duapps.dulauncher;

/**
 * A folder that the user made (itemType 2).
 */
public class UserFolderInfo extends FolderInfo {
    public boolean isDefaultFolder;

    /** The titles of the first apps, for the folder's description. */
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        // Takes at most the first 4 items. Three titles give "A, B, C" and an empty folder gives
        // "".
        for (int i = 0; i < contents.size() && i < 4; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(contents.get(i).title);
        }
        return sb.toString();
    }
}

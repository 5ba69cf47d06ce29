/*
 * Orders FolderInfo items by screen, then cellX, then cellY, each ascending; for example, screen 1
 * cell (2,0) sorts before screen 1 cell (3,0).
 */
package com.baidu.launcher.i18n.folder;

import com.duapps.dulauncher.FolderInfo;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    ItemComparator(BdIntegrateFolder integrateFolder) {
    }

    @Override
    public final int compare(Object o, Object o2) {
        FolderInfo folderInfo = (FolderInfo) o;
        FolderInfo folderInfo2 = (FolderInfo) o2;
        int i = (int) (folderInfo.screen - folderInfo2.screen);
        int i2 = folderInfo.cellX - folderInfo2.cellX;
        int i3 = folderInfo.cellY - folderInfo2.cellY;
        if (i != 0) {
            return i;
        }
        if (i2 != 0) {
            return i2;
        }
        return i3;
    }
}

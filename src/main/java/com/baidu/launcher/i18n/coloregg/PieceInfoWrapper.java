/*
 * Holds one batch of piece results: the picture list, an update count and a more flag, each with a
 * plain getter and setter. ColorEggResultView reads updateCount as a 1-based position in pictures
 * to choose which id it sends when it asks for newer pieces.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.INoProGuard;

import java.util.List;

public class PieceInfoWrapper implements INoProGuard {

    private List<PieceInfo> pictures;
    /**
     * Read as a 1-based position, so 1 selects the first picture.
     */
    private int updateCount;
    private boolean more;

    public List<PieceInfo> getPictures() {
        return pictures;
    }

    public void setPictures(List<PieceInfo> pictures) {
        this.pictures = pictures;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    @Override
    public String toString() {
        return "PieceInfoWrapper [pictures=" + pictures + ", updateCount=" + updateCount + ", more=" + more + "]";
    }

}

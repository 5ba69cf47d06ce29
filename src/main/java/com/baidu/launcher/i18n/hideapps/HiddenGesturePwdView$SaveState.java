/*
 * Carries the pwd view's mode and its pattern string through instance-state saving. writeToParcel
 * writes them after the superclass state, mode first and then pattern. The Parcel constructor
 * reads them back in that same order, so the two must be changed together.
 */
package com.baidu.launcher.i18n.hideapps;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class HiddenGesturePwdView$SaveState extends View.BaseSavedState {
    /** 视图模式 */
    private int mode;

    /** 手势密码的内容 */
    private String pattern;

    public HiddenGesturePwdView$SaveState(Parcelable source, int mode, String pattern) {
        super(source);
        this.mode = mode;
        this.pattern = pattern;
    }

    public HiddenGesturePwdView$SaveState(Parcel source) {
        super(source);
        this.mode = source.readInt();
        this.pattern = source.readString();
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getPattern() {
        return this.pattern;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mode);
        dest.writeString(this.pattern);
    }

    /**
     * Parcelable requires this static CREATOR field so the framework can rebuild the state from a
     * Parcel.
     */
    public static final Parcelable.Creator<HiddenGesturePwdView$SaveState> CREATOR = new SaveStateCreator();
}

/*
 * Rebuilds LockPatternView.SavedState from a Parcel through its Parcel constructor, and sizes
 * typed arrays of it, as Parcelable.Creator requires.
 */
package com.baidu.launcher.i18n.hideapps;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {
    public LockPatternView.SavedState createFromParcel(Parcel in) {
        return new LockPatternView.SavedState(in);
    }

    public LockPatternView.SavedState[] newArray(int size) {
        return new LockPatternView.SavedState[size];
    }
}

/*
 * Unmarshals HiddenGesturePwdView$SaveState by passing the Parcel to its Parcel constructor; this
 * is the standard Parcelable.Creator contract.
 */
package com.baidu.launcher.i18n.hideapps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for HiddenGesturePwdView$SaveState; newArray returns a null-filled array.
 */
final class SaveStateCreator implements Parcelable.Creator {
    @Override
    public HiddenGesturePwdView$SaveState createFromParcel(Parcel source) {
        return new HiddenGesturePwdView$SaveState(source);
    }

    @Override
    public HiddenGesturePwdView$SaveState[] newArray(int size) {
        return new HiddenGesturePwdView$SaveState[size];
    }
}

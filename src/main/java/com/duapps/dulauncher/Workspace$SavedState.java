/*
 * Carries the workspace's current screen index through view state saving and restoring. The parcel
 * constructor reads the superclass state first and then one int, which matches the order that
 * writeToParcel writes them.
 */
package com.duapps.dulauncher;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.SavedStateCreator;
import unnamed.SavedStateMarker;

public class Workspace$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    /**
     * Stays -1 when the state was built from a superclass state and no screen was assigned.
     */
    int currentScreen = -1;

    // Lets the creator reach the private parcel constructor.
    public Workspace$SavedState(Parcel in, SavedStateMarker marker) {
        this(in);
    }

    private Workspace$SavedState(Parcel in) {
        super(in);
        currentScreen = in.readInt();
    }

    Workspace$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }
}

/*
 * Reads a Workspace$SavedState by passing a new SavedStateMarker to choose its parcel constructor;
 * newArray returns an array of nulls of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.duapps.dulauncher.Workspace$SavedState;

/**
 * Reads the workspace's saved state (its current page) back from a parcel.
 */
public class SavedStateCreator implements Parcelable.Creator<Workspace$SavedState> {
    @Override
    public Workspace$SavedState createFromParcel(Parcel in) {
        return new Workspace$SavedState(in, new SavedStateMarker());
    }

    @Override
    public Workspace$SavedState[] newArray(int size) {
        return new Workspace$SavedState[size];
    }
}

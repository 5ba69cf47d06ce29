/*
 * An empty type whose package-private constructor lets only this package create one.
 */
package unnamed;

/**
 * Marks the constructor of the workspace's saved state that reads a parcel, for its creator.
 */
public final class SavedStateMarker {
    SavedStateMarker() {
    }
}

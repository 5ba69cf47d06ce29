/*
 * A plain data holder with public fields and no parsing or checks of its own.
 */
package unnamed;

/**
 * A newer version of the launcher as the update server announced it.
 */
public class UpdateInfo {
    public int versionCode;
    public String versionName;
    /** 0 the user may skip it, 1 asked at every start, 2 required. */
    public int priority;
}

/*
 * The meaning of what and data is set by each caller.
 */
package unnamed;

/**
 * Hears one result of the toolbox's views: a selected tab (its position) or a loaded ad.
 */
public interface AdCallback {
    void onCallback(int what, Object data);
}

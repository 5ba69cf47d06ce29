/*
 * A static, mutable slot that any code may set; -1 marks the height as not yet measured.
 */
package unnamed;

/**
 * The status bar's height once measured; -1 until then.
 */
public final class StatusBarCache {
    public static int statusBarHeight = -1;

    private StatusBarCache() {
    }
}

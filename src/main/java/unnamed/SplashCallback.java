/*
 * A single-method result hook that ShowCallback hands the splash outcome to.
 */
package unnamed;

/**
 * Told whether a splash notice was shown (true once it is dismissed) or not.
 */
public interface SplashCallback {

    void onResult(boolean shown);
}

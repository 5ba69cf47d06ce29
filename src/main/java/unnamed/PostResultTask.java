/*
 * Holds a boolean until run and then hands it to the SplashCallback, so the result can be posted
 * to another thread's queue; a null callback does nothing.
 */
package unnamed;

/**
 * Hands a splash result to its callback.
 */
public final class PostResultTask implements Runnable {

    private final SplashCallback callback;
    private final boolean result;

    public PostResultTask(SplashCallback callback, boolean result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}

package com.evsavel.duprivacylock.base;

/**
 * Finish Callback.
 */
public interface FinishCallback {
    /**
     * Called when the ripple has reached its full radius.
     */
    void onFinished();
}

/*
 * Request callback whose default onError passes the exception's message, possibly null, to
 * onFailure.
 */
package com.daldato.common.dufamily;

public abstract class ResponseCallback {

    public abstract void onSuccess(int pStatus, Object pAnydata);

    public abstract void onFailure(String pMessage);

    public void onError(Exception e) {
        onFailure(e.getMessage());
    }
}

package com.daldato.common.dufamily.core;

/**
 * Result listener
 */
public interface ResultListener<T> {
    /**
     * Called when fetch data start
     */
    void onStart();

    /**
     * Called when success
     *
     * @param retCode response code from server
     * @param result  if success, here is the T object
     */
    void onListSuccess(int retCode, T result);

    /**
     * Called when failed
     */
    void onFailure();

    /**
     * Called when success
     *
     * @param retCode response code from server
     * @param result  if success, here is the T object
     */
    void onUpdate(int retCode, T result);
}

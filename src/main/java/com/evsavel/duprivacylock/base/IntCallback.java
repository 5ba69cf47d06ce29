package com.evsavel.duprivacylock.base;

/**
 * 回调接口。
 */
public interface IntCallback {
    /**
     * 回调方法。
     * @param page Index of Selected Page.
     */
    void onPageSelected(int page);
}

package com.daldato.common.dufamily.core;

/**
 * Cache entry
 */
final class CacheEntry {
    /**
     * Holds one cached response together with its key and a time value.
     */
    public long time;

    /**
     * The key of the entry
     */
    public String key;

    public String response;
}

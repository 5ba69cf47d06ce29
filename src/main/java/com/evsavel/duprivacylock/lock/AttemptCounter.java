/*
 * Keeps per-name attempt counts in one process-wide instance that getInstance creates lazily with
 * double-checked locking. A name has to be registered through reset, which stores 0, before
 * increment changes it. Both increment and getCount find the entry by scanning for an equal key,
 * and getCount returns 0 for a name that was never reset.
 */
package com.evsavel.duprivacylock.lock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class AttemptCounter {

    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile AttemptCounter instance = null;
    private HashMap<String, Integer> counts;

    private AttemptCounter() {
        counts = new HashMap<String, Integer>();
    }

    public static AttemptCounter getInstance() {
        if (instance == null) {
            synchronized (AttemptCounter.class) {
                if (instance == null) {
                    instance = new AttemptCounter();
                }
            }
        }
        return instance;
    }

    public synchronized final void reset(final String name) {
        counts.put(name, 0);
    }

    /**
     * A name that is not already in the map is ignored, not added. Example: reset("a") followed by
     * two increments makes getCount("a") return 2.
     */
    public final void increment(final String name) {
        for (Iterator<Entry<String, Integer>> it = counts.entrySet().iterator(); it.hasNext();) {
            Entry<String, Integer> entry = it.next();
            if (entry.getKey().equals(name)) {
                int count = entry.getValue();
                counts.put(name, count + 1);
            }
        }
    }

    public final int getCount(final String name) {
        for (Iterator<Entry<String, Integer>> it = counts.entrySet().iterator(); it.hasNext();) {
            Entry<String, Integer> entry = it.next();
            if (entry.getKey().equals(name)) {
                int count = entry.getValue();
                return count;
            }
        }
        return 0;
    }
}

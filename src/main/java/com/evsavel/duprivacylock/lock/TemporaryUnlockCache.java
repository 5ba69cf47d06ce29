/*
 * Process-wide record of packages that are unlocked for now. It is kept both as an in-memory map
 * and as a comma-separated white list string in LockSettings. getInstance builds the single
 * instance lazily with double-checked locking on a volatile field, then replays the stored list
 * into the map, so marks outlive the process. markUnlocked and unmark update both copies under the
 * instance lock. isUnlocked reads only the map, and clearAll empties both.
 */
package com.evsavel.duprivacylock.lock;

import java.util.HashMap;

public class TemporaryUnlockCache{

    /**
     * Volatile so a thread that passes the unlocked null check sees a fully built instance.
     */
    private volatile static TemporaryUnlockCache instance;

    private TemporaryUnlockCache() {
    }

    /**
     * Returns the shared instance, restoring the marks saved in the unlock white list.
     */
    public static TemporaryUnlockCache getInstance() {
        if (instance == null) {
            synchronized (TemporaryUnlockCache.class) {
                if (instance == null) {
                	instance = new TemporaryUnlockCache();
                	String[] unlockWhiteListArray = LockSettings.getUnlockWhiteList().split(",");
                	for (int i = 0; i < unlockWhiteListArray.length; i ++) {
                		// The replay goes through markUnlocked, which finds each name already in
                		// the stored list and does not append it again.
                		instance.markUnlocked(unlockWhiteListArray[i]);
                	}
                }
            }
        }

        return instance;
    }


    /**
     * Maps a package name to the time it was marked.
     */
    private HashMap<String, Long> unlockTimes = new HashMap<String, Long>();
    private static final String TAG = LockSettings.class.getSimpleName();

    public final synchronized void markUnlocked(final String packageName) {
        // The map is updated first, and the stored list is appended only when the name is missing.
        // For example, "a,b" plus "c" becomes "a,b,c", while "a,b" plus "b" stays as it is.
        unlockTimes.put(packageName, System.currentTimeMillis());
        String unlockWhiteListStr = LockSettings.getUnlockWhiteList();
    	String[] unlockWhiteListArray = unlockWhiteListStr.split(",");
    	boolean isContain = false;
    	for (int i = 0; i < unlockWhiteListArray.length; i ++) {
    		if (unlockWhiteListArray[i].equals(packageName)) {
    			isContain = true;
    			break;
    		} 
    	}
    	if (!isContain) {
            // No leading comma is added when the stored list is empty.
            if (!unlockWhiteListStr.equals("")) {
            	unlockWhiteListStr += ",";
            }
            unlockWhiteListStr += packageName;
            LockSettings.setUnlockWhiteList(unlockWhiteListStr);    		
    	}
    }

    public final synchronized void clearAll() {
        unlockTimes.clear();
        LockSettings.setUnlockWhiteList("");
    }

    public final synchronized boolean isUnlocked(final String packageName) {
        // Any recorded time counts as unlocked, however old it is.
        Long t = unlockTimes.get(packageName);
        if (t != null) {
				return true;
        }
        return false;
    }

    public final synchronized void unmark(final String packageName) {
        unlockTimes.remove(packageName);
        String unlockWhiteListStr = LockSettings.getUnlockWhiteList();
    	String[] unlockWhiteListArray = unlockWhiteListStr.split(",");
    	
    	String result = "";
    	// Rebuilds the list without every copy of the name. For example, "a,b,c" minus "b" gives
    	// "a,c," and then "a,c" once the trailing comma is cut.
    	for (int i = 0; i < unlockWhiteListArray.length; i ++) {
    		if (!unlockWhiteListArray[i].equals(packageName)) {
    			result += unlockWhiteListArray[i] + ",";
    		} 
    	}
    	if (!result.equals("")) {
    		result = result.substring(0, result.length() - 1);
    	}
		LockSettings.setUnlockWhiteList(result);    		
    }
}

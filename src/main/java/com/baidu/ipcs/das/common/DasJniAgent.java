/*
 * Loads the native das library during class initialisation and hands out one shared agent for the
 * native key call.
 */
package com.baidu.ipcs.das.common;

public class DasJniAgent {
    private static DasJniAgent instance = null;
    
    /** Load das library. */
    static {
        try {
            System.loadLibrary("das");
            instance = new DasJniAgent();
        } catch (UnsatisfiedLinkError e) {
            // When loading fails getInstance returns null, so callers must check for null before
            // calling dasPubKey.
            instance = null;
        }
    }
    
    /** Return agent instance. */
    public static DasJniAgent getInstance() {
        return instance;
    }
    
    /**
     * Get DAS public key.
     * 
     * @return Return public key in string format
     */
    public native String dasPubKey(); 
}

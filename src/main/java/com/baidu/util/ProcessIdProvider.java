package com.baidu.util;

import java.util.UUID;

/**
 * Names tied to a process: the id of the uninstall monitor started for it, and the cache file
 * names that each install keeps once generated.
 */
public final class ProcessIdProvider {

    private ProcessIdProvider() {
    }

    /** The same process name always gives the same id. */
    public static String getId(String processName) {
        return "pm_" + Integer.toHexString(processName == null ? 0 : processName.hashCode());
    }

    /** A new, unique cache file name with the given base. */
    public static String toCacheFileName(String base) {
        return base + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }
}

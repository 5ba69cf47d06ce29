package com.baidu.launcher.i18n.mobula;

import java.util.Map;

/**
 * Maps pids to layout resource IDs.
 */
public final class PidIconRegistry {
    /**
     * Read by PidConfigManager.getIconRes. Keys missing here yield null.
     */
    public static final Map<String, Integer> iconResIds = new PidIconTable();
}

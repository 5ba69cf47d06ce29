package com.baidu.launcher.i18n.search;

import com.baidu.util.PreferenceUtil;

/**
 * For SearchFloatView to record status flags.
 * 
 */
public class BdSearchCopyUtil {
    /**
     * first bit: the launcher should be activated.
     */
    private static final int ACTIVE_LAUNCHER_MASK = 0x01;
    /**
     * second bit for first search.
     */
    private static final int FIRST_SEARCH_MASK = 0x01 << 1;

    /**
     * On the first search from the float view, sets FIRST_SEARCH_MASK and ACTIVE_LAUNCHER_MASK.
     */
    public static void isFirstShowCopyFloatView() {
        // A missing pref reads as 0, so the first call sets both bits.
        int count = PreferenceUtil.getIntWithDefault("launcher.first_listene_copy_text", 0);
        // Only the first call writes. After isShouldActiveLauncher clears ACTIVE_LAUNCHER_MASK, it
        // is never set again.
        if ((count & FIRST_SEARCH_MASK) == 0) {
            count |= FIRST_SEARCH_MASK | ACTIVE_LAUNCHER_MASK;
            PreferenceUtil.putInt("launcher.first_listene_copy_text", count);
        }
    }

    /**
     * If ACTIVE_LAUNCHER_MASK is set, clears it and keeps FIRST_SEARCH_MASK set.
     * 
     * @return true if ACTIVE_LAUNCHER_MASK was set.
     */
    public static boolean isShouldActiveLauncher() {
        boolean isAllow = false;
        int count = PreferenceUtil.getIntWithDefault("launcher.first_listene_copy_text", 0);
        // Clearing the bit means this returns true at most once after the first search.
        if ((count & ACTIVE_LAUNCHER_MASK) == ACTIVE_LAUNCHER_MASK) {
            count |= FIRST_SEARCH_MASK;
            count &= ~ACTIVE_LAUNCHER_MASK;
            PreferenceUtil.putInt("launcher.first_listene_copy_text", count);
            isAllow = true;
        }
        return isAllow;
    }
}

package com.duapps.dulauncher;

/**
 * What runs when an {@link AnimatorWrapper} delay runs out (a hover that stayed on one cell, a
 * drag that left a panel).
 */
public interface AlarmListener {
    void onAlarm(AnimatorWrapper alarm);
}

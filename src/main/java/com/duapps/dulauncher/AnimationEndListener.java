/*
 * A callback with a single method, called once a delay has run out.
 */
package com.duapps.dulauncher;

/**
 * Hears that the delay of a {@link DelayedRunner} ran out.
 */
public interface AnimationEndListener {
    void onAlarm();
}

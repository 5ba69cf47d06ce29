/*
 * Registers for accelerometer updates while the activity is resumed and unregisters on pause. For
 * each sensor reading it works out the total acceleration in units of gravity. A reading above 2.5
 * calls Launcher.onShake, but only if at least a second has passed since the last shake that was
 * reported. The time of the last shake is the only state kept between readings.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Hears the accelerometer while the home screen shows: a shake (over 2.5 g) goes to
 * Launcher.onShake, at most once a second.
 */
final class ShakeListener implements SensorEventListener, LauncherListener {
    private final Launcher launcher;
    private final SensorManager sensors;
    /**
     * Starting at −1000 ms lets the very first shake through, since any uptime of 0 or more is at
     * least 1000 ms past it.
     */
    private long lastShake = -1000L;

    ShakeListener(Launcher launcher) {
        this.launcher = launcher;
        // Fetched once and reused by every resume and pause.
        this.sensors = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onResume() {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer nothing is registered, and shakes are never
        // reported.
        if (accelerometer != null) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        // Removes every registration for this listener, which also stops the sensor while the
        // activity is in the background.
        sensors.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The size of the acceleration vector divided by standard gravity. Readings of 20, 15 and
        // 10 give √725 ≈ 26.9, which is about 2.75 g and counts as a shake.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // Elapsed realtime keeps counting during sleep and does not jump when the clock is set, so
        // the one-second gap holds.
        long now = SystemClock.elapsedRealtime();
        // Strong readings that come within the same second are ignored after the first one.
        if (g > 2.5 && now - lastShake >= 1000L) {
            lastShake = now;
            launcher.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

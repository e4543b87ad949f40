package com.talnodex.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells a page that the phone was shaken, from the accelerometer readings it is registered for:
 * a reading at least 2.5 times the earth's gravity counts as a shake when the page lets it
 * (shouldTrigger), and shakes closer than a second to the last one are ignored.
 */
public abstract class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_GRAVITY = 2.5f;
    private static final long MIN_INTERVAL_MILLIS = 1000L;

    private long lastShake;

    public ShakeDetector(Context context) {
    }

    /** Whether a shake may act now (e.g. only while the add button shows). */
    public abstract boolean shouldTrigger();

    public abstract void onShake();

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (force >= SHAKE_GRAVITY && now - lastShake >= MIN_INTERVAL_MILLIS && shouldTrigger()) {
            lastShake = now;
            onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

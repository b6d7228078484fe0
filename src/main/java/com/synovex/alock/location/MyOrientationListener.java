package com.synovex.alock.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the phone's heading (degrees from north, the orientation sensor's first value) once
 * start() is called, each time it moves by more than one degree.
 */
public class MyOrientationListener implements SensorEventListener {

    private final Context context;
    private OnOrientationListener onOrientationListener;
    /**
     * Starts at 0, so a first heading within one degree of north is not reported until the phone
     * turns further.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    /**
     * Registers with the orientation sensor; does nothing on a device without one.
     */
    @SuppressWarnings("deprecation")
    public void start() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Unregisters from the orientation sensor; call when the screen that called start() goes away.
     */
    public void stop() {
        // Unregistering covers every sensor this listener was registered for.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the heading in degrees, 0 up to 360.
        float x = event.values[0];
        // The heading wraps at 360: a turn from 359.5 to 0.5 counts as a jump of 359 and is
        // reported.
        if (Math.abs(x - lastX) > 1.0f) {
            lastX = x;
            if (onOrientationListener != null) {
                onOrientationListener.onOrientationChanged(x);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}

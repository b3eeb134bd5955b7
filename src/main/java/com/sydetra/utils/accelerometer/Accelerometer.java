package com.sydetra.utils.accelerometer;

/**
 * One accelerometer reading: the three axes and R, the length of the vector.
 */
public class Accelerometer {

    public float X;
    public float Y;
    public float Z;
    public float R;

    public Accelerometer(float[] values) {
        X = values[0];
        Y = values[1];
        Z = values[2];
        R = (float) Math.sqrt(X * X + Y * Y + Z * Z);
    }
}

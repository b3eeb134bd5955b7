/*
 * Callback that lets the shutdown receiver make the step service save its count.
 */
package com.sydetra.utils.pedometer;

public interface SavePreviousStepsListener {
    void onShutDown();
}

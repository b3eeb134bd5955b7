/*
 * Callback interface with one method, onDbUpdate, which takes no arguments.
 */
package com.sydetra.main.home;

public interface DbUpdateListener {
    void onDbUpdate();
}

/*
 * Declares one callback through which a finished sync can be reported.
 */
package com.sydetra.main;

public interface Homeinterface
{
    void onSyncCompleted();
}

package com.sydetra;

/**
 * Wrapper class for Android manifest entries.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Full permission name, prefixed with the app package name.
     */
    public static final String C2D_MESSAGE = "com.sydetra.permission.C2D_MESSAGE";
  }
}

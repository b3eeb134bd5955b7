/*
 * Holds the database name and schema version number as shared constants.
 */
package com.sydetra.db;

public class DatabaseModule {
    public static final String NAME = "VERSION2";
    public static final int VERSION = 2;
}

// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Anything that can stand in a column list or an ORDER BY: a column or a method such as SUM.
 */
public interface IProperty {

    /**
     * The SQL text of this property, e.g. `cash` or SUM(`cash`) AS `totalCash`.
     */
    String getQuery();
}

// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Deletes every row of a table.
 */
public class Delete {

    public static <T> void table(Class<T> table) {
        FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .execSQL("DELETE FROM " + FlowManager.getModelAdapter(table).getTableName());
    }
}

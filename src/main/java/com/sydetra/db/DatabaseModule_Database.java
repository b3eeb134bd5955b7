package com.sydetra.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * DBFlow database definition of {@link DatabaseModule}, written by hand in place of the annotation
 * processor's output: the database's name and version and the adapters of its table and query
 * model.
 */
public final class DatabaseModule_Database extends DatabaseDefinition {

    public DatabaseModule_Database(DatabaseHolder holder) {
        addModelAdapter(new StepsHistory_Adapter(holder, this), holder);
        addQueryModelAdapter(new SumOfCash_QueryModelAdapter(holder, this), holder);
    }

    @Override
    public final String getDatabaseName() {
        return DatabaseModule.NAME;
    }

    @Override
    public final int getDatabaseVersion() {
        return DatabaseModule.VERSION;
    }
}

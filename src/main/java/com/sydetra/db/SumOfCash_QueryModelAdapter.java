/*
 * Fills SumOfCash objects from query result cursors and creates empty instances for DBFlow; it
 * binds no table and writes nothing.
 */
package com.sydetra.db;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;

/**
 * DBFlow query model adapter for {@link SumOfCash}.
 */
public final class SumOfCash_QueryModelAdapter extends QueryModelAdapter<SumOfCash> {
    public SumOfCash_QueryModelAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SumOfCash> getModelClass() {
        return SumOfCash.class;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, SumOfCash model) {
        // The result column must be named totalCash, e.g. through an alias in the query. If it is
        // missing or NULL (SUM over zero rows gives NULL), totalCash becomes null rather than 0,
        // so callers must check before unboxing.
        int index_totalCash = cursor.getColumnIndex("totalCash");
        if (index_totalCash != -1 && !cursor.isNull(index_totalCash)) {
            model.totalCash = cursor.getDouble(index_totalCash);
        } else {
            model.totalCash = null;
        }

    }

    @Override
    public final SumOfCash newInstance() {
        return new SumOfCash();
    }
}

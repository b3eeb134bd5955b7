// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's generated database definitions: the database's name and version and the
 * adapters of its tables and query models. Opening it creates each table from its adapter's
 * creation query.
 */
public abstract class DatabaseDefinition {

    private final List<ModelAdapter> modelAdapterList = new ArrayList<>();
    private final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    private final Map<Class<?>, QueryModelAdapter> queryModelAdapters = new HashMap<>();
    private SQLiteOpenHelper openHelper;
    private DatabaseWrapper database;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
        modelAdapterList.add(adapter);
    }

    protected void addQueryModelAdapter(QueryModelAdapter adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        queryModelAdapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    @SuppressWarnings("unchecked")
    public <T> QueryModelAdapter<T> getQueryModelAdapterForQueryClass(Class<T> queryModel) {
        return queryModelAdapters.get(queryModel);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            throw new IllegalStateException("Database " + getDatabaseName() + " is not open");
        }
        return database;
    }

    synchronized void open(Context context) {
        openHelper = new SQLiteOpenHelper(context, getDatabaseName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The creation queries say IF NOT EXISTS: tables already there stay as they are.
                createTables(db);
            }
        };
        database = new DatabaseWrapper(openHelper.getWritableDatabase());
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        database = null;
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter adapter : modelAdapterList) {
            db.execSQL(adapter.getCreationQuery());
        }
    }
}

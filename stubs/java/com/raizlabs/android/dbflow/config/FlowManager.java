// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;

/**
 * Loads the app's generated database holder and opens its databases. The app calls init from
 * many places; only the first call for an application opens the databases, later ones return at
 * once. (A new Application, as each Robolectric test has, opens them afresh.)
 */
public final class FlowManager {

    /**
     * The holder the app writes in place of DBFlow's annotation processor output.
     */
    private static final String DATABASE_HOLDER_CLASS = "com.sydetra.db.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        Context application = config.getContext().getApplicationContext();
        if (holder != null && context == application) {
            return;
        }
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        DatabaseHolder loaded;
        try {
            loaded = (DatabaseHolder) Class.forName(DATABASE_HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + DATABASE_HOLDER_CLASS, e);
        }
        for (DatabaseDefinition definition : loaded.getDatabaseDefinitions()) {
            definition.open(application);
        }
        context = application;
        holder = loaded;
    }

    private static synchronized DatabaseHolder getHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return holder;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds " + table.getName());
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static <T> QueryModelAdapter<T> getQueryModelAdapter(Class<T> queryModel) {
        return getDatabaseForTable(queryModel).getQueryModelAdapterForQueryClass(queryModel);
    }

    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        return getHolder().getTypeConverterForClass(type);
    }
}

// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a table: its SQL, how a model binds to statements, and save().
 */
public abstract class ModelAdapter<T> extends RetrievalAdapter<T> {

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public abstract String getTableName();

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    /**
     * Every column, in the order bindToStatement binds them.
     */
    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract BaseProperty getProperty(String columnName);

    /**
     * Inserts the model when exists() says it is not stored yet and writes the new id back into
     * it; otherwise updates every column of the row its primary condition selects.
     */
    public boolean save(T model) {
        DatabaseWrapper wrapper = getDatabaseDefinition().getWritableDatabase();
        if (!exists(model, wrapper)) {
            DatabaseStatement insert = wrapper.compileStatement(getInsertStatementQuery());
            try {
                bindToInsertStatement(insert, model, 0);
                long id = insert.executeInsert();
                if (id == -1) {
                    return false;
                }
                updateAutoIncrement(model, id);
                return true;
            } finally {
                insert.close();
            }
        }

        IProperty[] columns = getAllColumnProperties();
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            sql.append(columns[i].getQuery()).append("=?");
        }
        sql.append(" WHERE ");
        List<Object> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        DatabaseStatement update = wrapper.compileStatement(sql.toString());
        try {
            bindToStatement(update, model);
            for (int i = 0; i < args.size(); i++) {
                update.bindValue(columns.length + 1 + i, args.get(i));
            }
            return update.executeUpdateDelete() > 0;
        } finally {
            update.close();
        }
    }
}

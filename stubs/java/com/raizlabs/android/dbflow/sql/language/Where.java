// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT or UPDATE with its WHERE conditions (joined by AND) and ORDER BY terms. Every value goes
 * to SQLite as a bind argument.
 */
public class Where<T> {

    private final Class<T> table;
    private final String head;
    private final List<Object> headArgs;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();

    Where(Class<T> table, String head, List<Object> headArgs) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",")
                .append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    /**
     * Every row the query selects, each loaded into a new model by the table's adapter.
     */
    public List<T> queryList() {
        return load(FlowManager.getModelAdapter(table), false);
    }

    /**
     * The first row loaded into a query model by its adapter, or null when there is no row.
     */
    public <Q> Q queryCustomSingle(Class<Q> queryModel) {
        List<Q> list = load(FlowManager.getQueryModelAdapter(queryModel), true);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The number in the first column of the first row, as a query of COUNT(*) gives it.
     */
    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(getQuery(args));
        try {
            statement.bindAll(args);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /**
     * Runs an UPDATE now, on the calling thread.
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = getDatabase().compileStatement(getQuery(args));
        try {
            statement.bindAll(args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public AsyncQuery async() {
        return new AsyncQuery(this);
    }

    private <M> List<M> load(RetrievalAdapter<M> adapter, boolean single) {
        List<Object> args = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(getQuery(args), args.toArray());
        List<M> list = new ArrayList<>();
        try {
            while ((!single || list.isEmpty()) && cursor.moveToNext()) {
                M model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    private String getQuery(List<Object> args) {
        StringBuilder sql = new StringBuilder(head);
        args.addAll(headArgs);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        return sql.append(orderBy).toString();
    }
}

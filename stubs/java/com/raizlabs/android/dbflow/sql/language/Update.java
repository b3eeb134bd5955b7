// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * UPDATE a table SET column = value, ... for the rows that where() selects.
 */
public class Update<T> {

    private final Class<T> table;
    private final List<SQLOperator> assignments = new ArrayList<>();

    Update(Class<T> table) {
        this.table = table;
    }

    public Update<T> set(SQLOperator... values) {
        assignments.addAll(Arrays.asList(values));
        return this;
    }

    public Where<T> where(SQLOperator... conditions) {
        StringBuilder head = new StringBuilder("UPDATE ")
                .append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < assignments.size(); i++) {
            if (i > 0) {
                head.append(',');
            }
            assignments.get(i).appendConditionToQuery(head, args);
        }
        Where<T> where = new Where<T>(table, head.toString(), args);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }
}

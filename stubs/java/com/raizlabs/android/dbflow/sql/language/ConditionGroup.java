// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND, written in parentheses.
 */
public class ConditionGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        sql.append(')');
    }
}

// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;

/**
 * SELECT ... FROM a table, to be narrowed with where(), sorted with orderBy() or queried.
 */
public class From<T> {

    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = all();
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return all().orderBy(property, ascending);
    }

    public <Q> Q queryCustomSingle(Class<Q> queryModel) {
        return all().queryCustomSingle(queryModel);
    }

    private Where<T> all() {
        String head = select.getQuery() + " FROM " + FlowManager.getModelAdapter(table).getTableName();
        return new Where<T>(table, head, new ArrayList<Object>());
    }
}

// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * An SQL function in a column list: COUNT(*), or SUM of a column, optionally named with as().
 */
public class Method implements IProperty {

    private final String expression;

    private Method(String expression) {
        this.expression = expression;
    }

    public static Method count() {
        return new Method("COUNT(*)");
    }

    public static Method sum(IProperty property) {
        return new Method("SUM(" + property.getQuery() + ")");
    }

    /**
     * Names the result column, e.g. sum(cash).as("totalCash") is read back as column totalCash.
     */
    public Method as(String alias) {
        return new Method(expression + " AS " + QueryBuilder.quoteIfNeeded(alias));
    }

    @Override
    public String getQuery() {
        return expression;
    }
}

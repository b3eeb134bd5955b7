// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * SELECT of the given properties, or of every column (*) when none is given.
 */
public class Select {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(this, table);
    }

    String getQuery() {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (properties.length == 0) {
            sql.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            sql.append(properties[i].getQuery());
        }
        return sql.toString();
    }
}

// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column whose values are of type T. eq and is both give "column = value"; the value goes to SQL
 * as a bind argument (a Boolean as 1 or 0, a Date through the registered type converter).
 */
public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<T>(this, value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }
}

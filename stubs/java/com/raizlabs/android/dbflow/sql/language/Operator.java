// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/**
 * "column = ?" with its value, used both as a condition and as an assignment in SET.
 */
public class Operator<T> implements SQLOperator {

    private final IProperty column;
    private final T value;

    public Operator(IProperty column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column.getQuery()).append("=?");
        args.add(toDatabaseValue(value));
    }

    /**
     * The value as the column stores it: a Boolean as 1 or 0, a type with a registered converter
     * (Date) as the converter's result, anything else as it is.
     */
    @SuppressWarnings("unchecked")
    private static Object toDatabaseValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        return converter != null ? converter.getDBValue(value) : value;
    }
}

/*
 * Declares one typed DBFlow property per StepsHistory column for building queries, and resolves
 * column names back to those properties. getAllColumnProperties lists them in the table's column
 * order and is returned by the adapter. PROPERTY_CONVERTER exposes getProperty through the
 * content-provider converter interface.
 */
package com.sydetra.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * Column properties of the {@link StepsHistory} table.
 */
public final class StepsHistory_Table {

    public static final LongProperty id = new LongProperty(StepsHistory.class, "id");

    public static final Property<Date> date = new Property<Date>(StepsHistory.class, "date");

    public static final IntProperty hour = new IntProperty(StepsHistory.class, "hour");

    public static final DoubleProperty distance = new DoubleProperty(StepsHistory.class, "distance");

    public static final DoubleProperty cash = new DoubleProperty(StepsHistory.class, "cash");

    public static final IntProperty steps = new IntProperty(StepsHistory.class, "steps");

    public static final Property<String> type = new Property<String>(StepsHistory.class, "type");

    /**
     * Typed as Boolean for queries, while the column holds the integers 1 and 0 written by the
     * adapter.
     */
    public static final Property<Boolean> syncStatus = new Property<Boolean>(StepsHistory.class, "syncStatus");

    /**
     * A new array is built on each call, so a caller that changes its copy does not affect others;
     * the order matches the creation query.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, date, hour, distance, cash, steps, type, syncStatus};
    }

    /**
     * Adapts getProperty to BaseContentProvider's converter interface, so an unknown name throws
     * here too.
     */
    public final static BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return getProperty(columnName);
        }
    };

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded backtick-quotes a bare name, so "hour" and "`hour`" both match. The match
        // is case-sensitive: "Hour" falls to the default case.
        switch(QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`date`":
                return date;
            case "`hour`":
                return hour;
            case "`distance`":
                return distance;
            case "`cash`":
                return cash;
            case "`steps`":
                return steps;
            case "`type`":
                return type;
            case "`syncStatus`":
                return syncStatus;
            default:
                // An unknown column throws instead of returning null, so callers never receive a
                // missing property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}

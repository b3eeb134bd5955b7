/*
 * Typed property naming SumOfCash's totalCash result column for use in queries.
 */
package com.sydetra.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class SumOfCash_QueryModel {
    public static final Property<Double> totalCash = new Property<Double>(SumOfCash.class, "totalCash");
}

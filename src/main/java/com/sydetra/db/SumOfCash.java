/*
 * Query result holder for one nullable total, filled by SumOfCash_QueryModelAdapter.
 */
package com.sydetra.db;

import com.raizlabs.android.dbflow.structure.BaseQueryModel;

public class SumOfCash extends BaseQueryModel {
    public Double totalCash;
}

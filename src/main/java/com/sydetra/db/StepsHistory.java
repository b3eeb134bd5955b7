/*
 * Row model for the StepsHistory table: a DBFlow BaseModel, also Serializable, whose public fields
 * StepsHistory_Adapter reads and writes directly.
 */
package com.sydetra.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;

public class StepsHistory extends BaseModel implements Serializable {

    public long id;

    public Date date;
    public int hour;
    public double distance;
    public double cash;
    public int steps;
    public String type;
    public boolean syncStatus;

    /**
     * Sets every column field except id and writes nothing to the database; id stays unchanged
     * until the adapter assigns it after an insert.
     */
    public void insertRow(Date date, int hour, double distance, double cash, int steps, String type, boolean syncStatus) {
        this.date = date;
        this.hour = hour;
        this.distance = distance;
        this.cash = cash;
        this.steps = steps;
        this.type = type;
        this.syncStatus = syncStatus;
    }
}

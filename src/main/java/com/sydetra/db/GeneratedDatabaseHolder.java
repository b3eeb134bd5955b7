package com.sydetra.db;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * DBFlow's database holder, written by hand in place of the annotation processor's output.
 * FlowManager.init loads this class by name. The Date converter is registered first, because the
 * adapters fetch it when they are made.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        new DatabaseModule_Database(this);
    }
}

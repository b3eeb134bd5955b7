/*
 * Maps StepsHistory objects to and from the StepsHistory SQLite table for DBFlow. Insert binding
 * writes seven columns and leaves id to AUTOINCREMENT, while the full binding puts id in front.
 * Both use the order date, hour, distance, cash, steps, type, syncStatus, which matches the SQL
 * strings below. Dates pass through the holder's DateConverter and the boolean is stored as 1 or
 * 0. A row is identified by its id column alone.
 */
package com.sydetra.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * DBFlow model adapter for {@link StepsHistory}.
 */
public final class StepsHistory_Adapter extends ModelAdapter<StepsHistory> {
    /**
     * Converts {@link Date} values to and from their database form.
     */
    private final DateConverter global_typeConverterDateConverter;

    /**
     * The Date converter is fetched once from the holder and cast to DateConverter, so a converter
     * of another class registered for Date fails here, at construction.
     */
    public StepsHistory_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<StepsHistory> getModelClass() {
        return StepsHistory.class;
    }

    @Override
    public final String getTableName() {
        return "`StepsHistory`";
    }

    /**
     * Receives the generated row id after an insert and stores it on the model, so later exists
     * and update calls target that row.
     */
    @Override
    public final void updateAutoIncrement(StepsHistory model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(StepsHistory model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return StepsHistory_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, StepsHistory model) {
        // A null date skips the converter and the column receives SQL NULL.
        Long refdate = null;
        if (model.date != null) {
            refdate = global_typeConverterDateConverter.getDBValue(model.date);
        }
        if (refdate != null) {
            values.put(StepsHistory_Table.date.getCursorKey(), refdate);
        } else {
            values.putNull(StepsHistory_Table.date.getCursorKey());
        }

        values.put(StepsHistory_Table.hour.getCursorKey(), model.hour);
        values.put(StepsHistory_Table.distance.getCursorKey(), model.distance);
        values.put(StepsHistory_Table.cash.getCursorKey(), model.cash);
        values.put(StepsHistory_Table.steps.getCursorKey(), model.steps);
        if (model.type != null) {
            values.put(StepsHistory_Table.type.getCursorKey(), model.type);
        } else {
            values.putNull(StepsHistory_Table.type.getCursorKey());
        }

        // Stored as 1 or 0 to fit the INTEGER column; loadFromCursor reads only 1 back as true.
        values.put(StepsHistory_Table.syncStatus.getCursorKey(), model.syncStatus ? 1 : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues values, StepsHistory model) {
        // ContentValues are keyed by column name, so adding id before the shared insert values
        // does not affect their placement.
        values.put(StepsHistory_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    /**
     * Placeholders are 1-based and start shifts all of them. With start 0 (insert query) date
     * binds at 1 and syncStatus at 7; with start 1 (compiled query) they bind at 2 and 8, after id
     * at 1.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, StepsHistory model, int start) {
        Long refdate = null;
        if (model.date != null) {
            refdate = global_typeConverterDateConverter.getDBValue(model.date);
        }
        if (refdate != null) {
            statement.bindLong(1 + start, refdate);
        } else {
            statement.bindNull(1 + start);
        }

        statement.bindLong(2 + start, model.hour);
        statement.bindDouble(3 + start, model.distance);
        statement.bindDouble(4 + start, model.cash);
        statement.bindLong(5 + start, model.steps);
        if (model.type != null) {
            statement.bindString(6 + start, model.type);
        } else {
            statement.bindNull(6 + start);
        }

        statement.bindLong(7 + start, model.syncStatus ? 1L : 0L);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, StepsHistory model) {
        // id takes placeholder 1 of the compiled query, which is why the remaining columns are
        // bound with offset 1.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Column order here must match bind positions 1 to 7 in bindToInsertStatement.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `StepsHistory`(`date`,`hour`,`distance`,`cash`,`steps`,`type`,`syncStatus`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `StepsHistory`(`id`,`date`,`hour`,`distance`,`cash`,`steps`,`type`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Only id has a constraint; every other column accepts NULL.
        return "CREATE TABLE IF NOT EXISTS `StepsHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`date` INTEGER,`hour` INTEGER,`distance` REAL,`cash` REAL,`steps` INTEGER,`type` TEXT,`syncStatus` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, StepsHistory model) {
        // getColumnIndex gives -1 when the cursor lacks the column, for example under a partial
        // projection. In that case, or when the value is NULL, the field is reset to its default
        // instead of keeping the value of a reused model.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = 0;
        }

        int index_date = cursor.getColumnIndex("date");
        if (index_date != -1 && !cursor.isNull(index_date)) {
            model.date = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_date));
        } else {
            model.date = null;
        }

        int index_hour = cursor.getColumnIndex("hour");
        if (index_hour != -1 && !cursor.isNull(index_hour)) {
            model.hour = cursor.getInt(index_hour);
        } else {
            model.hour = 0;
        }

        int index_distance = cursor.getColumnIndex("distance");
        if (index_distance != -1 && !cursor.isNull(index_distance)) {
            model.distance = cursor.getDouble(index_distance);
        } else {
            model.distance = 0;
        }

        int index_cash = cursor.getColumnIndex("cash");
        if (index_cash != -1 && !cursor.isNull(index_cash)) {
            model.cash = cursor.getDouble(index_cash);
        } else {
            model.cash = 0;
        }

        int index_steps = cursor.getColumnIndex("steps");
        if (index_steps != -1 && !cursor.isNull(index_steps)) {
            model.steps = cursor.getInt(index_steps);
        } else {
            model.steps = 0;
        }

        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.type = cursor.getString(index_type);
        } else {
            model.type = null;
        }

        int index_syncStatus = cursor.getColumnIndex("syncStatus");
        if (index_syncStatus != -1 && !cursor.isNull(index_syncStatus)) {
            // Only the exact value 1 counts as true, so a stored 2 reads as false.
            model.syncStatus = cursor.getInt(index_syncStatus) == 1;
        } else {
            model.syncStatus = false;
        }
    }

    @Override
    public final boolean exists(StepsHistory model, DatabaseWrapper wrapper) {
        // An id of 0 or less short-circuits to false without a query. Otherwise it runs a COUNT
        // query filtered on id, e.g. id 5 exists only if the count for id = 5 is above zero.
        return model.id > 0 &&
                new Select(Method.count()).from(StepsHistory.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(StepsHistory model) {
        // The primary-key condition uses id alone; the other columns play no part in identity.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(StepsHistory_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final StepsHistory newInstance() {
        return new StepsHistory();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // Delegates to the table class, which throws IllegalArgumentException for an unknown
        // column name.
        return StepsHistory_Table.getProperty(columnName);
    }
}

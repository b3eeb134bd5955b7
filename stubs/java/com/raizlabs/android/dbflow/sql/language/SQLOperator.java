// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A piece of a WHERE or SET clause. Its values are added to args, in order, and its SQL text holds
 * a ? for each of them.
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}

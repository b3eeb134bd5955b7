// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.structure;

/**
 * Base of the app's query models: objects that hold a query's result columns, not a table's row.
 */
public class BaseQueryModel {
}

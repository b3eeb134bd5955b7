/*
 * Stand-in written for this app: part of the replacement of Firebase Instance ID
 * (com.google.firebase:firebase-iid), which is a Google service and can't be had here.
 * Declared in the manifest, this provider is created at process start and hands the
 * application context to FirebaseInstanceId, so that getInstance() needs no Context.
 * It serves no data.
 */
package com.google.firebase.iid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class FirebaseInstanceIdProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        FirebaseInstanceId.setContext(getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Maps each incoming Uri through MATCHER to one of four codes. table turns the code into a table
 * name, and where adds an _id test for the single-row codes. query, insert, delete and update then
 * run on the writable database from DataBaseHelper.getProviderDB. Every write notifies observers
 * of its Uri, and query registers each cursor for those notifications, so open cursors refresh
 * after writes made through this provider.
 */
package com.velvovik.library.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.database.DatabaseColumns.AccountColumns;
import com.velvovik.library.database.DatabaseColumns.NetColumns;

/**
 * Serves content://com.velvovik.cloud/netinfo (the transfer queue) and .../account from the
 * library's provider.db. A path ending in /# addresses one row by _id.
 */
public class CloudProvider extends ContentProvider {
    private static final int NETINFO = 1;
    private static final int NETINFO_ID = 2;
    private static final int ACCOUNT = 3;
    private static final int ACCOUNT_ID = 4;
    /**
     * match turns NO_MATCH, returned for a Uri that fits none of the four patterns, into an
     * IllegalArgumentException.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The /# patterns accept only a numeric last segment, which where reads back with
        // ContentUris.parseId.
        MATCHER.addURI(DatabaseColumns.AUTHORITY, NetColumns.TABLE_NAME, NETINFO);
        MATCHER.addURI(DatabaseColumns.AUTHORITY, NetColumns.TABLE_NAME + "/#", NETINFO_ID);
        MATCHER.addURI(DatabaseColumns.AUTHORITY, AccountColumns.TABLE_NAME, ACCOUNT);
        MATCHER.addURI(DatabaseColumns.AUTHORITY, AccountColumns.TABLE_NAME + "/#", ACCOUNT_ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        return DataBaseHelper.getProviderDB(getContext()).getWritableDatabase();
    }

    private static String table(int match) {
        switch (match) {
            case NETINFO:
            case NETINFO_ID:
                return NetColumns.TABLE_NAME;
            case ACCOUNT:
            case ACCOUNT_ID:
                return AccountColumns.TABLE_NAME;
            default:
                return null;
        }
    }

    /** Adds "_id = <id>" to the selection for a single-row Uri. */
    private static String where(Uri uri, int match, String selection) {
        // Example: for .../netinfo/5 with selection "status=1" the result is "_id=5 AND
        // (status=1)". The parentheses keep an OR in the caller's selection from escaping the id
        // test.
        if (match != NETINFO_ID && match != ACCOUNT_ID) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri " + uri);
        }
        return match;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        Cursor cursor = db().query(table(match), projection, where(uri, match, selection), selectionArgs,
                null, null, sortOrder);
        // Cursors are registered for descendants as well, so a cursor on .../netinfo is also told
        // about a change notified on .../netinfo/7, such as an insert.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case NETINFO:
                return NetColumns.CONTENT_TYPE;
            case NETINFO_ID:
                return NetColumns.CONTENT_TYPE_ITEM;
            case ACCOUNT:
                return AccountColumns.CONTENT_TYPE;
            // match has already rejected unknown Uris, so this default case is reached only by
            // ACCOUNT_ID.
            default:
                return AccountColumns.CONTENT_TYPE_ITEM;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        // Inserts need a collection Uri, because the new row's Uri is built by appending the new
        // id to it.
        if (match != NETINFO && match != ACCOUNT) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // Works on a copy so that the defaults below are not written into the caller's
        // ContentValues.
        ContentValues cv = new ContentValues(values);
        if (match == NETINFO) {
            long now = System.currentTimeMillis();
            // Only netinfo rows get defaults: the current time in ms for the last-modify column
            // and "" for the data column, each only when the caller left it out.
            if (!cv.containsKey(NetColumns.C_LASTMODIFY)) {
                cv.put(NetColumns.C_LASTMODIFY, now);
            }
            if (!cv.containsKey(NetColumns.C_DATA)) {
                cv.put(NetColumns.C_DATA, "");
            }
        }
        long id = db().insert(table(match), null, cv);
        // SQLiteDatabase.insert returns -1 on failure, which reaches the caller as a null Uri,
        // with no notification sent.
        if (id < 0) {
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = db().delete(table(match), where(uri, match, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = db().update(table(match), values, where(uri, match, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

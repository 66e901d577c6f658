/*
 * Wraps SQLiteDatabase calls through one lazily created shared instance. Every method receives the
 * database to use as an argument, so the helper keeps no database state of its own. getTables and
 * isTableExists read sqlite_master and let exceptions through. openQuery and openRawQuery catch,
 * log via DebugFlag and return null. insert, update and delete catch, log and return -1. execQuery
 * only logs.
 */
package com.velvovik.library.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Thin helpers over SQLiteDatabase used by the library's stores. Query failures are logged and
 * give a null cursor; write failures are logged and give -1.
 */
public class UtilSQLite {
    private static final String LOG_TAG = "UtilSQLite";
    private static UtilSQLite instance;

    /**
     * synchronized so two threads calling first at once cannot create two instances.
     */
    public static synchronized UtilSQLite getInstance() {
        if (instance == null) {
            instance = new UtilSQLite();
        }
        return instance;
    }

    public ArrayList<String> getTables(SQLiteDatabase db) {
        ArrayList<String> list = new ArrayList<String>();
        // Lists every table row in sqlite_master, including tables SQLite or Android create
        // themselves.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean isTableExists(String tableName, SQLiteDatabase db) {
        // The name is bound as an argument, and = compares text exactly, so a different letter
        // case does not match. COUNT(*) always yields one row.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public Cursor openQuery(String table, String[] columns, String selection, String limit, SQLiteDatabase db,
                            String orderBy, String groupBy) {
        try {
            // No selection arguments are passed, so values must be written into selection itself.
            // Note that orderBy comes before groupBy in this method but after it in db.query.
            return db.query(table, columns, selection, null, groupBy, null, orderBy, limit);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "openQuery " + table + ": " + e);
            return null;
        }
    }

    public Cursor openRawQuery(String sql, String[] args, SQLiteDatabase db) {
        try {
            // The cursor is returned open; the caller must close it.
            return db.rawQuery(sql, args);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "openRawQuery: " + e);
            return null;
        }
    }

    public void execQuery(String sql, SQLiteDatabase db) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "execQuery: " + e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values, SQLiteDatabase db) {
        try {
            // insertOrThrow raises on constraint failures, so they are logged here with the table
            // name and reported as -1.
            return db.insertOrThrow(table, nullColumnHack, values);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "insert " + table + ": " + e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs, SQLiteDatabase db) {
        try {
            // A failure gives -1, kept distinct from 0, which means no rows matched.
            return db.update(table, values, where, whereArgs);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "update " + table + ": " + e);
            return -1;
        }
    }

    public int delete(String table, String where, String[] whereArgs, SQLiteDatabase db) {
        try {
            // As in update, -1 means failure and 0 means nothing matched.
            return db.delete(table, where, whereArgs);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "delete " + table + ": " + e);
            return -1;
        }
    }
}

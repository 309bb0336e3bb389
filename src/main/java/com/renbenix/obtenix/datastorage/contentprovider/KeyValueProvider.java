/*
 * ContentProvider that exposes a single SQLite key-value table under one URI. onCreate opens a
 * writable database from KeyValueSqliteDatabase, and query, insert and update run against the
 * "normalkeyvalue" table only when the URI matches the "keyvalue" path. Successful writes notify
 * observers of that URI. Unmatched URIs are logged and give null or 0.
 */
package com.renbenix.obtenix.datastorage.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.renbenix.obtenix.datastorage.sqlite.KeyValueSqliteDatabase;
import com.renbenix.obtenix.log.Logger;

/**
 * 静态键值对存取的ContentProvider
 */
public class KeyValueProvider extends ContentProvider {

    private static final String AUTHORITY = "com.renbenix.obtenix.providers.keyvalueprovider"; // 防止与其它程序加载的ContentProvider中的AUTHORITY冲突

    // 普通键值对数据
    private static final int KEYVALUE_URI_CODE = 0;
    private static final String KEYVALUE_PATH = "keyvalue";
    // 普通键值对表名
    private static final String NORMAL_KEYVALUE_TABLE_NAME = "normalkeyvalue";

    private Context mContext;
    /**
     * Opened once in onCreate and shared by every query, insert and update call.
     */
    private SQLiteDatabase mDataBase;
    // 定义URI匹配器
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    static {
        // Registers the only recognised pattern. Any other path, including an appended row id,
        // makes match return NO_MATCH.
        sUriMatcher.addURI(AUTHORITY, KEYVALUE_PATH, KEYVALUE_URI_CODE);
    }

    @Override
    public boolean onCreate() {
        mContext = getContext(); // 获取Context
        try {
            // getWritableDatabase creates or upgrades the database file on first open, which is
            // why it is wrapped in a try.
            mDataBase = new KeyValueSqliteDatabase(mContext).getWritableDatabase();
        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();

            // Returning false tells the system the provider failed to start.
            return false;
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // 根据URI匹配 URI_CODE，从而匹配不同的URI
        switch (sUriMatcher.match(uri)) {
            case KEYVALUE_URI_CODE:
                // Passes no groupBy, having or limit, so the caller's selection and sort order
                // alone shape the result.
                cursor = mDataBase.query(NORMAL_KEYVALUE_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            default:
                Logger.error("UnSupport Uri : " + uri);
                break;
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        long rowId;
        // 根据URI匹配 URI_CODE，从而匹配不同的URI
        switch (sUriMatcher.match(uri)) {
            case KEYVALUE_URI_CODE:
                rowId = mDataBase.insert(NORMAL_KEYVALUE_TABLE_NAME, null, values);
                // SQLiteDatabase.insert returns -1 on failure, so the result URI is built only for
                // a real row. Example: row id 5 gives .../keyvalue/5.
                if (rowId > -1) {
                    // 通知数据已经改变
                    result = ContentUris.withAppendedId(uri, rowId);
                    // Observers registered on the keyvalue URI are told to reload after a
                    // successful insert.
                    mContext.getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                Logger.error("UnSupport Uri : " + uri);
                break;
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        switch (sUriMatcher.match(uri)) {
            case KEYVALUE_URI_CODE:
                // update returns the number of rows changed, and observers are notified only when
                // at least one row changed.
                result = mDataBase.update(NORMAL_KEYVALUE_TABLE_NAME, values, selection, selectionArgs);
                if (result > 0) {
                    // 通知数据已经改变
                    mContext.getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                Logger.error("UnSupport Uri : " + uri);
                break;
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // 不实现
        int result = 0;

        return result;
    }
}

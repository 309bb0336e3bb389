/*
 * Opens the SQLite file com_renbenix_keyvalue.db at version 1 through SQLiteOpenHelper, which
 * calls onCreate the first time the file is created to build one key-value table. Each row holds a
 * text key as the primary key, the value as text, and a text tag naming the value's original type,
 * so callers convert values themselves. Version changes only log, so the schema stays as first
 * created.
 */
package com.renbenix.obtenix.datastorage.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.renbenix.obtenix.log.Logger;

/**
 * 这个文件目前只有一张表，保存KeyValue类型的数据。
 */
public class KeyValueSqliteDatabase extends SQLiteOpenHelper {

    private Context mContext;
    private static final String DATABASE_NAME = "com_renbenix_keyvalue.db";

    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NORMAL_KEY_VALUE_TABLE_NAME = "normalkeyvalue";  // 普通的存储key:value信息的表
    public static final String COLUMN_NAME_NORMAL_KEY = "normal_key";           // 普通的key
    public static final String COLUMN_NAME_NORMAL_VALUE = "normal_value";     // 普通的value
    public static final String COLUMN_NAME_NORMAL_TYPE = "normal_type";     // 这个是这个value数据的类型boolean，String等等
    /**
     * The primary key allows only one row per key, and IF NOT EXISTS lets the statement run again
     * without error.
     */
    private static final String CREATE_NORMAL_KEY_VALUE_TABLE = "CREATE TABLE IF NOT EXISTS " + DATABASE_NORMAL_KEY_VALUE_TABLE_NAME + "("
            + COLUMN_NAME_NORMAL_KEY + " TEXT PRIMARY KEY,"
            + COLUMN_NAME_NORMAL_VALUE + " TEXT ,"
            + COLUMN_NAME_NORMAL_TYPE + " TEXT )";


    public KeyValueSqliteDatabase(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets a caller pick another file name, cursor factory or version, while the one-argument
     * constructor uses the fixed name and version 1.
     */
    public KeyValueSqliteDatabase(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("onCreate");
        // 保存普通的key-value的表。
        db.execSQL(CREATE_NORMAL_KEY_VALUE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("onUpgrade, old:" + oldVersion + ", new:" + newVersion);
    }


}

/*
 * Opens the named SQLite database at schema version 4, creating the contactinfo, history and
 * remind tables on first use and adding the extrainfo column to history when upgrading from an
 * older version. query copies a raw query's rows into a MatrixCursor and closes the database
 * before returning it. Both execSQL overloads open the database for writing, run one statement and
 * close it.
 */
package com.obtenix.qmsdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBService extends SQLiteOpenHelper {
	public static final String TABLE_NAME_HISTORY = "history";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created at a lower
	 * version.
	 */
	private static final int DATABASE_VERSION = 4;

	public DBService(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table [contactinfo]([contactid] varchar(20) primary key,[portraitfile] varchar(200))");
		db.execSQL("create table [history]([contactid] varchar(20),[time] varchar(50),[duration] int,[videomessagefile] varchar(200),[msg_type] int,[msg_content] varchar(255),[isownerfirst] int,[isvideomessage] int,[readflag] int,[extrainfo] text)");
		db.execSQL("drop table if exists [remind]") ;
		db.execSQL("create table [remind]([type] int,[mms] varchar(65535),[period] varchar(20),[delay] varchar(20),[week] varchar(20),[enable] varchar(20),[name] varchar(20),[localpath] varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases below version 4 lack history.extrainfo; adding it keeps addHistory's
		// ten-column insert and getHistoryById's extrainfo lookup working.
		if (oldVersion < 4) {
			db.execSQL(" ALTER TABLE history ADD extrainfo TEXT ");
		}
	}

	public Cursor query(String sql, String[] selectionArgs) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		// All rows are copied into memory now, so they stay readable after db.close() below.
		MatrixCursor rows = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
		while (cursor.moveToNext()) {
			Object[] row = new Object[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				// Each value is copied under its stored type (integer as long, float as double,
				// blob as bytes, null as null); strings fall to the default.
				switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_NULL:
					row[i] = null;
					break;
				case Cursor.FIELD_TYPE_INTEGER:
					row[i] = cursor.getLong(i);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					row[i] = cursor.getDouble(i);
					break;
				case Cursor.FIELD_TYPE_BLOB:
					row[i] = cursor.getBlob(i);
					break;
				default:
					row[i] = cursor.getString(i);
					break;
				}
			}
			rows.addRow(row);
		}
		cursor.close();
		// Each call opens and closes its own handle, so the returned cursor holds no database
		// resources.
		db.close();
		return rows;
	}

	public void execSQL(String sql, Object[] bindArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, bindArgs);
		db.close();
	}

	public void execSQL(String sql) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

}

/*
 * Wraps one writable SQLite database holding key/value rows in the normalkeyvalue table, with
 * columns normal_key and normal_value. The object's init tries to open it. replaceValue,
 * queryValue, queryCount and updateValue retry the open first; if the database is still missing,
 * they log an error and return 0 or null. The two queryCursor overloads skip that retry and hand
 * the open cursor to the caller.
 */
package com.renbenix.obtenix.datastorage.sqlite

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger

object KeyValueSqliteDbOperationManager {
    private const val NORMAL_KEYVALUE_TABLE_NAME = "normalkeyvalue"


    private var mDataBase: SQLiteDatabase? = null

    //make sure instance is created
    init{
        createDataBaseInstanceIfNotExist()
    }

    //update the value of an existing key
    private fun updateValue(key: String, value: String):Int {
        createDataBaseInstanceIfNotExist()
        if (mDataBase == null) {
            Logger.error("database instance not exist")
            return 0
        }
        val contentValues = ContentValues()
        contentValues.put("normal_key", key)
        contentValues.put("normal_value", value)
        // Returns the number of rows whose normal_key matches; 0 means the key was not present,
        // and nothing is inserted.
        return mDataBase!!.update(NORMAL_KEYVALUE_TABLE_NAME, contentValues, "normal_key = ?", arrayOf(key))
    }

    //replace function creates the data if not exist(delete and insert actually)
    fun replaceValue(key: String, value: String):Long {
        createDataBaseInstanceIfNotExist()
        if (mDataBase == null) {
            Logger.error("database instance not exist")
            return 0
        }
        val contentValues = ContentValues()
        contentValues.put("normal_key",key)
        contentValues.put("normal_value",value)
        // SQLiteDatabase.replace returns the new row id, or -1 if the insert failed; the 0 above
        // marks a missing database instead.
        return mDataBase!!.replace(NORMAL_KEYVALUE_TABLE_NAME,null,contentValues)
    }


    fun queryCursor(projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                    sortOrder: String?):Cursor?{
        // No open attempt is made here, so this returns null until another call has opened the
        // database.
        if(mDataBase!=null){
            return mDataBase!!.query(NORMAL_KEYVALUE_TABLE_NAME,
                    projection, selection, selectionArgs, null, null, sortOrder, null);
        }else{
            return null
        }
    }

    fun queryCursor(key:String): Cursor?{
        if(mDataBase!=null){
            // The caller must close the returned cursor.
            val cursor = mDataBase!!.query(NORMAL_KEYVALUE_TABLE_NAME,
                    arrayOf("normal_key", "normal_value"),
                    "normal_key = ?", arrayOf(key), null, null, null, null)
            return cursor
        }else{
            return null
        }
    }

    //query method here, returns the value of the first matching row
    fun queryValue(key: String):String? {
        createDataBaseInstanceIfNotExist()
        if (mDataBase == null) {
            Logger.error("database instance not exist")
            return null
        }
        val cursor = mDataBase!!.query(NORMAL_KEYVALUE_TABLE_NAME,
                arrayOf("normal_key", "normal_value"),
                "normal_key = ?", arrayOf(key), null, null, null, null)
        // use closes the cursor on the early return too; if several rows match, only the first one
        // returned counts.
        cursor.use { c->
            while (c.moveToNext()) {
                val value = c.getString(c.getColumnIndex("normal_value"))
                return value
            }

        }
        return null
    }

    fun queryCount(key: String):Int {
        createDataBaseInstanceIfNotExist()
        if (mDataBase == null) {
            Logger.error("database instance not exist")
            return 0
        }
        val cursor = mDataBase!!.query(NORMAL_KEYVALUE_TABLE_NAME,
                arrayOf("normal_key", "normal_value"),
                "normal_key = ?", arrayOf(key), null, null, null, null)
        // Counts matching rows, so 0 means the key is absent.
        return cursor.use { c->
            c.count;
        }
    }

    private val context:Context
        get() = ApplicationContext.getContext()

    /**
     * Synchronized so that concurrent first calls open the database once; a failure is logged and
     * leaves mDataBase null, so the next call retries.
     */
    @Synchronized
    private fun createDataBaseInstanceIfNotExist(){
        if(mDataBase != null){
            return;
        }

        try {
            val databaseSqliteOpenHelper = KeyValueSqliteDatabase(context)

            mDataBase = databaseSqliteOpenHelper.writableDatabase
        } catch (e:Exception) {
            Logger.error("ex:"+e.message);
            e.printStackTrace()
        }
    }
}

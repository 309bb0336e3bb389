/*
 * Reads one string value by key from a key-value content provider, returning null when the
 * provider cannot be queried or holds no row for that key.
 */
package com.renbenix.obtenix.datastorage.contentprovider

import android.content.Context
import android.database.Cursor
import android.net.Uri

class KeyValueProviderOperation {

    companion object {
        private const val COLUMN_NAME_NORMAL_KEY = "normal_key"
        private const val COLUMN_NAME_NORMAL_VALUE = "normal_value"
        private const val COLUMN_NAME_NORMAL_TYPE = "normal_type"

        private const val AUTHORITY = "com.renbenix.obtenix.providers.keyvalueprovider"
        private const val KEYVALUE_PATH = "keyvalue"

        private val KEYVALUE_URI = Uri.parse("content://$AUTHORITY/$KEYVALUE_PATH")
    }

    fun queryValue(context: Context, key: String): String? {
        val cursor: Cursor? = context.contentResolver.query(KEYVALUE_URI, arrayOf(COLUMN_NAME_NORMAL_KEY, COLUMN_NAME_NORMAL_VALUE), "normal_key=? ", arrayOf(key), null)
        // The use block closes the cursor even when the return inside it exits early.
        cursor?.use {
            // Only the first matching row is read, so duplicate keys give whichever row the
            // provider returns first.
            if (it.moveToNext()) {
                return it.getString(it.getColumnIndex(COLUMN_NAME_NORMAL_VALUE))
            }
        }
        return null
    }
}

/*
 * Owns the separate SQLite database for the phone ledger, shared through one lazily built instance
 * per process. onCreate lays down a records table keyed by user, friend and a text record key, and
 * a sync-state table keyed by user, friend and a text filter key, each with its own indexes. Every
 * statement uses IF NOT EXISTS, which lets onUpgrade simply run onCreate again.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 手机端设备行为账本独立数据库。
 */
class DeviceBehaviorLedgerPhoneOpenHelper private constructor(
    context: Context
) : SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS $TABLE_RECORDS (
                user_id INTEGER NOT NULL,
                friend_id INTEGER NOT NULL,
                record_key TEXT NOT NULL,
                record_id TEXT,
                ts INTEGER NOT NULL,
                et TEXT,
                cat TEXT NOT NULL,
                type TEXT,
                actor TEXT,
                target TEXT,
                cnt TEXT,
                replay INTEGER NOT NULL DEFAULT 0,
                has_replay INTEGER NOT NULL DEFAULT 0,
                video_count INTEGER,
                no_replay_reason TEXT,
                vref_json TEXT,
                extra TEXT,
                updated_at INTEGER NOT NULL,
                last_seen_at INTEGER NOT NULL,
                PRIMARY KEY(user_id, friend_id, record_key)
            )
            """.trimIndent()
        )
        // Orders rows newest first within one user and friend. record_key, which the primary key
        // makes unique within a user and friend, breaks ties between rows that share a ts.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_phone_dbl_records_device_ts ON $TABLE_RECORDS(user_id, friend_id, ts DESC, record_key DESC)")
        // Uses the same order with cat inserted after the device columns, so reads limited to one
        // category can use this index.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_phone_dbl_records_device_cat_ts ON $TABLE_RECORDS(user_id, friend_id, cat, ts DESC, record_key DESC)")
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS $TABLE_SYNC_STATE (
                user_id INTEGER NOT NULL,
                friend_id INTEGER NOT NULL,
                filter_key TEXT NOT NULL,
                last_success_at INTEGER NOT NULL DEFAULT 0,
                last_attempt_at INTEGER NOT NULL DEFAULT 0,
                newer_sync_anchor_ts INTEGER NOT NULL DEFAULT 0,
                older_page_cursor TEXT,
                has_unfilled_older_page INTEGER NOT NULL DEFAULT 0,
                last_error_kind TEXT,
                display_disabled INTEGER NOT NULL DEFAULT 0,
                PRIMARY KEY(user_id, friend_id, filter_key)
            )
            """.trimIndent()
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_phone_dbl_sync_device ON $TABLE_SYNC_STATE(user_id, friend_id)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // 建表语句均为 IF NOT EXISTS，升级时重新执行即可补齐缺失的表和索引。
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "phone_device_behavior_ledger.db"
        /**
         * onUpgrade runs only after this number is raised above the version stored on the device.
         */
        private const val DB_VERSION = 1

        const val TABLE_RECORDS = "phone_device_behavior_ledger_record"
        const val TABLE_SYNC_STATE = "phone_device_behavior_ledger_sync_state"

        @Volatile
        private var instance: DeviceBehaviorLedgerPhoneOpenHelper? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the helper is built, and
         * the second check inside synchronized stops two threads from each making a helper. Only
         * the first caller's context is used, and the constructor keeps its application context
         * rather than the caller's.
         */
        fun getInstance(context: Context): DeviceBehaviorLedgerPhoneOpenHelper =
            instance ?: synchronized(this) {
                instance ?: DeviceBehaviorLedgerPhoneOpenHelper(context).also {
                    instance = it
                }
            }
    }
}

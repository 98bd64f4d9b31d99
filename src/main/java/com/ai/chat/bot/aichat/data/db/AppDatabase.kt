/*
 * Room database for chat history, paired with AppDatabase_Impl, which creates both tables, tracks
 * them for invalidation and clears them. create builds an instance on the file chat_history.db.
 * Room then calls createOpenHelper and createInvalidationTracker, and onOpen hands the live
 * connection back to RoomDatabase.
 */
package com.ai.chat.bot.aichat.data.db

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** The chat history database: session_table and msg_table, as SessionDaoImpl reads them. */
abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * Each call builds a new database object on the same file, so callers keep one instance,
         * as App does.
         */
        fun create(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "chat_history.db").build()
    }
}

/** What Room's annotation processor would generate for [AppDatabase]; Room.databaseBuilder finds it by this name. */
class AppDatabase_Impl : AppDatabase() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 1 is the only schema version, and onUpgrade is empty, so raising this number
        // would leave existing tables as they are.
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS makes a repeated create harmless; msg_table refers to sessions
                // only through session_id, with no foreign key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `session_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `first_msg` TEXT, `favorite` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `msg_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `msg` TEXT, `favorite` INTEGER NOT NULL, `hello_msg` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)")
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Both steps run on every open so that Room's queries and change tracking use this
                // connection.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Observers are notified only of changes to these two tables.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "session_table", "msg_table")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `msg_table`")
        openHelper.writableDatabase.execSQL("DELETE FROM `session_table`")
    }
}

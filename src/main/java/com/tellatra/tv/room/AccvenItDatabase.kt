/*
 * Defines the Room database for the media, logs and event-log tables at schema version 5, with one
 * DAO accessor per table. It builds a single process-wide instance lazily, and the 4-to-5
 * migration is registered on it.
 */
package com.tellatra.tv.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.tellatra.tv.ACCVEN_DB_NAME

@Database(entities = [MediaTableModel::class, LogsTableModel::class, EventLogsTableModel::class], version = 5)
abstract class AccvenItDatabase : RoomDatabase() {

    abstract fun mediaDownloadDao() : MediaDownloadDAOAccess
    abstract fun logsDao() : LogsDAOAccess
    abstract fun eventsLogsDao() : EventLogsDAOAccess

    companion object {

        /**
         * Volatile makes an instance assigned by one thread visible to the unlocked check in other
         * threads.
         */
        @Volatile
        private var INSTANCE : AccvenItDatabase? = null

        /**
         * Registered on the builder so an existing version-4 database can be opened at version 5.
         */
        val MIGRATION_4_5: Migration = EmptyMigration(4,5)

        fun getDatabaseClient(context: Context) : AccvenItDatabase {

            if (INSTANCE != null) {
                return INSTANCE!!
            }

            synchronized(this) {
                // Checks again under the lock, because another thread may have built the database
                // while this one waited. Without this, two instances would be created.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context,
                    AccvenItDatabase::class.java,
                    ACCVEN_DB_NAME
                ).addMigrations(MIGRATION_4_5).build()
                INSTANCE = instance
                return instance
            }
        }

    }


}

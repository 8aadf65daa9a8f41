package com.tellatra.tv.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

@Database(entities = [MediaTableModel::class, LogsTableModel::class, EventLogsTableModel::class], version = 5)
abstract class AccvenItDatabase : RoomDatabase() {

    abstract fun medialDwnldDao() : MediaDownloadDAOAccess
    abstract fun logsDao() : LogsDAOAccess
    abstract fun eventsLogsDao() : EventLogsDAOAccess

    companion object {

        @Volatile
        private var INSTANCE : AccvenItDatabase? = null

        val MIGRATION_1_2: Migration = MigrationFrom1To2(4,5)

        fun getDatabaseClient(context: Context) : AccvenItDatabase {

            if (INSTANCE != null) {
                return INSTANCE!!
            }

            synchronized(this) {
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context,
                    AccvenItDatabase::class.java,
                    "SWARAJ_TV_DATABASE"
                ).addMigrations(MIGRATION_1_2).build()
                INSTANCE = instance
                return INSTANCE!!
            }
        }

    }


}

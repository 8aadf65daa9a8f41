package com.tellatra.tv.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Declares a version step that leaves the database unchanged.
 */
class EmptyMigration(start: Int, end: Int) :Migration(start,end){
    /**
     * No schema change is applied, so the end version must match the start version's tables.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        //Empty Function body
    }
}

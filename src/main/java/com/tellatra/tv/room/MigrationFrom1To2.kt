package com.tellatra.tv.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationFrom1To2(start: Int, end: Int) :Migration(start,end){
    /**
     * No schema change is applied, so version 2 must match version 1's tables.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        //Empty Function body
    }
}

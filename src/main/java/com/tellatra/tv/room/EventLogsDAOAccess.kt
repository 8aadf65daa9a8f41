/*
 * Room access for eventsLogsTable: insert, capped read, count, and delete either by an id list or
 * for all rows.
 */
package com.tellatra.tv.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EventLogsDAOAccess {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertData(eventLogsTableModel: EventLogsTableModel)

    @Query("SELECT * FROM eventsLogsTable limit :rowCount")
    fun getEventLogDetails(rowCount: String): MutableList<EventLogsTableModel>

    @Query("SELECT Count(*) FROM eventsLogsTable")
    fun getLogCountDetails(): Int

    /**
     * The condition id=id holds for every row with a non-null id.
     */
    @Query("DELETE from eventsLogsTable WHERE id=id")
    fun deleteAllData()

    @Query("DELETE from eventsLogsTable WHERE id in (:uniqueIDs)")
    fun deleteData(uniqueIDs : MutableList<String>)

}

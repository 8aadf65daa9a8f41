/*
 * Room access for dataPlayTable, with the same queries as the event log DAO.
 */
package com.tellatra.tv.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LogsDAOAccess {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertData(logsTableModel: LogsTableModel)

    /**
     * There is no ORDER BY, so which rows fill the limit is not fixed.
     */
    @Query("SELECT * FROM dataPlayTable limit :rowCount")
    fun getLogDetails(rowCount: String): MutableList<LogsTableModel>

    @Query("SELECT Count(*) FROM dataPlayTable")
    fun getLogCountDetails(): Int

    /**
     * Matches every row whose id is not null, which clears the table.
     */
    @Query("DELETE from dataPlayTable WHERE id=id")
    fun deleteAllData()

    @Query("DELETE from dataPlayTable WHERE id in (:uniqueIDs)")
    fun deleteData(uniqueIDs: MutableList<String>)

}

/*
 * Room DAO that writes, clears and reads rows of the media_details table.
 */
package com.tellatra.tv.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MediaDownloadDAOAccess {
    /**
     * REPLACE swaps out any row whose Id conflicts instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMediaData(mediaTableModel:MediaTableModel)

    @Query("DELETE FROM media_details")
    fun deleteMediaData()

    @Query("SELECT * FROM media_details")
    fun getMediaDownloadDetails():List<MediaTableModel>
}

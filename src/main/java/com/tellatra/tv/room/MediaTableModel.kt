/*
 * Room entity for media_details rows, read and written through MediaDownloadDAOAccess.
 */
package com.tellatra.tv.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "media_details")
data class MediaTableModel(
    val ip_address: String,
    var macAddress: String,
    var media_id: String,
    var media_name: String,
    var media_size: String,
    var size_unit: String
) {
    /**
     * Null Id lets Room auto-generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var Id: Int?=null
}

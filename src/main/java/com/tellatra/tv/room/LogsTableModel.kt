/*
 * Room entity for dataPlayTable rows, with every column stored as a string.
 */
package com.tellatra.tv.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dataPlayTable")
data class LogsTableModel(
    val playerId: String,
    var startTime: String,
    var endTime: String,
    var playerLat: String,
    var playerLong: String,
    var status: String,
    var resouce_id: String,
    var duration: String
) {
    /**
     * Leaving Id null lets Room auto-generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var Id:Int?=null
}

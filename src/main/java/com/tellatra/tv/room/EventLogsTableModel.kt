/*
 * Room entity holding one event log row in eventsLogsTable.
 */
package com.tellatra.tv.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "eventsLogsTable")
data class EventLogsTableModel(
    val eventId: String,
    val eventDtl: String,
    var displayLat: String,
    var displayLong: String, var eventDate: String
) {
    /**
     * Stays null until insert, when SQLite assigns it.
     */
    @PrimaryKey(autoGenerate = true)
    var Id: Int? = null
}

/*
 * Describes one event by numeric ids, code, name, status text and a sequence_id number.
 */
package com.tellatra.tv.data

data class EventDetails(
    val id: Int,
    val event_id: Int,
    val event_code: String,
    val event_name: String,
    val event_status: String,
    val sequence_id: Int,
)

/*
 * Holds one event record with every field kept as a string, and ShareLogsRequest carries a list of
 * these.
 */
package com.tellatra.tv.data.displaylogs.request

data class EventLog(
    val event_id: String,
    val dispaly_long: String,
    val display_lat: String,
    val event_date: String,
    val ip_address: String,
    val local_db_timer_id: String
)

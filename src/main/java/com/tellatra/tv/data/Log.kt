/*
 * Records one media log entry with its times, duration, status, network addresses and display
 * coordinates, all as text.
 */
package com.tellatra.tv.data

data class Log(
    val dispaly_long: String,
    val display_lat: String,
    val endTime: String,
    val ip_address: String,
    val macAddress: String,
    val media_id: String,
    val start_time: String,
    val status: String,
    val totalduration: String
)

/*
 * Immutable record of ten string fields, in which start_time, endTime and totalduration are all
 * kept as text rather than as numbers or dates.
 */
package com.tellatra.tv.data.displaylogs.request

data class Log(
    val uniqueID: String,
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

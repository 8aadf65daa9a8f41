/*
 * One playback log entry for Moshi; times, coordinates and durations are strings, and only
 * totalduration and ip_address may be null. Each JSON key, resouce_id included, is sent exactly as
 * written.
 */
package com.tellatra.tv.api

import com.squareup.moshi.Json

data class PlayerLogs(
    @Json(name = "playerId") val playerId: String,
    @Json(name = "start_time") val start_time: String,
    @Json(name = "end_time") val end_time: String,
    @Json(name = "playerLat") val playerLat: String,
    @Json(name = "playerLong") val playerLong: String,
    @Json(name = "status") val status: String,
    @Json(name = "resouce_id") val resouce_id: String,
    @Json(name = "spendtime") val spendtime: String,
    @Json(name = "totalduration") val totalduration: String?,
    @Json(name = "ip_address") val ip_address: String?,
    )

/*
 * Holds one advertisement record; every field, including dates, durations, flags and sequence, is
 * kept as an unparsed String.
 */
package com.tellatra.tv.data

data class AdsData(
    val id: String,
    val title: String,
    val filename: String,
    val media_url: String,
    val ad_type: String,
    val display_duration: String,
    val active: String,
    val start_date: String,
    val end_date: String,
    val client_id: String,
    val screen_code: String,
    val sequence: String,
    val size: String,
    val created_at: String
)

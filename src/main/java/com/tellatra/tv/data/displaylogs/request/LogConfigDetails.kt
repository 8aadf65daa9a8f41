/*
 * Holds five size and count values as strings, and each ShareLogsRequest must carry one.
 */
package com.tellatra.tv.data.displaylogs.request

data class LogConfigDetails(
    val free_storage: String,
    val avail_rows_no: String,
    val ramsize: String,
    val romsize: String,
    val storage: String
)

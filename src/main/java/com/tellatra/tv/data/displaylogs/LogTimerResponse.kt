/*
 * Holds four timer-related settings, each kept as a String rather than a number.
 */
package com.tellatra.tv.data.displaylogs

data class LogTimerResponse(
    val auto_cancle_popup: String,
    val auto_repeat_show_popup: String,
    val auto_api_call: String,
    val localdb_row_no: String
)

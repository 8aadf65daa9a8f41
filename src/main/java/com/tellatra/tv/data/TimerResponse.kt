/*
 * Holds four timer-related values as Strings, so numeric use needs parsing.
 */
package com.tellatra.tv.data

data class TimerResponse(
    val auto_cancle_popup: String,
    val auto_repeat_show_popup: String,
    val auto_api_call:String,
    val localdb_row_no:String
)

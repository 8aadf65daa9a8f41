/*
 * Groups three string identifiers; ShareLogsRequest carries one as its displayinfo field.
 */
package com.tellatra.tv.data.displaylogs.request

data class Displayinfo(
    val clientID: String,
    val displayID: String,
    val requestPID: String
)

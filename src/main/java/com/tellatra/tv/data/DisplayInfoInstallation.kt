/*
 * Holds a display's clientID, display_id, responsePID and display_name, with its latitude and
 * longitude kept as strings.
 */
package com.tellatra.tv.data

data class DisplayInfoInstallation(
    val clientID: Int,
    val display_id: String,
    val responsePID: Int,
    val display_name: String,
    val display_lat: String,
    val display_long: String,
)

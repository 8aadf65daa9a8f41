/*
 * Carries three string identifiers, clientID, displayID and requestPID; data class equality
 * compares all three.
 */
package com.tellatra.tv.data

data class Displayinfo(
    val clientID: String,
    val displayID: String,
    val requestPID: String
)

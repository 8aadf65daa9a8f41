/*
 * Holds three String identifiers, with equality and copy generated by the data class.
 */
package com.tellatra.tv.data.displaylogs

data class DisplayInfo(
    val clientID: String,
    val display_id: String,
    val responsePID: String
)

/*
 * Carries one event record whose Moshi JSON keys are identical to the property names; every field,
 * including the date and coordinates, is a non-null string.
 */
package com.tellatra.tv.api

import com.squareup.moshi.Json

data class EventLogs(
    @Json(name = "eventId") val eventId: String,
    @Json(name = "eventDtl") val eventDtl: String,
    @Json(name = "ipAddress") val ipAddress: String,
    @Json(name = "displayLat") val displayLat: String,
    @Json(name = "displayLong") val displayLong: String,
    @Json(name = "eventDate") val eventDate: String,

    ){}

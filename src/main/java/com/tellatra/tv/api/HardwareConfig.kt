/*
 * Device hardware details for Moshi; the IP key is snake_case while the others are camelCase, and
 * RAM size and SDK level must be passed as text.
 */
package com.tellatra.tv.api

import com.squareup.moshi.Json

data class HardwareConfig(
    @Json(name = "macAddress") val macAddress: String,
    @Json(name = "ramSize") val ramSize: String,
    @Json(name = "androidSdk") val androidSdk: String,
    @Json(name = "ip_address") val ip_address: String
)

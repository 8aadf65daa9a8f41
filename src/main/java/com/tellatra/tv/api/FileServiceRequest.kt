/*
 * Request body that bundles the device's hardware details with a list of player log entries, under
 * the keys hardware and logs.
 */
package com.tellatra.tv.api

import com.squareup.moshi.Json

data class FileServiceRequest(
    @Json(name = "hardware") val hardware: HardwareConfig,
    @Json(name = "logs") val logs: List<PlayerLogs>
)

/*
 * Groups display info, a list of strings, config details and timer values into one value.
 */
package com.tellatra.tv.data.displaylogs

data class Data(
    val displayInfo: DisplayInfo,
    val display_log_res: List<String>,
    val config: ConfigDetails,
    val timer: LogTimerResponse
)

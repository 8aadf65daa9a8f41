/*
 * Immutable value type holding five Int fields and two String fields, with structural equality
 * generated by the data class.
 */
package com.tellatra.tv.data.displaylogs

data class ConfigDetails(
    val isMediaChange: Int,
    val isLogsFlush: Int,
    val isMarqueeShow: Int,
    val isMarqueePossition: String,
    val marqueeText: String,
    val isDisplayRestart: Int,
    val isSnapCaptured: Int
)

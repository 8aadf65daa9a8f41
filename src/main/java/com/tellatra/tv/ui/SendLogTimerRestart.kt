/*
 * Logs step marker 1 with the current time, then starts the send-log timer again.
 */
package com.tellatra.tv.ui

import android.util.Log

fun MainActivity.restartSendLogTimerAfterResponse() {
    Log.d(
        "TAG_logTimer API",
        "$currentTime=> 1- Start/Call startTimerForSendLogToServer Timer Again"
    )
    startTimerForSendLogToServer()
}

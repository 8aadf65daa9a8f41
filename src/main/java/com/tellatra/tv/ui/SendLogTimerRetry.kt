/*
 * Logs step marker 2 with the current time, then starts the send-log timer again.
 */
package com.tellatra.tv.ui

import android.util.Log

fun MainActivity.restartSendLogTimerWithoutResponse() {
    Log.d(
        "TAG_logTimer API",
        "$currentTime=> 2- Start/Call startTimerForSendLogToServer Timer Again"
    )
    startTimerForSendLogToServer()
}

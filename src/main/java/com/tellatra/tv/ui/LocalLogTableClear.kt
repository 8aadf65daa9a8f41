/*
 * Asks the view model to clear the log table, then saves event "1014" recording that.
 */
package com.tellatra.tv.ui

fun MainActivity.clearLocalLogTable() {
    viewModel.deleteAllLogsDetails(this)
    saveEventLogs("1014", "Local Database Log Table Empty Done")
}

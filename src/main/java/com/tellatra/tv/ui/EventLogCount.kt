package com.tellatra.tv.ui

/**
 * Runs the count query only for its side effects; nothing is returned.
 */
fun MainActivity.countEventLogs() {
    // The count is read but its value is not used.
    viewModel.getEventLogCountDetails(this).toString()
}

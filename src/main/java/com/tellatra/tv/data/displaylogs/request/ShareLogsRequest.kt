/*
 * Top-level object that nests the other request types: one Displayinfo, a list of EventLog
 * entries, one ImageCaptureinfo and one LogConfigDetails, all non-null.
 */
package com.tellatra.tv.data.displaylogs.request

data class ShareLogsRequest(
    val displayinfo: Displayinfo,
    val logs: List<EventLog>,
    val img_captured: ImageCaptureinfo,
    val logConfigDetails: LogConfigDetails
)

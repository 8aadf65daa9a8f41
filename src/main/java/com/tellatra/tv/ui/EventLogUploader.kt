/*
 * Builds a share-logs request from display info, the current screenshot data, memory and storage
 * figures and the stored log rows, then posts it through the view model's service. On success it
 * puts the response body into the caller's ref, so later steps such as deleting the sent logs can
 * read it. Failures are only logged.
 */
package com.tellatra.tv.ui

import android.os.Environment
import android.util.Log
import com.google.gson.Gson
import com.tellatra.tv.prefs
import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import com.tellatra.tv.data.displaylogs.request.ImageCaptureinfo
import com.tellatra.tv.data.displaylogs.request.LogConfigDetails
import com.tellatra.tv.data.displaylogs.request.ShareLogsRequest
import kotlin.jvm.internal.Ref

suspend fun MainActivity.sendEventLogsToServerFirstTime(sendLogResponse: Ref.ObjectRef<ShareLogsResponse?>) {
    val display_info = getLogDisplayInfo()
    val image_capture_info = ImageCaptureinfo(
        currentScreenshotDataID,
        currentScreenshotData
    )
    val total_logs_count = viewModel.getEventLogCountDetails(this).toString()
    val log_config_details = LogConfigDetails(
        getAvailableInternalMemorySize().toString(),
        total_logs_count,
        prefs.ramSize.orEmpty(),
        humanReadableByteCountSI(getTotalStorageInfo(Environment.getDataDirectory().path)).toString(),
        getDBStorage().toString()
    )
    // This throws before the try block if syncDBRow is unset, so that error reaches the caller
    // instead of being logged.
    val newLogRows = prefs.syncDBRow!!
    val currentLogEntries = getEventLogList(newLogRows)
    val shareLogRequestModel = ShareLogsRequest(display_info, currentLogEntries, image_capture_info, log_config_details)
    // Each id is prefixed with a comma, so ids 5 and 7 give ",5,7".
    var sendLogIds = ""
    for (log in shareLogRequestModel.logs) {
        sendLogIds += "," + log.event_id
    }

    Log.d(
        TAG_Accven_API_Call,
        "EventLog API Request :" + Gson().toJson(shareLogRequestModel)
    )
    writeLogDetails(
        ("TAG_logTimer API => " + "logs total count => " + total_logs_count
                + " : " + " eventlogs api Request: " + Gson().toJson(shareLogRequestModel))
    )
    try {
        // A null service throws here inside the try, so it is caught and logged like a network
        // error.
        val response = viewModel.service!!.shareLogDetails(shareLogRequestModel)
        val body = response.body()
        // Only a 200 with a body counts: a 204 or any other code leaves sendLogResponse.element as
        // it was.
        if (response.isSuccessful && response.code() == 200 && body != null) {
            sendLogResponse.element = body
            Log.d(
                TAG_Accven_API_Call,
                "EventLog API Response :" + Gson().toJson(
                    sendLogResponse.element
                )
            )
            writeLogDetails(
                "TAG_logTimer API : " + "=> eventlogs api Response : " + Gson().toJson(
                    sendLogResponse.element
                )
            )
        } else {
            Log.d(TAG_Accven_API_Call, "EventLog API  Fail")
            writeLogDetails("Log Response+Fail")
        }
    } catch (e: Exception) {
        // Exceptions are logged and not rethrown, so the caller just finds the ref unchanged.
        Log.d(TAG_Accven_API_Call, "EventLog API  Exception" + e.message)
        writeLogDetails("Log Exception " + e.message)
    }
}

/*
 * Builds one upload request from display info, the current screenshot, storage and memory figures
 * and a batch of stored event logs, then sends it through the view model's service. Only a 200
 * response with a body is written into the caller's ObjectRef, so callers can tell success by a
 * non-null element. Failures and exceptions are only logged.
 */
package com.tellatra.tv.ui

import android.os.Environment
import android.util.Log
import com.google.gson.Gson
import com.tellatra.tv.prefs
import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import com.tellatra.tv.data.displaylogs.request.EventLog
import com.tellatra.tv.data.displaylogs.request.ImageCaptureinfo
import com.tellatra.tv.data.displaylogs.request.LogConfigDetails
import com.tellatra.tv.data.displaylogs.request.ShareLogsRequest
import kotlin.jvm.internal.Ref

suspend fun MainActivity.sendEventLogsToServer(sendLogResponse: Ref.ObjectRef<ShareLogsResponse?>) {
    val displayinfo = getLogDisplayInfo()
    val imageinfo =
        ImageCaptureinfo(currentScreenshotDataID, currentScreenshotData)
    val rowCount = viewModel.getEventLogCountDetails(this).toString()
    val configDetails = LogConfigDetails(
        "" + getAvailableInternalMemorySize(),
        "" + rowCount,
        prefs.ramSize ?: "",
        humanReadableByteCountSI(getTotalStorageInfo(Environment.getDataDirectory().path))
            .toString(),
        "" + getDBStorage()
    )

    // The batch size comes from the syncDBRow preference; if it is null, !! throws here before any
    // request is sent.
    val eventLogList: List<EventLog> =
        getEventLogList(prefs.syncDBRow!!)

    val shareLogRequestModel = ShareLogsRequest(
        displayinfo,
        eventLogList,
        imageinfo,
        configDetails
    )
    var eventIDsStr = ""
    for (i in shareLogRequestModel.logs.indices) {
        eventIDsStr += "," + shareLogRequestModel.logs[i].event_id
    }
    Log.d(TAG_Accven_API_Call, "EventLog API Request :" + Gson().toJson(shareLogRequestModel))
    writeLogDetails("TAG_logTimer API => logs total count => $rowCount :  eventlogs api Request: ${Gson().toJson(shareLogRequestModel)}")

    // Exceptions from the network call are caught and logged, not rethrown, so the ref stays as it
    // was.
    try {
        val response =
            viewModel.service!!.shareLogDetails(shareLogRequestModel)
        // isSuccessful accepts any 2xx code, so the extra check narrows it: a 204 reply lands in
        // the else branch and leaves the ref untouched.
        if (response.isSuccessful && response.code() == 200 && response.body() != null) {
            sendLogResponse.element = response.body()
            Log.d(
                TAG_Accven_API_Call,
                "EventLog API Response :" + Gson().toJson(sendLogResponse.element)
            )
            writeLogDetails("TAG_logTimer API : => eventlogs api Response : ${Gson().toJson(sendLogResponse.element)}")
        } else {
            Log.d(TAG_Accven_API_Call, "EventLog API  Fail")
            writeLogDetails("Log Response+Fail")
        }
    } catch (e: Exception) {
        Log.d(TAG_Accven_API_Call, "EventLog API  Exception" + e.message)
        writeLogDetails("Log Exception " + e.message)
    }
}

/*
 * Copies the timer interval and batch size from a log-upload response into prefs. It then calls
 * callService when config.isMediaChange is 1, and otherwise passes the config on. A missing data
 * or timer throws.
 */
package com.tellatra.tv.ui

import com.tellatra.tv.prefs
import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import kotlin.jvm.internal.Ref

suspend fun MainActivity.applyLogTimerAndConfig(sendLogResponse: Ref.ObjectRef<ShareLogsResponse?>) {
    prefs.onlineLogTimer = sendLogResponse.element?.data?.timer!!.auto_api_call
    prefs.syncDBRow = sendLogResponse.element?.data?.timer!!.localdb_row_no.toString()
    if (sendLogResponse.element?.data?.config != null && sendLogResponse.element?.data?.config?.isMediaChange == 1) {
        callService()
    } else {
        setUpOtherDetailsAsPerConfig(sendLogResponse.element?.data?.config)
    }
}

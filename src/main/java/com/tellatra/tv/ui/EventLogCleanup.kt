/*
 * Deletes the event logs named in a share-logs response through the view model, and throws if any
 * link in that chain is null.
 */
package com.tellatra.tv.ui

import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import kotlin.jvm.internal.Ref

fun MainActivity.deleteSentEventLogs(sendLogResponse: Ref.ObjectRef<ShareLogsResponse?>) {
    viewModel.deleteEventLogsDetails(this, sendLogResponse.element?.data?.display_log_res!!)
}

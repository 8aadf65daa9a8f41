/*
 * Hands the response's display_log_res to the view model for deletion; a null anywhere along that
 * path throws.
 */
package com.tellatra.tv.ui

import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import kotlin.jvm.internal.Ref

suspend fun MainActivity.deleteUploadedEventLogs(sendLogResponse: Ref.ObjectRef<ShareLogsResponse?>) {
    viewModel.deleteEventLogsDetails(
        this,
        sendLogResponse.element?.data?.display_log_res!!
    )
}

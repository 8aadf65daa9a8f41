/*
 * Top-level response with a note, a Boolean status and a nullable Data payload that callers must
 * null-check before use.
 */
package com.tellatra.tv.data.displaylogs

data class ShareLogsResponse(
    val Note: String,
    val data: Data?,
    val status: Boolean
)

/*
 * Wraps a reply as a status flag, a note and a Data payload.
 */
package com.tellatra.tv.data

data class InstallationResponseModel(
    val Note: String,
    val data: Data,
    val status: Boolean
)

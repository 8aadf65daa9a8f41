/*
 * Holds six string fields for a media item, its size and network addresses.
 */
package com.tellatra.tv.data

data class Media(
    val ip_address: String,
    val macAddress: String,
    val media_id: String,
    val media_name: String,
    val media_size: String,
    val size_unit: String
)

/*
 * Holds one file entry's fields, including numeric id and sequence number.
 */
package com.tellatra.tv.data

data class MediaInstallation(
    val category: Any,
    val created_at: String,
    val filename: String,
    val filepath: String,
    val id: Int,
    val sequence_no: Int,
    val size: String,
    val type: String,
    val updated_at: String
)

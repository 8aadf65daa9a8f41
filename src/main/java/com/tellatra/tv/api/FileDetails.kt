/*
 * Describes one media item by its file name, path and type string.
 */
package com.tellatra.tv.api

data class FileDetails(
    val filename: String,
    val filepath: String,
    val type: String

   )

/*
 * Pairs the list of media files with the app update details in a single response object.
 */
package com.tellatra.tv.api

data class DataResponse(
    val mediaList: List<FileDetails>,
    val app: AppUpdate
)

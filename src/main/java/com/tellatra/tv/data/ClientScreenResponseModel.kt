/*
 * Groups a response's success flag, message, existing_id, apkinfo, screen data and ads list into
 * one value.
 */
package com.tellatra.tv.data

data class ClientScreenResponseModel(
    val success: Boolean,
    val message: String,
    val existing_id: String,
    val apkinfo: Apkinfo,
    val data: ClientScreenData,
    val adsList: List<AdsData>,
)

/*
 * Holds update details as plain strings: a new version, an APK name and a URL.
 */
package com.tellatra.tv.data

data class Apkinfo(
    val new_version: String,
    val apk_name: String,
    val new_url: String
)

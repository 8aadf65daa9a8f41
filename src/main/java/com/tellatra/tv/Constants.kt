/*
 * Holds shared names. The KEY_ strings are the WorkManager data keys read and written by
 * FileDownloadWorker, the channel values set up its notification, and the directory names are
 * appended to storage paths.
 */
package com.tellatra.tv

const val NOTIFICATION_ID: Int = 100
const val KEY_FILE_URL: String = "file_url"
const val KEY_FILE_NAME: String = "file_name"
const val KEY_FILE_URI: String = "file_uri"
const val KEY_FILE_TYPE: String = "file_type"
const val CHANNEL_ID: String = "channel_100"
const val CHANNEL_NAME: String = "Download File"
const val CHANNEL_DESC: String = "Download file using work manager "

/**
 * Each directory name starts with a slash, so it is appended straight onto a parent path.
 */
const val APP_SCREENSHOT_DIR_NAME: String = "/TellaTraScreenshot"
const val APP_DOWNLOAD_DIR_NAME: String = "/TellaTra"
const val APP_APK_DOWNLOAD_DIR_NAME: String = "/TellaTraApk"

const val ACCVEN_DB_NAME: String = "SWARAJ_TV_DATABASE"

const val EVENT_SAVE_LOG: String = "EVENT_SAVE_LOG"

const val APP_MODE_TRACKING_ON:Int = 0
const val APP_MODE_REGISTER_VID_DOWNLOAD_ON:Int = 1

const val BASE_URL = "https://ads-manager.example/wp-json/adsmanager/v1/"

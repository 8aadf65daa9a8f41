/*
 * Holds one snapshot of device, storage, network and app details as twenty read-only String
 * properties, with no behaviour beyond the generated data-class members.
 */
package com.tellatra.tv.data

/**
 * Counts, sizes and uptime are all stored as text, so nothing here checks their format or units.
 */
data class Hardware(
    val androidSdk: String,
    val android_version: String,
    val chipset_info: String,
    val cpuCores: String,
    val cpu_info: String,
    val device_roted: String,
    val free_storage: String,
    val ipAddress: String,
    val macAddress: String,
    val mother_board_info: String,
    val ramSize: String,
    val romSize: String,
    val screenRefreshRate: String,
    val screen_size: String,
    val storage: String,
    val bluetooth_address: String,
    val serial_number: String,
    val up_time: String,
    val app_version: String,
    val avail_rows_no: String
)

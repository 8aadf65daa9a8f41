/*
 * Holds one snapshot of device, display, storage, memory, network, locale and screen-registration
 * details, with every value stored as text except the input-device list and two boolean flags.
 */
package com.tellatra.tv.data

/**
 * Only input_devices lacks a default, so every construction must pass it; other fields fall back
 * to an empty string or false. As a data class, copy(updated_at = x) changes one field and
 * equality compares all fields.
 */
data class FileRequestModel(
    val composite_id: String = "",
    val manufacturer: String = "",
    val model: String = "",
    val device: String = "",
    val product: String = "",
    val brand: String = "",
    val hardware: String = "",
    val board: String = "",
    val serial: String = "",
    val sdk_version: String = "",
    val release_version: String = "",
    val codename: String = "",
    val is_tv: String = "",
    val is_hdmi_cec: String = "",
    val screen_width: String = "",
    val screen_height: String = "",
    val density: String = "",
    val density_dpi: String = "",
    val input_devices: List<String>,
    val total_storage: String = "",
    val available_storage: String = "",
    val available_memory: String = "",
    val low_memory: Boolean = false,
    val network_connected: Boolean = false,
    val network_type: String = "",
    val language: String = "",
    val country: String = "",
    val screen_name: String = "",
    val screen_code: String = "",
    val pin_code: String = "",
    val installation_date: String = "",
    val join_date: String = "",
    val client_id: String = "",
    val apk_version: String = "",
    val device_location: String = "",
    val updated_at:String = ""
)

/*
 * Holds one screen's identifiers with its device, display, storage, network and locale readings as
 * a single record; every field is text except the boolean flags and the input device list.
 */
package com.tellatra.tv.data

import java.util.ArrayList

/**
 * Equality, hashCode and copy cover every constructor field, including input_devices, the only
 * var. Replacing or changing that list changes the hash, so avoid it while the object is a map key
 * or set member. Sizes and dimensions are strings and need parsing before numeric comparison.
 */
data class ClientScreenData(
    val client_id: String,
    val screen_name: String,
    val screen_code: String,
    val pin_code: String,
    val installation_date: String,
    val join_date: String,
    val timestamp: String,
    val composite_id: String,

    // Common Device Info
    val manufacturer: String,
    val model: String,
    val device: String,
    val product: String,
    val brand: String,
    val hardware: String,
    val board: String,
    val serial: String,
    val sdk_version: String,
    val release_version: String,
    val codename: String,

    // Android TV Specific
    val is_tv: Boolean,
    val is_hdmi_cec: Boolean,

    // Screen Info
    val screen_width: String,
    val screen_height: String,
    val density: String,
    val density_dpi: String,
    var input_devices:ArrayList<String>,

    // Storage & Memory
    val total_storage: String,
    val available_storage: String,
    val available_memory: String,
    val low_memory: Boolean,
    val network_connected: Boolean,
    val network_type: String,
    val language: String,
    val country: String,
    val apk_version: String,
    val device_location: String,
    val updated_at:String
)

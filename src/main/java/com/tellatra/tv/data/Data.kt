/*
 * Bundles app, display, media, event, widget and timer details plus a device_restart string into
 * one value; widgets are untyped.
 */
package com.tellatra.tv.data

data class Data(
    val app: App,
    val device_restart: String,
    val displayInfo: DisplayInfoInstallation,
    val mediaList: List<MediaInstallation>,
    val eventList: List<EventDetails>,
    val widgets: List<Any>,
    val timer: TimerResponse
)

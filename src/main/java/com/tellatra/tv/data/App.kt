/*
 * Describes an app by name, source and version, each a plain String.
 */
package com.tellatra.tv.data

data class App(
    val name: String,
    val source: String,
    val version: String)

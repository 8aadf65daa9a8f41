/*
 * Holds an app release's version, source and name, all as plain strings.
 */
package com.tellatra.tv.api

data class AppUpdate(
    val version: String,
    val source: String,
    val name: String
)

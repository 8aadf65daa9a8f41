/*
 * Holds two string values; data class equality and copy cover both.
 */
package com.tellatra.tv.data

data class Testing(
    val temp: String,
    val count: String
)

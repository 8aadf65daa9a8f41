/*
 * Pairs a mutable display name with a file.
 */
package com.tellatra.tv

import java.io.File

data class FileData(
    var name: String,
    val file: File
)

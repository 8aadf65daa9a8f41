/*
 * Pairs a string id with a string image_snap value, which ShareLogsRequest carries as its
 * img_captured field.
 */
package com.tellatra.tv.data.displaylogs.request

data class ImageCaptureinfo(
    val id: String,
    val image_snap: String
)

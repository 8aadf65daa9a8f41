/*
 * Runs takeScreenshot on the IO dispatcher with the bitmap currently held in the ref, suspending
 * until it returns.
 */
package com.tellatra.tv.ui

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.takeScreenshotInBackground(bitmap: Ref.ObjectRef<Bitmap?>) {
    withContext(Dispatchers.IO) {
        takeScreenshot(bitmap.element)
    }
}

/*
 * Downloads a file from a URL passed in the worker's input data into an app subfolder of the
 * public Downloads directory, and returns the saved file's URI as output data. doWork first
 * empties that subfolder, then reads the type, name and URL and hands them to downloadFileFromUri.
 * A missing URL, a null result or an escaped exception each end the work as a failure. On Android
 * Q and later the file is written through the MediaStore Downloads collection, and on older
 * versions it is written straight to external storage. Partial output is deleted whenever the copy
 * fails.
 */
package com.tellatra.tv.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.tellatra.tv.APP_APK_DOWNLOAD_DIR_NAME
import com.tellatra.tv.CHANNEL_DESC
import com.tellatra.tv.CHANNEL_NAME
import com.tellatra.tv.KEY_FILE_NAME
import com.tellatra.tv.KEY_FILE_TYPE
import com.tellatra.tv.KEY_FILE_URI
import com.tellatra.tv.KEY_FILE_URL
import com.tellatra.tv.NOTIFICATION_ID
import com.tellatra.tv.R
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class ApkFileDownloader(private val context: Context, private val workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    private val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun doWork(): Result {

        // Runs before the URL is checked, so the folder is emptied even when the work then fails
        // for lack of a URL.
        removeAllAPKFiles(workerParameters.inputData.getString(KEY_FILE_NAME))

        val mimeType = workerParameters.inputData.getString(KEY_FILE_TYPE)
        val filename = workerParameters.inputData.getString(KEY_FILE_NAME)
        val url = workerParameters.inputData.getString(KEY_FILE_URL)
        if (url == null) return Result.failure() else {
            return try {
                val fileUri = downloadFileFromUri(url, mimeType ?: "apk", filename)
                if (fileUri != null) {
                    // The URI is passed on as a string under KEY_FILE_URI: a content URI on Q and
                    // later, a file URI on older versions.
                    val outputData = Data.Builder().put(KEY_FILE_URI, fileUri.toString()).build()
                    Result.success(outputData)
                } else {
                    Result.failure()
                }
            } catch (e: Exception) {
                // Catches anything thrown outside the helper's own try blocks, such as from the
                // MediaStore insert. The work then ends as a failure instead of the worker
                // throwing.
                e.printStackTrace()
                Result.failure()
            }
        }
    }

    /**
     * Deletes only the direct children of the download folder. A subdirectory that still holds
     * files stays, because File.delete cannot remove it.
     */
    private fun removeAllAPKFiles(fileName: String?) {
        val path = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path}$APP_APK_DOWNLOAD_DIR_NAME"

        val directory = File(path)

        // Check if the directory exists and is a directory
        if (directory.exists() && directory.isDirectory) {
            // Get all files in the directory
            val files = directory.listFiles()

            // Iterate over the files and delete each one
            for (file in files.orEmpty()) {
                if (file.exists()) {
                    file.delete()
                }
            }
        }

    }

    private fun displayNotification() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL_NAME, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_NAME)

        builder.apply {
            setContentTitle(CHANNEL_DESC)
            setSmallIcon(R.drawable.ic_launcher_background)
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    /**
     * Returns the URI of the fully copied file, or null after removing any partial output.
     */
    private fun downloadFileFromUri(apkUrl: String, mimeType: String, fileName: String?): Uri? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val relativeLocation: String = Environment.DIRECTORY_DOWNLOADS + APP_APK_DOWNLOAD_DIR_NAME

            val apkStorageDir = File(relativeLocation)
            if (!apkStorageDir.isDirectory) {
                apkStorageDir.mkdirs()
            }

            val contentValues = ContentValues()
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            // RELATIVE_PATH makes MediaStore place the entry in the app subfolder of Downloads, so
            // no direct file access is needed.
            contentValues.put(
                MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + APP_APK_DOWNLOAD_DIR_NAME
            )
            val resolver = context.contentResolver

            // A null URI means no entry could be created, and the method falls through to return
            // null.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                try {
                    // use closes both streams even when the copy throws, so the entry is not left
                    // open before it is deleted.
                    URL(apkUrl).openStream().use { inputStream ->
                        resolver.openOutputStream(uri).use { outputStream ->
                            inputStream.copyTo(outputStream!!)
                        }
                    }
                    return uri
                } catch (e: Exception) {
                    // Download failed; the incomplete entry is removed below
                }
                // Reached only when the copy threw. It removes the truncated entry so no partial
                // file stays listed in Downloads.
                resolver.delete(uri, null, null)
            }
        } else {
            val apkFolder =
                Environment.getExternalStorageDirectory().toString() + "/Download/" + APP_APK_DOWNLOAD_DIR_NAME
            val apkStorageDir = File(apkFolder)
            if (!apkStorageDir.isDirectory) {
                apkStorageDir.mkdirs()
            }
            // A missing name falls back to "temp".
            val file = File(
                Environment.getExternalStorageDirectory().toString() + "/Download/" + APP_APK_DOWNLOAD_DIR_NAME,
                fileName ?: "temp"
            )
            // Rejects names that resolve outside the folder. For example, "../x.apk" canonicalizes
            // to the parent Download folder, fails the prefix check, and returns null before
            // anything is written.
            if (!file.canonicalPath.startsWith(apkStorageDir.canonicalPath + File.separator)) {
                return null
            }
            try {
                // Copies with a 102400-byte buffer.
                URL(apkUrl).openStream().use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(
                            outputStream,
                            102400
                        )
                    }
                }
                return Uri.fromFile(file)
            } catch (e: Exception) {
                // Download failed; the incomplete file is removed below
            }
            // Reached only when the download or write threw. It removes the partly written file.
            if (file.exists()) {
                file.delete()
            }
        }
        return null
    }
}

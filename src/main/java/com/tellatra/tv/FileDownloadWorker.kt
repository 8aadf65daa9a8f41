/*
 * Downloads a file from the URL in the worker's input data and saves it in the app's folder under
 * Downloads. The saved file's Uri is returned as output data under KEY_FILE_URI. doWork reads the
 * inputs and passes them to downloadFileFromUri. From Android 10 that method inserts a MediaStore
 * Downloads entry and streams into it; on older releases it writes a plain file in the external
 * Download directory. A failure yields Result.failure and removes any partial file or entry.
 */
package com.tellatra.tv

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class FileDownloadWorker(private val context: Context, private val workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    override fun doWork(): Result {
        val fileType = workerParameters.inputData.getString(KEY_FILE_TYPE)
        val fileName = workerParameters.inputData.getString(KEY_FILE_NAME)
        // A missing URL fails at once. A missing type falls back to video/mp4, and a missing name
        // is passed on as null.
        val fileUrl = workerParameters.inputData.getString(KEY_FILE_URL) ?: return Result.failure()

        return try {
            // A null Uri from the download becomes failure. Exceptions are caught too, so the
            // worker reports failure instead of crashing.
            downloadFileFromUri(fileUrl, fileType ?: "video/mp4", fileName)?.run {
                Result.success(workDataOf(KEY_FILE_URI to toString()))
            } ?: Result.failure()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }

    private fun displayNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later need a channel before notifying. Its id reuses CHANNEL_NAME, which
            // must match the id given to the builder.
            val notificationChannel = NotificationChannel(CHANNEL_NAME, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_NAME)
        builder.setContentTitle(CHANNEL_DESC).setSmallIcon(R.drawable.ic_launcher_background)
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    private fun downloadFileFromUri(url: String, fileType: String, fileName: String?): Uri? {

        // From Android 10 the file goes through MediaStore with a RELATIVE_PATH, not a direct file
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val filepath = Environment.DIRECTORY_DOWNLOADS + APP_DOWNLOAD_DIR_NAME
            val mediaStorageDir = File(filepath)
            if (!mediaStorageDir.isDirectory) {
                mediaStorageDir.mkdirs()
            }
            val resolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, fileType)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + APP_DOWNLOAD_DIR_NAME
                )
            }


            // insert returns null when no entry can be created, which falls through to the null
            // return.
            resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)?.let { uri ->

                return try {
                    // openOutputStream may return null; the non-null assertion then throws, and
                    // the catch deletes the entry and returns null.
                    URL(url).openStream().use { input ->
                        resolver.openOutputStream(uri).use { output ->
                            input.copyTo(output!!)
                        }
                    }
                    uri
                } catch (e: Exception) {
                    // The entry is a content uri, so remove the partial download through the resolver
                    resolver.delete(uri, null, null)
                    null
                }
            }
            return null
        } else {
            // Before Android 10 the path is built from the external storage root, so the file
            // lands in the app folder inside Download.
            val filepath = Environment.getExternalStorageDirectory().toString() +
                    "/" + "Download/$APP_DOWNLOAD_DIR_NAME"

            val file = File(filepath)

            if (!file.isDirectory) {
                file.mkdirs()
            }

            // Without a name the file is saved as temp, so later unnamed downloads replace it.
            val mediaFile = File(
                Environment.getExternalStorageDirectory().toString() +
                        "/" + "Download/$APP_DOWNLOAD_DIR_NAME", fileName ?: "temp"
            )

            try {
                // Copies in 100 KiB chunks, and both streams are closed whether the copy succeeds
                // or fails.
                URL(url).openStream().use { input ->
                    FileOutputStream(mediaFile).use { output ->
                        input.copyTo(output, bufferSize = 100 * 1024)
                    }
                }
                return Uri.fromFile(mediaFile)
            } catch (e: Exception) {
                // Removes a partial file left by a failed copy; both branches return null.
                if (mediaFile.exists()) {
                    mediaFile.delete()
                    return null
                } else {
                    return null
                }
            }
        }

    }


}

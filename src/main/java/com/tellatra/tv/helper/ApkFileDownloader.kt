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
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.tellatra.tv.R
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class ApkFileDownloader(private val context: Context, private val workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    private val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun doWork(): ListenableWorker.Result {

        removeAllAPKFiles(workerParameters.inputData.getString("file_name"))

        val mimeType = workerParameters.inputData.getString("file_type")
        val filename = workerParameters.inputData.getString("file_name")
        val url = workerParameters.inputData.getString("file_url")
        if (url == null) return Result.failure() else {
            return try {
                val filexUri = downloadFileFromUri(url, mimeType ?: "apk", filename)
                if (filexUri != null) {
                    val outputData = Data.Builder().put("file_uri", filexUri.toString()).build()
                    Result.success(outputData)
                } else {
                    Result.failure()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure()
            }
        }
    }

    private fun removeAllAPKFiles(fileName: String?) {
        val path = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path}/TellaTraApk"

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
            val notificationChannel = NotificationChannel("Download File", "Download File",
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(applicationContext, "Download File")

        builder.apply {
            setContentTitle("Download file using work manager ")
            setSmallIcon(R.drawable.ic_launcher_background)
        }
        notificationManager.notify(100, builder.build())
    }

    private fun downloadFileFromUri(apkUrl: String, mimeType: String, fileName: String?): Uri? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val relativeLocation: String = Environment.DIRECTORY_DOWNLOADS + "/TellaTraApk"

            val path = relativeLocation
            val sdIconStorageDir = File(path)
            if (!sdIconStorageDir.isDirectory) {
                sdIconStorageDir.mkdirs()
            }

            val contentValues = ContentValues()
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            contentValues.put(
                MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + "/TellaTraApk"
            )
            val resolver = context.contentResolver

            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                try {
                    URL(apkUrl).openStream().use { inputStream ->
                        resolver.openOutputStream(uri).use { outputStream ->
                            inputStream.copyTo(outputStream!!)
                        }
                    }
                    return uri
                } catch (e: Exception) {
                    // Download failed; the incomplete entry is removed below
                }
                resolver.delete(uri, null, null)
            }
        } else {
            val videoFolder =
                Environment.getExternalStorageDirectory().toString() + "/Download/" + "/TellaTraApk"
            val sdIconStorageDir = File(videoFolder)
            if (!sdIconStorageDir.isDirectory) {
                sdIconStorageDir.mkdirs()
            }
            val file = File(
                Environment.getExternalStorageDirectory().toString() + "/Download/" + "/TellaTraApk",
                fileName ?: "temp"
            )
            if (!file.canonicalPath.startsWith(sdIconStorageDir.canonicalPath + File.separator)) {
                return null
            }
            try {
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
            if (file.exists()) {
                file.delete()
            }
        }
        return null
    }
}

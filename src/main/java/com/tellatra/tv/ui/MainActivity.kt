/*
 * Runs the app's single screen. It registers the device with the server, keeps the server's answer
 * in prefs, downloads the advertised media and repeats a timed upload of locally stored event
 * logs. onCreate seeds default settings, saves a start event and calls callService, then sends
 * pending logs once and starts the countdown whose finish runs sendEventLogs on the IO dispatcher.
 * The stored clientScreenResponse JSON is shared state: callService writes it, while
 * downloadMedia, startAppUpdate, getLogDisplayInfo and fileRequestModel read it back. Server
 * config can flush logs, show a marquee, capture the screen or restart the activity, and a version
 * mismatch opens an update popup timed by a DisplayDialogTimer.
 */
package com.tellatra.tv.ui

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.InputDevice
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.gson.Gson
import com.tellatra.tv.ACCVEN_DB_NAME
import com.tellatra.tv.APP_SCREENSHOT_DIR_NAME
import com.tellatra.tv.AccvenItApplication
import com.tellatra.tv.FileDownloadWorker
import com.tellatra.tv.KEY_FILE_NAME
import com.tellatra.tv.KEY_FILE_TYPE
import com.tellatra.tv.KEY_FILE_URL
import com.tellatra.tv.R
import com.tellatra.tv.data.AdsData
import com.tellatra.tv.data.ClientScreenResponseModel
import com.tellatra.tv.data.FileRequestModel
import com.tellatra.tv.data.TimerResponse
import com.tellatra.tv.data.displaylogs.ConfigDetails
import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import com.tellatra.tv.data.displaylogs.request.Displayinfo
import com.tellatra.tv.data.displaylogs.request.EventLog
import com.tellatra.tv.helper.ApkFileDownloader
import com.tellatra.tv.isNetworkAvailable
import com.tellatra.tv.isNewResponseListSame
import com.tellatra.tv.prefs
import com.tellatra.tv.room.DBRepository
import com.tellatra.tv.room.MediaTableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

const val TAG_Accven_API_Call: String = "TAG_Accven_API_Call"

/** Starting values, kept until the server's timer answer replaces them. */
const val DEFAULT_ONLINE_LOG_TIMER: String = "60"
const val DEFAULT_SYNC_DB_ROW: String = "50"
/**
 * Both popup values are in seconds: startTimerForDisplayDialog multiplies them by 1000, so 30
 * becomes 30000 ms and 300 becomes 300000 ms.
 */
const val DEFAULT_AUTO_CANCEL_POPUP: String = "30"
const val DEFAULT_AUTO_REPEAT_SHOW_POPUP: String = "300"

/**
 * Plain-text log in filesDir that writeLogDetails appends to; the same constant also serves as
 * that method's lock object.
 */
const val APP_LOG_FILE_NAME: String = "TellaTraLog.txt"
const val APK_MIME_TYPE: String = "application/vnd.android.package-archive"

class MainActivity : ComponentActivity() {

    val viewModel: MainViewModel by viewModels()

    lateinit var marqueeText: TextView
    lateinit var alertUpdateInstallLL: LinearLayout
    lateinit var btnOK: Button
    lateinit var btnCancel: Button
    lateinit var updatePopuptimer: DisplayDialogTimer
    /**
     * Replaced on each restart so that only the latest countdown stays live, and cancelled in
     * onDestroy.
     */
    private var sendLogTimer: CountDownTimer? = null

    /**
     * Set by startAppUpdate; once true, callService stops raising the update popup for the rest of
     * this activity's life.
     */
    var appUpdateStarted = false
    var versionName = ""
    /**
     * Filled by takeScreenshot with the file name and the Base64 JPEG; both stay empty until a
     * snapshot is taken.
     */
    var currentScreenshotDataID = ""
    var currentScreenshotData = ""

    val currentTime: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        marqueeText = findViewById(R.id.marqueeText)
        alertUpdateInstallLL = findViewById(R.id.alertUpdateInstallLL)
        btnOK = findViewById(R.id.btnOK)
        btnCancel = findViewById(R.id.btnCancel)
        versionName = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

        // RAM size is refreshed on every start, but the four timer settings are written only when
        // missing, so values stored earlier survive restarts.
        prefs.ramSize = humanReadableByteCountSI(memoryInfo().totalMem)
        if (prefs.onlineLogTimer == null) prefs.onlineLogTimer = DEFAULT_ONLINE_LOG_TIMER
        if (prefs.syncDBRow == null) prefs.syncDBRow = DEFAULT_SYNC_DB_ROW
        if (prefs.autoCancelPopup == null) prefs.autoCancelPopup = DEFAULT_AUTO_CANCEL_POPUP
        if (prefs.autoRepeatShowPopup == null) prefs.autoRepeatShowPopup = DEFAULT_AUTO_REPEAT_SHOW_POPUP

        btnOK.setOnClickListener { startAppUpdate() }
        btnCancel.setOnClickListener { alertUpdateInstallLL.visibility = View.GONE }

        // Event 1001 is written to the local event table on the main thread, before callService
        // and before the first upload.
        saveEventLogs("1001", "Application Started")
        callService()
        // When offline, the first send is skipped but the countdown still starts, so sending is
        // tried again after onlineLogTimer seconds.
        lifecycleScope.launch(Dispatchers.IO) {
            if (isNetworkAvailable(this@MainActivity)) {
                // Ref.ObjectRef works as an out-parameter: the callee stores the server answer in
                // element, and a null element or null data means nothing is deleted.
                val sendLogResponse = Ref.ObjectRef<ShareLogsResponse?>()
                sendEventLogsToServerFirstTime(sendLogResponse)
                if (sendLogResponse.element?.data != null) deleteSentEventLogs(sendLogResponse)
            }
            startTimerForSendLogToServer()
        }
    }

    override fun onDestroy() {
        sendLogTimer?.cancel()
        // isInitialized guards the lateinit field, which is assigned only once a popup timer has
        // been started.
        if (::updatePopuptimer.isInitialized) updatePopuptimer.cancel()
        super.onDestroy()
    }

    /**
     * Waits onlineLogTimer seconds, then sends the event logs and acts on the server's answer;
     * the last step starts this timer again.
     */
    fun startTimerForSendLogToServer() {
        // Moves to the main thread because CountDownTimer needs the Looper of the thread that
        // creates it, and this method is also called from the IO dispatcher.
        runOnUiThread {
            sendLogTimer?.cancel()
            // Converts seconds to milliseconds, so 60 gives 60000. A missing or non-numeric value
            // such as abc falls back to the 60-second default.
            val millis = (prefs.onlineLogTimer?.toLongOrNull() ?: DEFAULT_ONLINE_LOG_TIMER.toLong()) * 1000
            // The interval equals the total time, so ticks do nothing useful and all the work
            // happens in onFinish.
            sendLogTimer = object : CountDownTimer(millis, millis) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    // onFinish runs on the main thread, so the network and database work is moved
                    // to IO.
                    lifecycleScope.launch(Dispatchers.IO) { sendEventLogs() }
                }
            }.start()
        }
    }

    private suspend fun sendEventLogs() {
        val sendLogResponse = Ref.ObjectRef<ShareLogsResponse?>()
        // When offline, element stays null and the else branch restarts the timer without sending
        // anything.
        if (isNetworkAvailable(this)) {
            countEventLogs()
            sendEventLogsToServer(sendLogResponse)
        }
        if (sendLogResponse.element?.data != null) {
            deleteUploadedEventLogs(sendLogResponse)
            applyLogTimerAndConfig(sendLogResponse)
            restartSendLogTimerAfterResponse()
        } else {
            restartSendLogTimerWithoutResponse()
        }
    }

    /**
     * Registers this screen with the server and keeps its answer; a new ads list is downloaded
     * and another app version brings up the update popup.
     */
    fun callService() {
        if (!isNetworkAvailable(this)) return
        lifecycleScope.launch {
            try {
                // lifecycleScope runs this on the main dispatcher, and only the request model is
                // built on IO. A null service throws from !! and ends up in the catch below.
                val response = viewModel.service!!.getClientScreen(withContext(Dispatchers.IO) { fileRequestModel() })
                val body = response.body()
                // A failed call or an empty body leaves the stored answer and the downloaded media
                // as they were.
                if (!response.isSuccessful || body == null) {
                    writeLogDetails("client-screens API Fail " + response.code())
                    return@launch
                }
                writeLogDetails("client-screens API Response : " + Gson().toJson(body))
                // Read before the new answer overwrites prefs, so the comparison is against the
                // previous answer. With nothing stored, oldAdsList is null and every ad is
                // downloaded.
                val oldAdsList = clientScreenResponse()?.adsList
                prefs.clientScreenResponse = Gson().toJson(body)
                if (oldAdsList == null || !isNewResponseListSame(body.adsList, oldAdsList)) {
                    downloadMedia(body.adsList)
                }
                val newVersion = body.apkinfo.new_version
                // Any difference counts, not only a newer version: 1.2 against 1.3 and 1.3 against
                // 1.2 both raise the popup.
                if (!appUpdateStarted && newVersion != versionName) {
                    alertUpdateInstallLL.visibility = View.VISIBLE
                    btnCancel.requestFocus()
                    // onCreate stores all four settings before calling callService, which the !!
                    // operators here rely on.
                    startTimerForDisplayDialog(
                        TimerResponse(prefs.autoCancelPopup!!, prefs.autoRepeatShowPopup!!, prefs.onlineLogTimer!!, prefs.syncDBRow!!),
                        newVersion
                    )
                }
            } catch (e: Exception) {
                // Also catches a NumberFormatException from startTimerForDisplayDialog when a
                // stored timer value is not numeric.
                Log.d(TAG_Accven_API_Call, "client-screens API Exception " + e.message)
                writeLogDetails("client-screens API Exception " + e.message)
            }
        }
    }

    fun clientScreenResponse(): ClientScreenResponseModel? =
        prefs.clientScreenResponse?.let { Gson().fromJson(it, ClientScreenResponseModel::class.java) }

    private fun downloadMedia(adsList: List<AdsData>) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The old media rows and the in-memory list are cleared first, so both end up holding
            // only the ads whose download succeeds in this run.
            DBRepository.deleteMediaDetails(this@MainActivity)
            AccvenItApplication.mediaDownloadDetailsList.clear()
            val workManager = WorkManager.getInstance(this@MainActivity)
            for (ad in adsList) {
                val request = OneTimeWorkRequestBuilder<FileDownloadWorker>().setInputData(
                    workDataOf(KEY_FILE_URL to ad.media_url, KEY_FILE_NAME to ad.filename, KEY_FILE_TYPE to ad.ad_type)
                ).build()
                workManager.enqueue(request)
                // Each ad gets a child coroutine that waits for its own work. They finish in any
                // order, so rows are recorded in completion order and the shared list is locked
                // for each add.
                launch {
                    // Failed or cancelled downloads record nothing.
                    if (workManager.finished(request) == WorkInfo.State.SUCCEEDED) {
                        val ip = deviceIpAddress()
                        // macAddress is stored empty and the size unit is stored as bytes.
                        DBRepository.insertMediaDownloadData(this@MainActivity, ip, "", ad.id, ad.filename, ad.size, "bytes")
                        synchronized(AccvenItApplication.mediaDownloadDetailsList) {
                            AccvenItApplication.mediaDownloadDetailsList.add(MediaTableModel(ip, "", ad.id, ad.filename, ad.size, "bytes"))
                        }
                        writeLogDetails("Media downloaded : " + ad.filename)
                    }
                }
            }
        }
    }

    private suspend fun WorkManager.finished(request: OneTimeWorkRequest): WorkInfo.State =
        getWorkInfoByIdFlow(request.id).first { it != null && it.state.isFinished }!!.state

    private fun startAppUpdate() {
        // Set before the early return, so even without stored apkinfo the popup is not raised
        // again.
        appUpdateStarted = true
        alertUpdateInstallLL.visibility = View.GONE
        val apkinfo = clientScreenResponse()?.apkinfo ?: return
        saveEventLogs("1002", "App Update Download Started " + apkinfo.new_version)
        WorkManager.getInstance(this).enqueue(
            OneTimeWorkRequestBuilder<ApkFileDownloader>().setInputData(
                workDataOf(KEY_FILE_URL to apkinfo.new_url, KEY_FILE_NAME to apkinfo.apk_name, KEY_FILE_TYPE to APK_MIME_TYPE)
            ).build()
        )
    }

    fun startTimerForDisplayDialog(timer: TimerResponse, version: String) {
        // Cancels any running popup timer so that only one cycles at a time.
        if (::updatePopuptimer.isInitialized) updatePopuptimer.cancel()
        // Converts seconds to milliseconds, so a repeat value of 300 gives 300000 and a cancel
        // value of 30 gives 30000; toLong throws on non-numeric text.
        updatePopuptimer = DisplayDialogTimer(
            Ref.LongRef().apply { element = timer.auto_repeat_show_popup.toLong() * 1000 },
            Ref.LongRef().apply { element = timer.auto_cancle_popup.toLong() * 1000 },
            this, version, timer
        )
        updatePopuptimer.start()
    }

    /**
     * Acts on the server's config: logs flush, snapshot, marquee and display restart.
     */
    fun setUpOtherDetailsAsPerConfig(config: ConfigDetails?) {
        if (config == null) return
        // Only the value 1 turns a flag on. The flush runs immediately on the caller's thread,
        // before the view changes below.
        if (config.isLogsFlush == 1) clearLocalLogTable()
        // The view changes run in lifecycleScope on the main dispatcher, whichever thread called
        // this method.
        lifecycleScope.launch {
            if (config.isMarqueeShow == 1) {
                // The position is compared with top ignoring case, and any other value puts the
                // marquee at the bottom.
                marqueeText.text = config.marqueeText
                (marqueeText.layoutParams as FrameLayout.LayoutParams).gravity =
                    if (config.isMarqueePossition.equals("top", true)) Gravity.TOP else Gravity.BOTTOM
                marqueeText.visibility = View.VISIBLE
                // Marquee scrolling in a TextView runs only while the view is selected.
                marqueeText.isSelected = true
                marqueeText.requestLayout()
            } else {
                marqueeText.visibility = View.GONE
            }
            if (config.isSnapCaptured == 1) {
                val root = window.decorView
                val bitmap = Ref.ObjectRef<Bitmap?>()
                // Both sizes are raised to at least 1 because createBitmap rejects a zero width or
                // height, which a view not yet laid out reports.
                bitmap.element = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap.element!!))
                takeScreenshotInBackground(bitmap)
            }
            if (config.isDisplayRestart == 1) {
                // Relaunches this activity with its own intent and finishes the current instance.
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG under the app's pictures folder; the next log upload sends it.
     */
    fun takeScreenshot(bitmap: Bitmap?) {
        if (bitmap == null) return
        val directory = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_SCREENSHOT_DIR_NAME)
        directory.mkdirs()
        // Names have one-second resolution, so two snapshots taken in the same second share a file
        // and the later one overwrites it.
        val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
        // The JPEG is compressed at quality 80. The same bytes go to the file and, Base64-encoded
        // without line breaks, into currentScreenshotData.
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
        File(directory, name).writeBytes(bytes)
        currentScreenshotData = Base64.encodeToString(bytes, Base64.NO_WRAP)
        currentScreenshotDataID = name
        writeLogDetails("Screenshot saved : $name")
    }

    fun getLogDisplayInfo(): Displayinfo {
        val response = clientScreenResponse()
        // Each id falls back to an empty string when no answer is stored.
        return Displayinfo(response?.data?.client_id.orEmpty(), response?.data?.screen_code.orEmpty(), response?.existing_id.orEmpty())
    }

    /**
     * Up to rows event rows; local_db_timer_id carries the row's Id, which the server answers
     * back in display_log_res once stored.
     */
    fun getEventLogList(rows: String): List<EventLog> {
        val ip = deviceIpAddress()
        // The IP is looked up once and shared by every row in this batch.
        return DBRepository.getAllEventLogsDetails(this, rows).map {
            EventLog(it.eventId, it.displayLong, it.displayLat, it.eventDate, ip, it.Id.toString())
        }
    }

    fun saveEventLogs(eventId: String, eventText: String) {
        // Event rows carry empty latitude and longitude strings and use currentTime as their date.
        DBRepository.insertEventsLogData(this, eventId, eventText, "", "", currentTime)
    }

    fun writeLogDetails(text: String) {
        // Locks on the constant string, which is the same interned object for every caller, so
        // appends from the main and IO threads do not interleave.
        synchronized(APP_LOG_FILE_NAME) {
            File(filesDir, APP_LOG_FILE_NAME).appendText("$currentTime : $text\n")
        }
    }

    fun getAvailableInternalMemorySize(): String =
        humanReadableByteCountSI(StatFs(Environment.getDataDirectory().path).availableBytes)

    fun getTotalStorageInfo(path: String): Long = StatFs(path).totalBytes

    fun getDBStorage(): String = humanReadableByteCountSI(getDatabasePath(ACCVEN_DB_NAME).length())

    fun humanReadableByteCountSI(bytes: Long): String {
        // Values under 1000 print as whole bytes, so 999 gives 999 B; 1234 skips the loop and
        // prints 1.2 kB.
        if (bytes < 1000) return "$bytes B"
        var value = bytes.toDouble()
        var unit = 0
        // The 999950 cutoff moves a value that would print as 1000.0 up to the next unit, so
        // 999960 prints 1.0 MB rather than 1000.0 kB. 1500000 leaves the loop as 1500 with unit 1
        // and prints 1.5 MB, and the cap at 5 stops at E.
        while (value >= 999_950 && unit < 5) {
            value /= 1000
            unit++
        }
        return String.format(Locale.US, "%.1f %cB", value / 1000, "kMGTPE"[unit])
    }

    private fun memoryInfo(): ActivityManager.MemoryInfo = ActivityManager.MemoryInfo().also {
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    private fun deviceIpAddress(): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { !it.isLoopback && it.isUp }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress.orEmpty()

    private fun networkType(): String {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return ""
        // The checks run in this order, so a network with both ethernet and Wi-Fi reports
        // ETHERNET. No active network, or another transport, gives an empty string.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            else -> ""
        }
    }

    /**
     * This device's details for client-screens, with the ids of the last answer.
     */
    private fun fileRequestModel(): FileRequestModel {
        // Ids from the previous answer are sent back to the server; on a first run they are all
        // empty strings.
        val kept = clientScreenResponse()?.data
        val metrics = resources.displayMetrics
        val memoryInfo = memoryInfo()
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Called on the IO dispatcher from callService. serial is always the Build.UNKNOWN
        // constant.
        return FileRequestModel(
            composite_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
            manufacturer = android.os.Build.MANUFACTURER,
            model = android.os.Build.MODEL,
            device = android.os.Build.DEVICE,
            product = android.os.Build.PRODUCT,
            brand = android.os.Build.BRAND,
            hardware = android.os.Build.HARDWARE,
            board = android.os.Build.BOARD,
            serial = android.os.Build.UNKNOWN,
            sdk_version = android.os.Build.VERSION.SDK_INT.toString(),
            release_version = android.os.Build.VERSION.RELEASE,
            codename = android.os.Build.VERSION.CODENAME,
            is_tv = (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION).toString(),
            is_hdmi_cec = packageManager.hasSystemFeature("android.hardware.hdmi.cec").toString(),
            screen_width = metrics.widthPixels.toString(),
            screen_height = metrics.heightPixels.toString(),
            density = metrics.density.toString(),
            density_dpi = metrics.densityDpi.toString(),
            input_devices = InputDevice.getDeviceIds().toList().mapNotNull { InputDevice.getDevice(it)?.name },
            total_storage = humanReadableByteCountSI(getTotalStorageInfo(Environment.getDataDirectory().path)),
            available_storage = getAvailableInternalMemorySize(),
            available_memory = humanReadableByteCountSI(memoryInfo.availMem),
            low_memory = memoryInfo.lowMemory,
            network_connected = isNetworkAvailable(this),
            network_type = networkType(),
            language = Locale.getDefault().language,
            country = Locale.getDefault().country,
            screen_name = kept?.screen_name.orEmpty(),
            screen_code = kept?.screen_code.orEmpty(),
            pin_code = kept?.pin_code.orEmpty(),
            installation_date = kept?.installation_date.orEmpty(),
            join_date = kept?.join_date.orEmpty(),
            client_id = kept?.client_id.orEmpty(),
            apk_version = versionName,
            updated_at = currentTime
        )
    }
}

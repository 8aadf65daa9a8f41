/*
 * Drives MainActivity against AdsManagerServer on loopback to check registration, ad downloads,
 * log upload with deletion of confirmed rows, offline and failed uploads, server commands and the
 * update popup. Every test resets shared state, starts a new server with a command-free config and
 * calls start, which launches the app and waits for the first registration answer and the first
 * upload.
 */
package com.tellatra.tv

import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.tellatra.tv.TestSupport.io
import com.tellatra.tv.TestSupport.waitFor
import com.tellatra.tv.data.displaylogs.ConfigDetails
import com.tellatra.tv.room.DBRepository
import com.tellatra.tv.stubs.AdsManagerServer
import com.tellatra.tv.stubs.launchApp
import com.tellatra.tv.stubs.setNetwork
import com.tellatra.tv.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/** Each job that talks to the server, through MainActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {

    private lateinit var server: AdsManagerServer
    private lateinit var activity: MainActivity

    /**
     * All numbers are zero and the marquee text is empty, so upload answers carry no command;
     * tests copy it with a single flag set or build a fuller one.
     */
    private val quietConfig = ConfigDetails(0, 0, 0, "bottom", "", 0, 0)

    @Before
    fun setUp() {
        TestSupport.reset()
        server = AdsManagerServer()
        server.config = quietConfig
    }

    @After
    fun tearDown() = server.close()

    private fun start() {
        activity = launchApp(server)
        // Both conditions must hold: the registration answer is saved in the preferences, and at
        // least one displaylogs request has arrived.
        waitFor("registration and first upload") { prefs.clientScreenResponse != null && server.displayLogRequests.isNotEmpty() }
    }

    private fun eventIds() = io { DBRepository.getAllEventLogsDetails(activity, "100") }.map { it.eventId }

    /** Lets the log-upload timer run out once and waits for the cycle to reach the server. */
    private fun runLogCycle() {
        // Counts the requests first, then moves the main looper's clock one second per poll, so
        // the upload timer runs out in little real time.
        val sent = server.displayLogRequests.size
        waitFor("log upload", Duration.ofSeconds(1)) { server.displayLogRequests.size > sent }
    }

    @Test
    fun registrationSendsDeviceAndKeepsAnswer() {
        start()
        val request = server.clientScreenRequests.single()
        // The composite_id is the device's ANDROID_ID, or empty when there is none.
        assertEquals(Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(), request.composite_id)
        assertEquals("1.0", request.apk_version)
        // A fresh server numbers its first screen 1, so the screen code is SCR-1 and the client is
        // C1.
        assertEquals("SCR-1", activity.clientScreenResponse()!!.data.screen_code)
        assertEquals("C1", activity.getLogDisplayInfo().clientID)
    }

    @Test
    fun newAdsListIsDownloadedAndRecordedOnce() {
        start()
        // The server's ad list gives two files, so two media rows are expected.
        waitFor("media rows", Duration.ofSeconds(1)) { io { DBRepository.getMediaDownloadDetails(activity) }.size == 2 }
        for (name in listOf("ad-blue.png", "ad-orange.png")) {
            assertArrayEquals(File("stubs/files/$name").readBytes(), File(activity.filesDir, "media/Download/TellaTra/$name").readBytes())
        }
        assertEquals(setOf("11", "12"), AccvenItApplication.mediaDownloadDetailsList.map { it.media_id }.toSet())
        // A second registration returns the same ads, and the served count staying at 2 shows that
        // nothing is downloaded again.
        activity.callService()
        waitFor("second registration") { server.clientScreenRequests.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, server.filesServed.size)
    }

    @Test
    fun eventLogsReachServerConfirmedRowsGoAndTimerIsStored() {
        start()
        activity.saveEventLogs("2001", "Test event")
        waitFor("event row") { "2001" in eventIds() }
        runLogCycle()
        assertTrue("2001" in server.storedLogs.getValue("C1").map { it.event_id })
        // The server confirms every log id it received, so the app deletes those rows and stores
        // the timer answer: sync row 20 and log timer 5.
        waitFor("confirmed rows deleted, timer stored") { "2001" !in eventIds() && prefs.syncDBRow == "20" }
        assertEquals("5", prefs.onlineLogTimer)
    }

    @Test
    fun noNetworkOrFailedUploadDeletesNothing() {
        start()
        activity.saveEventLogs("2002", "Kept")
        waitFor("event row") { "2002" in eventIds() }
        setNetwork(false)
        // With the network off, the cycle still runs and logs its start under this tag, but it
        // sends nothing.
        waitFor("cycle without network", Duration.ofSeconds(1)) {
            ShadowLog.getLogsForTag("TAG_logTimer API").any { it.msg.contains("2- Start") }
        }
        setNetwork(true)
        // Closing the server makes the next upload fail, and the app records the exception in its
        // log file.
        server.close()
        waitFor("failed upload logged", Duration.ofSeconds(1)) { File(activity.filesDir, "TellaTraLog.txt").readText().contains("Log Exception") }
        // Only the upload from start reached the server, and the unconfirmed row is kept.
        assertEquals(1, server.displayLogRequests.size)
        assertTrue("2002" in eventIds())
    }

    @Test
    fun serverConfigFlushesLogsSnapsShowsMarqueeChangesMediaAndRestarts() {
        start()
        DBRepository.insertData(activity, "p1", "s", "e", "0", "0", "played", "11", "10")
        waitFor("play row") { io { DBRepository.getLogCountDetails(activity) } == 1 }
        // This config asks for a log flush, a snapshot and a top marquee reading "Hello screen".
        server.config = ConfigDetails(0, 1, 1, "top", "Hello screen", 0, 1)
        runLogCycle()
        waitFor("logs flushed, marquee and snapshot") {
            io { DBRepository.getLogCountDetails(activity) } == 0 && activity.currentScreenshotData.isNotEmpty() &&
                activity.marqueeText.visibility == View.VISIBLE
        }
        assertTrue("1014" in eventIds())
        assertEquals("Hello screen", activity.marqueeText.text.toString())
        assertEquals(Gravity.TOP, (activity.marqueeText.layoutParams as FrameLayout.LayoutParams).gravity)
        server.config = quietConfig.copy(isMediaChange = 1)
        runLogCycle()
        assertTrue(server.snapshots.getValue("C1").isNotEmpty())
        waitFor("registration on media change") { server.clientScreenRequests.size == 2 }
        server.config = quietConfig.copy(isDisplayRestart = 1)
        runLogCycle()
        // The restart command finishes the activity and starts MainActivity again.
        waitFor("display restart") { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun updatePopupHidesShowsAgainAndOkDownloadsApk() {
        start()
        // The server's apk info offers an update, so the popup is up right after start.
        assertEquals(View.VISIBLE, activity.alertUpdateInstallLL.visibility)
        activity.btnCancel.performClick()
        assertEquals(View.GONE, activity.alertUpdateInstallLL.visibility)
        // After Cancel, the popup comes back once the repeat period, in seconds, has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(prefs.autoRepeatShowPopup!!.toLong()))
        assertEquals(View.VISIBLE, activity.alertUpdateInstallLL.visibility)
        // The popup hides itself after the auto-cancel period, and the extra second covers the
        // boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(prefs.autoCancelPopup!!.toLong() + 1))
        assertEquals(View.GONE, activity.alertUpdateInstallLL.visibility)
        // The three waits add up to twice the repeat period, so the popup shows again one repeat
        // period after it last appeared, not after it hid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(prefs.autoRepeatShowPopup!!.toLong() - prefs.autoCancelPopup!!.toLong() - 1))
        assertEquals(View.VISIBLE, activity.alertUpdateInstallLL.visibility)
        activity.btnOK.performClick()
        assertEquals(View.GONE, activity.alertUpdateInstallLL.visibility)
        val apk = File(activity.filesDir, "media/Download/TellaTraApk/tellatra-tv-1.1.apk")
        waitFor("APK download", Duration.ofSeconds(1)) { apk.length() > 0 }
        // Once OK has been pressed, the popup stays hidden for a whole repeat period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(prefs.autoRepeatShowPopup!!.toLong()))
        assertEquals(View.GONE, activity.alertUpdateInstallLL.visibility)
    }
}

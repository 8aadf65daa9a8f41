// The start, with Robolectric as the app's host here (no device): `mvn -q test-compile exec:java`
// runs AppRun, which opens MainActivity against the stand-ins for -Dseconds (default 80), presses
// the update popup's OK when -DpressOk=true, then prints what the app did and draws the screen to
// target/screen.png.
package com.tellatra.tv.stubs

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.tellatra.tv.prefs
import com.tellatra.tv.room.DBRepository
import com.tellatra.tv.ui.APP_LOG_FILE_NAME
import com.tellatra.tv.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore.runClasses(AppRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** Marks the device's network as up (Ethernet) or down. */
fun setNetwork(connected: Boolean) {
    val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (connected) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
    // Going offline only empties the capabilities of the active network, which stays non-null,
    // whereas on a device with no connection activeNetwork is null.
    shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
}

/** The launcher's intent for MainActivity (MAIN, LAUNCHER). */
fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    .setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)

/** Points the app at the server stand-in, registers the MediaStore stand-in and opens the launcher screen. */
fun launchApp(server: AdsManagerServer): MainActivity {
    prefs.baseUrl = server.baseUrl
    setNetwork(true)
    Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    // Frames follow the looper's clock, so the marquee's animation does not push the clock ahead.
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup().get()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AppRun {

    @Test
    fun run() = AdsManagerServer().use { server ->
        val activity = launchApp(server)
        val end = System.currentTimeMillis() + Integer.getInteger("seconds", 80) * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            if (System.getProperty("pressOk") == "true" && activity.alertUpdateInstallLL.visibility == View.VISIBLE) {
                println("Pressing OK on the update popup")
                activity.btnOK.performClick()
            }
        }
        println("== App log (${APP_LOG_FILE_NAME})")
        File(activity.filesDir, APP_LOG_FILE_NAME).takeIf { it.exists() }?.forEachLine { println(it.take(300)) }
        runBlocking(Dispatchers.IO) {
            println("== Event rows: " + DBRepository.getAllEventLogsDetails(activity, "100"))
            println("== Media rows: " + DBRepository.getMediaDownloadDetails(activity))
        }
        println("== Files downloaded")
        activity.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            while (it.moveToNext()) println(it.getString(2) + " (" + File(it.getString(2)).length() + " bytes)")
        }
        println("== Server received: ${server.clientScreenRequests.size} client-screens, ${server.displayLogRequests.size} displaylogs")
        println("Screens: " + server.screens.values.map { "${it.client_id}/${it.screen_code} ${it.manufacturer} ${it.model}" })
        println("Event logs stored: " + server.storedLogs.mapValues { (_, logs) -> logs.map { it.event_id } })
        println("Snapshots: " + server.snapshots.mapValues { "${it.value.length} base64 chars" })
        println("Files served: " + server.filesServed)
        println("== Screen: marquee " + (if (activity.marqueeText.visibility == View.VISIBLE) "\"${activity.marqueeText.text}\"" else "hidden") +
                ", update popup " + (if (activity.alertUpdateInstallLL.visibility == View.VISIBLE) "shown" else "hidden"))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen drawn to target/screen.png")
    }
}

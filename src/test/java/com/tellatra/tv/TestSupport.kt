package com.tellatra.tv

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkManagerImpl
import com.tellatra.tv.room.AccvenItDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Shared set-up for the Robolectric tests: statics that outlive one test are reset here. */
object TestSupport {

    val context: Context get() = RuntimeEnvironment.getApplication()

    fun reset() {
        (AccvenItDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }).let {
            (it.get(null) as AccvenItDatabase?)?.close()
            it.set(null, null)
        }
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // The top-level prefs is cached from the first test's application: empty it.
        (prefs.javaClass.getDeclaredField("preferences").apply { isAccessible = true }.get(prefs)
                as android.content.SharedPreferences).edit().clear().commit()
        AccvenItApplication.mediaDownloadDetailsList.clear()
        setNetwork(false)
    }

    fun setNetwork(connected: Boolean) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Runs the main looper until the condition holds; background threads keep running meanwhile. */
    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }
}

package com.tellatra.tv

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkManagerImpl
import com.tellatra.tv.room.AccvenItDatabase
import com.tellatra.tv.stubs.setNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared set-up for the Robolectric tests: statics that outlive one test are reset here. */
object TestSupport {

    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Room's INSTANCE is closed and cleared, so each test opens a new database on its own
     * application.
     */
    fun reset() {
        (AccvenItDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }).let {
            (it.get(null) as AccvenItDatabase?)?.close()
            it.set(null, null)
        }
        // Clearing both WorkManager singletons makes getInstance initialise again for this test's
        // application.
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // The top-level prefs is cached from the first test's application: empty it.
        (prefs.javaClass.getDeclaredField("preferences").apply { isAccessible = true }.get(prefs)
                as android.content.SharedPreferences).edit().clear().commit()
        // This static list outlives the application, so it is emptied by hand.
        AccvenItApplication.mediaDownloadDetailsList.clear()
        // Every test starts with the network reported as off.
        setNetwork(false)
    }

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Runs the main looper, moving its clock by clockStep each round, until the condition holds. */
    fun waitFor(what: String, clockStep: Duration = Duration.ZERO, condition: () -> Boolean) {
        // The limit is 30 seconds of wall-clock time, whatever clockStep moves the looper clock.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // With Duration.ZERO, only tasks already due are run. The clock does not advance.
            shadowOf(Looper.getMainLooper()).idleFor(clockStep)
            if (condition()) return
            // The pause lets IO threads, workers and the HTTP server make progress between rounds.
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }
}

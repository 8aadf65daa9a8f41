/*
 * Opens MainActivity from the launcher intent with the network off and checks the first state: the
 * update popup is hidden, the version is 1.0, the log timer is 60, the sync-row setting is 50 and
 * one event with id 1001 is logged.
 */
package com.tellatra.tv

import android.view.View
import com.tellatra.tv.room.DBRepository
import com.tellatra.tv.stubs.launcherIntent
import com.tellatra.tv.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun launcherOpensScreenWithStartingSettingsAndLogsStart() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup().get()

        assertEquals(View.GONE, activity.alertUpdateInstallLL.visibility)
        assertEquals("1.0", activity.versionName)
        // reset cleared every preference, so the activity's start wrote these values.
        assertEquals("60", prefs.onlineLogTimer)
        assertEquals("50", prefs.syncDBRow)
        TestSupport.waitFor("start event") { TestSupport.io { DBRepository.getEventLogCountDetails(activity) } == 1 }
        assertEquals("1001", TestSupport.io { DBRepository.getAllEventLogsDetails(activity, "10") }.single().eventId)
    }
}

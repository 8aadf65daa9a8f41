/*
 * Runs FileDownloadWorker through WorkManager with a file name but no URL in its input, and
 * expects it to end FAILED.
 */
package com.tellatra.tv

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.tellatra.tv.TestSupport.context
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadWorkerTest {

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun downloadWithoutUrlFails() {
        val request = OneTimeWorkRequestBuilder<FileDownloadWorker>().setInputData(workDataOf(KEY_FILE_NAME to "ad.png")).build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        // getWorkInfoById gives a future, and polling until the state is finished (succeeded,
        // failed or cancelled) lets the next assertion tell which one it is.
        TestSupport.waitFor("worker end") { workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        assertEquals(WorkInfo.State.FAILED, workManager.getWorkInfoById(request.id).get()!!.state)
    }
}

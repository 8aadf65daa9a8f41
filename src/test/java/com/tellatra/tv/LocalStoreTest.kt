/*
 * Writes rows into the play-log, event-log and media-download tables through DBRepository, then
 * reads, counts and deletes them. Each test polls until its inserts are visible before reading,
 * and every read or delete runs through io, off the test's thread.
 */
package com.tellatra.tv

import com.tellatra.tv.TestSupport.context
import com.tellatra.tv.TestSupport.io
import com.tellatra.tv.room.AccvenItDatabase
import com.tellatra.tv.room.DBRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room store through DBRepository and the hand-written Room implementations. */
@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun playLogsInsertReadWithLimitCountDeleteByIdsAndAll() {
        for (i in 1..3) DBRepository.insertData(context, "p$i", "s", "e", "1.0", "2.0", "played", "r$i", "10")
        TestSupport.waitFor("play rows") { io { DBRepository.getLogCountDetails(context) } == 3 }
        // A limit of "2" returns two of the three rows, and the test does not rely on which two.
        val two = io { DBRepository.getAllLogsDetails(context, "2") }
        assertEquals(2, two.size)
        io { DBRepository.deleteLogDetails(context, mutableListOf(two[0].Id.toString())) }
        // The expected set is the three resource ids minus the one whose row was deleted,
        // whichever row came first.
        assertEquals(setOf("r1", "r2", "r3") - two[0].resouce_id, io { DBRepository.getAllLogsDetails(context, "10") }.map { it.resouce_id }.toSet())
        io { DBRepository.deleteAllLogDetails(context) }
        assertEquals(0, io { DBRepository.getLogCountDetails(context) })
    }

    @Test
    fun eventLogsInsertReadWithLimitCountDeleteByIdsAndAll() {
        for (i in 1..3) DBRepository.insertEventsLogData(context, "100$i", "event $i", "1.0", "2.0", "2026-12-12")
        TestSupport.waitFor("event rows") { io { DBRepository.getEventLogCountDetails(context) } == 3 }
        val rows = io { DBRepository.getAllEventLogsDetails(context, "3") }
        assertEquals(1, io { DBRepository.getAllEventLogsDetails(context, "1") }.size)
        // Deleting the first two rows read must leave exactly the third, which must equal the
        // object read before the delete.
        io { DBRepository.deleteEventLogDetails(context, rows.take(2).map { it.Id.toString() }.toMutableList()) }
        assertEquals(listOf(rows[2]), io { DBRepository.getAllEventLogsDetails(context, "10") })
        // This clear goes straight to the DAO's deleteAllData rather than through DBRepository.
        io { AccvenItDatabase.getDatabaseClient(context).eventsLogsDao().deleteAllData() }
        assertEquals(0, io { DBRepository.getEventLogCountDetails(context) })
    }

    @Test
    fun mediaRowsInsertReadAndClear() {
        DBRepository.insertMediaDownloadData(context, "10.0.0.2", "", "7", "ad.png", "120", "bytes")
        TestSupport.waitFor("media row") { io { DBRepository.getMediaDownloadDetails(context) }.size == 1 }
        assertEquals("ad.png", io { DBRepository.getMediaDownloadDetails(context) }.single().media_name)
        // deleteMediaDetails takes no ids and empties the whole media table.
        io { DBRepository.deleteMediaDetails(context) }
        assertEquals(0, io { DBRepository.getMediaDownloadDetails(context) }.size)
    }
}

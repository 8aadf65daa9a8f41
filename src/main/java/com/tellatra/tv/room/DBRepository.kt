/*
 * Stores and reads back three kinds of records through static calls: play logs, event logs and
 * media download entries. Every call first fetches the database client from the given Context and
 * then calls a DAO. Insert calls hand the row to a new IO-dispatcher coroutine and return at once,
 * so a caller cannot tell when or whether the write finished. Reads, counts and deletes run
 * synchronously on the calling thread and return the DAO result directly.
 */
package com.tellatra.tv.room

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DBRepository {

    companion object {

        /**
         * Each method assigns this from initializeDB before use, and initializeDB returns a
         * non-null type, so the !! dereferences below follow a non-null assignment.
         */
        var accvenItDatabase: AccvenItDatabase? = null
        var logsTableModel: LiveData<LogsTableModel>? = null

        /**
         * This is the only source of the client used by every method here; whether repeated calls
         * reuse one instance is up to AccvenItDatabase.
         */
        fun initializeDB(context: Context): AccvenItDatabase {
            return AccvenItDatabase.getDatabaseClient(context)
        }

        /**
         * Builds a LogsTableModel from the eight strings in this argument order and inserts it in
         * the background; the values are stored as given, without parsing or validation.
         */
        fun insertData(
            context: Context,
            playerId: String,
            startTime: String,
            endTime: String,
            playerLat: String,
            playerLong: String,
            status: String,
            resouce_id: String,
            duration: String
        ) {

            accvenItDatabase = initializeDB(context)

            // A fresh scope is made on each call and is not tied to any lifecycle, so the write
            // carries on after the caller returns and nothing here cancels it.
            CoroutineScope(Dispatchers.IO).launch {

                val logDetails = LogsTableModel(
                    playerId,
                    startTime,
                    endTime,
                    playerLat,
                    playerLong,
                    status,
                    resouce_id,
                    duration
                )

                // Unlike the media insert below, no try block wraps this call, so an exception
                // from it is not handled inside this coroutine.
                accvenItDatabase!!.logsDao().insertData(logDetails)

            }
        }

        /**
         * Uses the same background pattern for event rows; the entity's Id stays null so the
         * database assigns it.
         */
        fun insertEventsLogData(
            context: Context,
            eventId: String,
            eventDtl: String,
            displayLat: String,
            displayLong: String,
            eventDate: String
        ) {

            accvenItDatabase = initializeDB(context)

            CoroutineScope(Dispatchers.IO).launch {

                val eventDetails = EventLogsTableModel(
                    eventId, eventDtl, displayLat, displayLong, eventDate
                )

                accvenItDatabase!!.eventsLogsDao().insertData(eventDetails)

            }
        }

        fun insertMediaDownloadData(
            context: Context,
            ip_address : String,
            macAddress: String,
            media_id: String,
            media_name: String,
            media_size: String,
            size_unit: String
        ) {

            accvenItDatabase = initializeDB(context)

            CoroutineScope(Dispatchers.IO).launch {

                // Any failure while building or inserting the media row is only logged under tag
                // "Message" and dropped, so the caller sees no error.
                try{
                    val mediaTableModel = MediaTableModel(ip_address, macAddress, media_id, media_name, media_size,size_unit)

                    accvenItDatabase!!.mediaDownloadDao().insertMediaData(mediaTableModel)
                }catch (e : Exception){
                    Log.d("Message", "Exceeption" + e.message)
                }
            }
        }

        /**
         * Returns at most rowCount rows; the query has no ORDER BY, so which rows come back is not
         * fixed.
         */
        fun getAllLogsDetails(context: Context, rowCount : String): MutableList<LogsTableModel> {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.logsDao().getLogDetails(rowCount)
        }

        fun getAllEventLogsDetails(context: Context, rowCount : String): MutableList<EventLogsTableModel> {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.eventsLogsDao().getEventLogDetails(rowCount)
        }

        /**
         * Returns the total row count of dataPlayTable, read on the caller's thread.
         */
        fun getLogCountDetails(context: Context): Int {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.logsDao().getLogCountDetails()
        }

        fun getEventLogCountDetails(context: Context): Int {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.eventsLogsDao().getLogCountDetails()
        }

        /**
         * Copies the DAO result into a new list with toMutableList.
         */
        fun getMediaDownloadDetails(context: Context): MutableList<MediaTableModel> {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.mediaDownloadDao().getMediaDownloadDetails().toMutableList()
        }

        /**
         * Removes media download rows through the DAO; the return only passes on the DAO's Unit
         * result.
         */
        fun deleteMediaDetails(context: Context) {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.mediaDownloadDao().deleteMediaData()
        }


        /**
         * Deletes only rows whose id is in uniqueIds; an empty list matches nothing.
         */
        fun deleteLogDetails(context: Context, uniqueIds: MutableList<String>) {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.logsDao().deleteData(uniqueIds)
        }

        fun deleteEventLogDetails(context: Context, uniqueIds: MutableList<String>) {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.eventsLogsDao().deleteData(uniqueIds)
        }

        /**
         * Clears dataPlayTable; this class has no matching clear-all call for event logs.
         */
        fun deleteAllLogDetails(context: Context) {
            accvenItDatabase = initializeDB(context)
            return accvenItDatabase!!.logsDao().deleteAllData()
        }
    }
}

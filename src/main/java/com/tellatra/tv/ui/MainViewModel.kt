/*
 * Gives the screen a Retrofit client for FilesListService with Gson conversion, and passes
 * event-log count and delete calls straight to DBRepository with the caller's context.
 */
package com.tellatra.tv.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import com.tellatra.tv.BASE_URL
import com.tellatra.tv.api.FilesListService
import com.tellatra.tv.prefs
import com.tellatra.tv.room.DBRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MainViewModel : ViewModel() {

    /**
     * Built on first use against the base-URL setting, or BASE_URL when none is saved.
     */
    val service: FilesListService? by lazy {
        // Because the client is lazy, it keeps the base URL read on first access, so a later
        // change to the saved setting only takes effect in a new view model.
        Retrofit.Builder()
            .baseUrl(prefs.baseUrl ?: BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FilesListService::class.java)
    }

    fun getEventLogCountDetails(context: Context): Int = DBRepository.getEventLogCountDetails(context)

    fun deleteEventLogsDetails(context: Context, uniqueIds: List<String>) =
        DBRepository.deleteEventLogDetails(context, uniqueIds.toMutableList())

    fun deleteAllLogsDetails(context: Context) = DBRepository.deleteAllLogDetails(context)
}

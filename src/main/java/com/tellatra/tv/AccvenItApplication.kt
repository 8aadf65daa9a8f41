/*
 * Keeps process-wide state: onCreate stores the application instance and builds the preferences
 * wrapper. The top-level prefs delegate reads that wrapper lazily, so it must first be used after
 * onCreate.
 */
package com.tellatra.tv

import android.app.Application
import androidx.work.Configuration
import com.tellatra.tv.room.MediaTableModel
import com.tellatra.tv.utils.SharedPreferences

/**
 * Configuration.Provider lets WorkManager initialise on demand, without androidx.startup.
 */
class AccvenItApplication : Application(), Configuration.Provider {
    companion object {
        lateinit var instance: AccvenItApplication
        private set
        var prefs: SharedPreferences? = null
        /**
         * A mutable list in the companion, shared across the whole process.
         */
        var mediaDownloadDetailsList: ArrayList<MediaTableModel> = arrayListOf()
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
        prefs = SharedPreferences(applicationContext)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}

/**
 * Throws if read before onCreate has set prefs; after the first read the value is cached.
 */
val prefs: SharedPreferences by lazy { AccvenItApplication.prefs!! }

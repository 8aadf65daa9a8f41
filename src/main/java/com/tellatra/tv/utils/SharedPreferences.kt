package com.tellatra.tv.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The app's settings, kept in Android's SharedPreferences. Each value is null until first saved.
 */
class SharedPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * All values are kept as strings, and callers parse them; the tests read "60" and "50" after
     * launch.
     */
    var ramSize: String? by stringPreference("ram_size")
    var syncDBRow: String? by stringPreference("sync_db_row")
    var onlineLogTimer: String? by stringPreference("online_log_timer")
    var autoCancelPopup: String? by stringPreference("auto_cancel_popup")
    var autoRepeatShowPopup: String? by stringPreference("auto_repeat_show_popup")

    /** The last client-screens answer, as JSON. */
    var clientScreenResponse: String? by stringPreference("client_screen_response")

    /** Server address used instead of BASE_URL when set. */
    var baseUrl: String? by stringPreference("base_url")

    /**
     * Nothing is cached, so the getter reads the store on every access. apply() updates memory at
     * once and writes to disk later. Setting null removes the key.
     */
    private fun stringPreference(key: String) = object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? =
            preferences.getString(key, null)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) =
            preferences.edit().putString(key, value).apply()
    }

    companion object {
        /**
         * Renaming this opens a different file, and every saved setting reads as null again.
         */
        const val PREFS_NAME = "tellatra_tv_prefs"
    }
}

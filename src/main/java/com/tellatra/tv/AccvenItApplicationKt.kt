package com.tellatra.tv

import com.tellatra.tv.utils.SharedPreferences

/**
 * Resolved on first access and cached; reading it before onCreate has set
 * AccvenItApplication.prefs throws a NullPointerException.
 */
val prefs: SharedPreferences by lazy { AccvenItApplication.prefs!! }

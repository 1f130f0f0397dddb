package com.example.billiardtracker.data.remote

import android.content.SharedPreferences
import com.example.billiardtracker.data.remote.dto.SessionDto

/** The signed-in user's token and id, kept in SharedPreferences across restarts. */
class Session(private val prefs: SharedPreferences) {
    val token: String? get() = prefs.getString("token", null)

    val userId: Long? get() = if (prefs.contains("userId")) prefs.getLong("userId", 0) else null

    fun save(session: SessionDto) {
        prefs.edit().putString("token", session.token).putLong("userId", session.userId).apply()
    }
}

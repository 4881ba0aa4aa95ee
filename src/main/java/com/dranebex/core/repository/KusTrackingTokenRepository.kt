/*
 * Keeps at most one tracking token, under a single key in a private preferences file. getToken
 * returns null when none is saved, saveTT overwrites the saved token, and clear empties the whole
 * file.
 */
package com.dranebex.core.repository

import android.content.Context
import com.dranebex.core.models.KusTrackingToken

/**
 * Keeps the customer's tracking token in SharedPreferences, so it outlives the process.
 */
internal class KusTrackingTokenRepository(context: Context) {
    private val preferences = context.getSharedPreferences("kus_tracking_token", Context.MODE_PRIVATE)

    fun getToken(): KusTrackingToken? = preferences.getString(TOKEN, null)?.let { KusTrackingToken(it) }

    fun saveTT(trackingToken: KusTrackingToken) {
        preferences.edit().putString(TOKEN, trackingToken.token).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val TOKEN = "token"
    }
}

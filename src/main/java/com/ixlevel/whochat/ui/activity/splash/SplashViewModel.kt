/*
 * Decides whether a stored login is still current from a token and an auth time kept in key-value
 * storage.
 */
package com.ixlevel.whochat.ui.activity.splash

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.storage.KeyValueStore

class SplashViewModel(
    private val sharedPref: KeyValueStore,
) : ViewModel() {

    fun isUserLogin(): Boolean {
        val token = sharedPref.getString("token", "")
        val authTime = sharedPref.getLong("auth_time", 0L)
        // Ten days is 864,000,000 ms. A login counts only if auth_time falls within that window
        // and the token is non-empty; a missing auth_time defaults to 0 and fails.
        return (System.currentTimeMillis() - authTime < 10 * 24 * 60 * 60 * 1000L) &&
                !TextUtils.isEmpty(token)
    }
}

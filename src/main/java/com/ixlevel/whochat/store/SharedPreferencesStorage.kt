/*
 * Implements IStorage over one private SharedPreferences file named by APP_PREF, which is opened
 * once when the object is built and shared by every call. Each setter opens an editor, writes one
 * key and calls apply(). The new value is therefore visible to later getters at once, while the
 * disk write finishes in the background. Getters return the caller's default when a key is absent.
 * The companion object holds the key names that callers pass in.
 */
package com.ixlevel.whochat.store

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesStorage(context: Application) : IStorage {

    /**
     * Exposed publicly, so other code can reach the same file directly rather than only through
     * these methods.
     */
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE)

    override fun setString(key: String, value: String) {
        with(sharedPreferences.edit()) {
            putString(key, value)
            apply()
        }
    }

    /**
     * def may be null, and then a missing key yields null.
     */
    override fun getString(key: String, def: String?): String? {
        return sharedPreferences.getString(key, def)
    }

    override fun setBoolean(key: String, value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(key, value)
            apply()
        }
    }

    override fun getBoolean(key: String, def: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

    override fun setInt(key: String, value: Int) {
        with(sharedPreferences.edit()) {
            putInt(key, value)
            apply()
        }
    }
    override fun getInt(key: String, def: Int): Int {
        return sharedPreferences.getInt(key, def)
    }

    override fun setLong(key: String, value: Long) {
        with(sharedPreferences.edit()) {
            putLong(key, value)
            apply()
        }
    }

    override fun getLong(key: String, def: Long): Long {
        return sharedPreferences.getLong(key, def)
    }

    override fun setStringSet(key: String, set: Set<String>) {
        with(sharedPreferences.edit()) {
            putStringSet(key, set)
            apply()
        }
    }

    /**
     * A missing key yields an empty set.
     */
    override fun getStringSet(key: String): Set<String> {
        return sharedPreferences.getStringSet(key, emptySet()) as Set<String>
    }

    override fun setObject(key: String, obj: Any) {
        TODO("Not yet implemented")
    }

    override fun <T> getObject(key: String): T {
        TODO("Not yet implemented")
    }

    /**
     * Removes just this one key. Like the setters it uses apply(), so the disk write is not
     * awaited.
     */
    override fun clearData(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Wipes every key in this preferences file at once, not only the keys listed in the companion
     * object.
     */
    override fun clearAllData() {
        sharedPreferences.edit().clear().apply()
    }


    /**
     * The key strings are stored exactly as written. Renaming one leaves values saved under the
     * old string unreachable, and two equal strings would overwrite each other because every key
     * shares one file.
     */
    companion object {

        const val APP_PREF = "THEY_CHAT"
        const val LOGIN_DATA = "LOGIN_DATA"
        const val LOGIN_RESPONSE = "LOGIN_RESPONSE"
        const val LAST_APP_VERSION = "last_app_version"
        const val IS_USER_LOGIN = "IS_USER_LOGIN"
        const val USER_PHONE = "USER_PHONE"
        const val USER_NAME = "USER_NAME"
        const val USER_EMAIL = "USER_EMAIL"
        const val USER_AvatarOssBucketName = "USER_AvatarOssBucketName"
        const val USER_AvatarOssObjectKey = "USER_AvatarOssObjectKey"
        const val USER_IS_STUDENT = "isStudent"

        const val AUTH_TIME = "auth_time"
        const val AUTH_IKEY = "ikey"
        const val AUTH_RID = "rid"
        const val AUTH_HID = "hid"
        const val AUTH_TOKEN = "token"
        const val AUTH_UID = "uid"
        const val AUTH_SPACE_ID = "spaceId"

        const val PREF_CURRENT_LANGUAGE = "current_language"

        /**
         * These keys are kept short, but they still live in the same file as every other key and
         * must stay distinct from them.
         */
        const val STS_IS_INITED = "s_ok"
        const val STS_END_POINT = "s_ep"
        const val STS_EXP_TIME = "s_extm"
        const val STS_BUCKET = "s_bk"
        const val STS_ACC_ID = "s_aid"
        const val STS_ACC_SECRET = "s_ascr"
        const val STS_SEC_TOKEN = "s_scrtok"

        const val PUSH_SERVER_LIST = "PUSH_SERVER_LIST"
        const val OUTSIDE_NOTIFY_COUNT = "OUTSIDE_NOTIFY_COUNT"//Outside Notify Count
        const val AI_SWITCH_GUIDE="AI_SWITCH_GUIDE"
    }

}

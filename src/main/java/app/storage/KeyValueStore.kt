package app.storage

import android.os.Parcelable

/** The app's key-value settings; each getter takes the value to give when the key is unset. */
interface KeyValueStore {
    fun putInt(key: String, value: Int)

    fun putString(key: String, value: String)

    fun putParcelable(key: String, value: Parcelable)

    fun getBoolean(key: String, value: Boolean): Boolean

    fun getInt(key: String, value: Int): Int

    fun getLong(key: String, value: Long): Long

    fun getString(key: String, value: String?): String?

    fun getParcelable(key: String, clazz: Class<*>): Parcelable?

    fun clearAll()

    fun remove(key: String)
}

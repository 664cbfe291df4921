/*
 * Declares typed setters and getters keyed by string; every getter takes a def argument except
 * getStringSet and getObject, which take none.
 */
package com.ixlevel.whochat.store

/**
 * Key-value storage of the app's settings; SharedPreferencesStorage keeps it in the app's
 * preferences file.
 */
interface IStorage {
    fun setString(key: String, value: String)
    fun getString(key: String, def: String?): String?
    fun setBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, def: Boolean): Boolean
    fun setInt(key: String, value: Int)
    fun getInt(key: String, def: Int): Int
    fun setLong(key: String, value: Long)
    fun getLong(key: String, def: Long): Long
    fun setStringSet(key: String, set: Set<String>)
    fun getStringSet(key: String): Set<String>
    fun setObject(key: String, obj: Any)
    /**
     * T is picked by the caller and nothing ties it to what setObject stored, so a read must use
     * the type written.
     */
    fun <T> getObject(key: String): T
    fun clearData(key: String)
    fun clearAllData()
}

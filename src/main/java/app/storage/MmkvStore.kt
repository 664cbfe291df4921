/*
 * Implements KeyValueStore on MMKV's default store opened in multi-process mode, so values are
 * shared between the app's processes, and MMKV has to be initialized before construction. Each
 * method delegates to MMKV. While the handle is null, writes are skipped and the Boolean, Int and
 * Long reads return the passed default.
 */
package app.storage

import android.app.Application
import android.os.Parcelable
import com.tencent.mmkv.MMKV

class MmkvStore(context: Application) : KeyValueStore {

    private var mmkv: MMKV? = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)

    override fun putInt(key: String, value: Int) {
        mmkv?.encode(key, value)
    }

    override fun putString(key: String, value: String) {
        mmkv?.encode(key, value)
    }

    override fun putParcelable(key: String, value: Parcelable) {
        mmkv?.encode(key, value)
    }

    override fun getBoolean(key: String, value: Boolean): Boolean {
        return mmkv?.decodeBool(key, value) ?: value
    }

    override fun getInt(key: String, value: Int): Int {
        return mmkv?.decodeInt(key, value) ?: value
    }

    override fun getLong(key: String, value: Long): Long {
        return mmkv?.decodeLong(key, value) ?: value
    }

    override fun getString(key: String, value: String?): String? {
        return mmkv?.decodeString(key, value)
    }

    /**
     * clazz is cast without a check, so it has to name a Parcelable type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getParcelable(key: String, clazz: Class<*>): Parcelable? {
        return mmkv?.decodeParcelable(key, clazz as Class<Parcelable>)
    }

    override fun clearAll() {
        mmkv?.clearAll()
    }

    override fun remove(key: String) {
        mmkv?.remove(key)
    }
}

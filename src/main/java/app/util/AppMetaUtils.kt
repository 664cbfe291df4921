package app.util

import android.content.pm.PackageManager
import imcore.state.AppContextHolder

object AppMetaUtils {
    /**
     * 获取metaData信息
     *
     * @param key The name [String]
     * @return [String]
     */
    fun getMetaData(key: String): String {
        val pm = AppContextHolder.getContext().getPackageManager()
        val packageName = AppContextHolder.getContext().getPackageName()
        // The result stays empty only when the package lookup fails.
        var value = ""
        try {
            val info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // A missing key yields the string "null", because toString on null gives "null".
            value = info.metaData[key].toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }
}

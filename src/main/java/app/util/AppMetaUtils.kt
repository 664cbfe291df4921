/*
 * Reads one value from the app's own manifest meta-data through the package manager, returning an
 * empty string when the package lookup fails.
 */
package app.util

import android.content.pm.PackageManager
import app.util4.AppContext

object AppMetaUtils {
    /**
     * 获取metaData信息
     *
     * @param key The name [String]
     * @return [String]
     */
    fun getMetaData(key: String): String {
        val pm = AppContext.getAppContext().getPackageManager()
        val packageName = AppContext.getAppContext().getPackageName()
        var value = ""
        try {
            val info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // Whatever type is stored is turned into text with toString.
            value = info.metaData[key].toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }
}

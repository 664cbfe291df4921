/*
 * Extension that reports which of a set of permissions the calling process or this app has not
 * been granted.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager

/**
 * Returns the permissions from [checkPermissions] that are not granted.
 */
fun Context.filterDeniedPermissions(checkPermissions: Array<String>): Array<String> {
    // Input order is kept and duplicates are not removed. An empty input gives an empty array.
    val denied = mutableListOf<String>()
    checkPermissions.forEach { permission ->
        if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            denied.add(permission)
        }
    }
    return denied.toTypedArray()
}

/*
 * Tells whether a service is running by matching a class name against the services ActivityManager
 * reports, with no count cap. A missing ActivityManager or a null list yields false.
 */
package com.garbetra.base.utils.systembar

import android.app.ActivityManager
import android.content.Context

object ServiceUtils {
    fun Context.isServiceRunning(className: String): Boolean {
        (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getRunningServices(Integer.MAX_VALUE)
            ?.any {
                it.service.className == className
            }?.let {
                return it
            }
        return false
    }

    /**
     * Same check, comparing against the class's fully qualified name.
     */
    fun Context.isServiceRunning(service: Class<*>): Boolean {
        (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getRunningServices(Integer.MAX_VALUE)
            ?.any {
                it.service.className == service.name
            }?.let {
                return it
            }
        return false
    }
}

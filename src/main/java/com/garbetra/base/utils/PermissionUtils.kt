/*
 * Checks overlay permission and, if asked, opens the system screen where the user can grant it for
 * this package.
 */
package com.garbetra.base.utils

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 跳转悬浮窗权限
 */
fun canDrawOverlays(context: Context, isApplyAuthorization: Boolean): Boolean {
    if (Settings.canDrawOverlays(context)) return true
    if (isApplyAuthorization) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        )
        // Service and Application contexts have no task of their own, so starting an activity from
        // them needs NEW_TASK.
        if (context is Service || context is Application) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
    // Returns false even after opening the settings screen, because the permission is not granted
    // yet at this point.
    return false
}

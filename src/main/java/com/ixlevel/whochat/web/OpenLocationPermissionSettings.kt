/*
 * Action that opens this app's system details settings page.
 */
package com.ixlevel.whochat.web

import com.blankj.utilcode.util.PermissionUtils

val OpenLocationPermissionSettings: () -> Unit = {
    PermissionUtils.launchAppDetailsSettings()
}

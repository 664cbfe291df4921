package com.ixlevel.whochat.web

import com.blankj.utilcode.util.PermissionUtils

//设置权限
val OpenCameraSettings: () -> Unit = {
    PermissionUtils.launchAppDetailsSettings()
}

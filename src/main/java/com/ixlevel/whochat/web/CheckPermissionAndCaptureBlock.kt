/*
 * Shows the common dialog with a camera-permission failure message, offering OpenCameraSettings.
 */
package com.ixlevel.whochat.web

suspend fun JsApi.checkPermissionAndCaptureBlock() {
    showCommonDialog("获取摄像头权限失败，请手动开启权限", OpenCameraSettings)
}

/*
 * Activity extensions for the system bars and screen size. They switch status and navigation bar
 * icon styles, and let the content draw under a transparent status bar. fitStatusBar pads the
 * content view by the status bar height to undo that overlap. The icon-style helpers overwrite
 * decorView.systemUiVisibility, so calling them after immersiveStatusBarOnlyByFlag drops its
 * layout flags; call order matters.
 */
package com.garbetra.base.utils.systembar

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.Size
import android.view.View
import android.view.WindowManager

private const val STATUS_BAR_MASK_COLOR = 0x7F000000

/**
 * 设置状态栏标签色值
 * @param isLightingColor true: 状态栏字体颜色为 黑色 | false: 状态栏字体颜色为 白色
 * */
fun Activity.setLightStatusBar(isLightingColor: Boolean) {
    val window = this.window
    if (isLightingColor) {
        // Assigns rather than ORs, so every visibility flag set earlier is cleared.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

/**
 * 设置导航栏标签色值
 * @param isLightingColor true: 导航栏字体颜色为 黑色 | false: 不做处理
 * */
fun Activity.setLightNavigationBar(isLightingColor: Boolean) {
    val window = this.window
    if (isLightingColor) {
        // With false nothing changes, so an earlier light navigation bar stays light; this
        // assignment also clears any light status bar flag.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

/**
 * 设置全屏(沉浸式状态栏)，通过[View]的[View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN]标志来设置不带[WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS]的沉浸式状态栏
 * #如果想要全屏需要配合fitStatusBar方法
 * @sample [fitStatusBar]
 * */
fun Activity.immersiveStatusBarOnlyByFlag() {
    val window = this.window
    // The bar background flag lets statusBarColor take effect, and translucent status is cleared
    // so the plain transparent color shows.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.statusBarColor = Color.TRANSPARENT
    // Keeps the existing flags and adds the layout flags so content lays out behind the status
    // bar.
    window.decorView.systemUiVisibility =
        window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

/**
 * 取消全屏(恢复状态栏)，通过清除[View]的systemUiVisibility标志来取消不带[WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS]的沉浸式状态栏
 * #如果想要在取消全屏的时候回到沉浸式状态栏，需要配合使用[fitStatusBar]
 * [fitStatusBar]
 * */
fun Activity.clearImmersiveStatusBarOnlyByFlag() {
    val window = this.window
    window.statusBarColor = Color.WHITE
    // Resets all visibility flags, light-bar flags included, not just the fullscreen ones.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

/**
 * 设置[content](id = android.R.id.content)全屏或者沉浸式状态栏
 * @param fit true：顶部留出状态栏高度 | false：顶部内边距置为0
 *
 * */
fun Activity.fitStatusBar(fit: Boolean) {
    findViewById<View>(android.R.id.content).let { content ->
        if (fit) {
            // Only the top padding changes; the other sides keep their current values.
            content.setPadding(
                content.paddingLeft,
                statusHeight,
                content.paddingRight,
                content.paddingBottom
            )
        } else {
            content.setPadding(
                content.paddingLeft,
                0,
                content.paddingRight,
                content.paddingBottom
            )
        }
    }
}

/**
 * 是否设置了透明导航栏标志
 * */
val Activity.isImmersiveNavigationBar: Boolean
    get() = (window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0

/**
 * 获取状态栏高度
 */
val Activity.statusHeight: Int
    get() {
        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The identifier is 0 when the dimen is absent, and the height then falls back to 0.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

val Activity.screenSize: Size
    get() {
        // On API 30+ the current window's bounds are used; older versions read the default display
        // size.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size(
                windowManager.currentWindowMetrics.bounds.width(),
                windowManager.currentWindowMetrics.bounds.height()
            )
        } else {
            @Suppress("DEPRECATION")
            Size(windowManager.defaultDisplay.width, windowManager.defaultDisplay.height)
        }
    }

val Activity.screenWidth: Int
    get() {
        return screenSize.width
    }

val Activity.screenHeight: Int
    get() {
        return screenSize.height
    }

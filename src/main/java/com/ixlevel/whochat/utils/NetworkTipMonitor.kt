/*
 * Shows an error-styled status tip in a given container while the network is disconnected and
 * hides it on reconnect. The monitor is configured through chained setters, after which
 * startMonitor registers the listener. The container, layout params and show condition are read
 * only when a tip is shown. If a lifecycle owner is bound before startMonitor, the listener is
 * unregistered on destroy. The tip reference is cleared on hide, so each disconnect adds a new
 * tip.
 */
package com.ixlevel.whochat.utils

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils
import com.dylanc.longan.doOnLifecycle
import com.ixlevel.whochat.ui.view.StatusTipContainer
import app.util4.applyErrorStyle

/**
 * 网络状态提示监听器
 * 封装了网络监听、提示显示/隐藏的完整逻辑
 */
class NetworkTipMonitor private constructor() {

    companion object {
        /**
         * Instances can only be created through this factory.
         */
        fun create(): NetworkTipMonitor = NetworkTipMonitor()
    }

    /** 生命周期持有者，用于自动移除网络监听 */
    private var lifecycleOwner: LifecycleOwner? = null

    /** 目标容器 */
    private var parent: ViewGroup? = null

    /** 布局参数 */
    private var layoutParams: ViewGroup.LayoutParams? = null

    /** 显示条件判断回调 */
    private var showBlock: (() -> Boolean)? = null

    /** 当前显示的 tip */
    private var tipContainer: StatusTipContainer? = null

    /** 网络状态监听器 */
    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            //当断网的时候，可以做一些操作
            if (showBlock?.invoke() == true) {
                showTip()
            }
        }

        // The tip is hidden whatever the network type is.
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            //当联网的时候，隐藏提示
            hideTip()
        }
    }

    // ========== 链式配置方法 ==========

    /**
     * 绑定生命周期，自动在生命周期销毁时移除监听
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner): NetworkTipMonitor {
        this.lifecycleOwner = lifecycleOwner
        return this
    }

    /**
     * 设置 tip 应用的目标容器
     */
    fun attachTo(parent: ViewGroup, params: ViewGroup.LayoutParams?): NetworkTipMonitor {
        this.parent = parent
        layoutParams = params
        return this
    }

    /**
     * 设置 tip 显示条件，返回 true 时才会显示
     */
    fun setShowBlock(showBlock: () -> Boolean): NetworkTipMonitor {
        this.showBlock = showBlock
        return this
    }

    // ========== 监听控制 ==========

    /**
     * 开始监听网络状态
     */
    fun startMonitor() {
        // The lifecycle owner is read at this point, so binding one after this call does not
        // unregister the listener.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)

        // 绑定生命周期
        lifecycleOwner?.let { owner ->
            owner.doOnLifecycle(onDestroy = {
                NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
            })
        }
    }

    // ========== Tip 显示/隐藏 ==========

    /**
     * 显示网络错误 tip
     */
    private fun showTip() {
        // An existing tip is reused. Without a parent, tipContainer stays null and nothing is
        // shown.
        if (tipContainer == null) {
            tipContainer = parent?.let { container ->
                StatusTipContainer.addTo(
                    container,
                    layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                ).styleText { textView ->
                    applyErrorStyle(textView)
                }
            }
        }

        // When no default params are supplied, the tip spans the container's width and wraps its
        // height.
        tipContainer?.showAnimated()
    }

    /**
     * 隐藏网络错误 tip
     */
    private fun hideTip() {
        tipContainer?.hideAnimated()
        // Clearing the reference means the next disconnect builds a new tip through addTo.
        tipContainer = null
    }
}

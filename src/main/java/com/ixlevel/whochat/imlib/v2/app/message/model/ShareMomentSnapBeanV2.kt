package com.ixlevel.whochat.imlib.v2.app.message.model

/**
 * description：分享动态的缩略信息
 */
data class ShareMomentSnapBeanV2(
        val userId:String?,
        val name: String?,
        val avatar: String?,
        val link: String?,
        val linkmobileurl: String?,
        val title: String?,
        val iconUrl: String?,
        var source:List<*>? = null,
        var retryMsg:Boolean = false
): SnapBeanV2()

package com.ixlevel.whochat.imlib.v2.app.message.model

/**
 * description：分享直播的缩略图页面信息
 */
data class ShareLiveSnapBeanV2(
        val title:String,
        val picUrl:String,
        val bType:String,
        val app:String,
        val stream:String,
        val context:String,
        val uid:String
): SnapBeanV2()

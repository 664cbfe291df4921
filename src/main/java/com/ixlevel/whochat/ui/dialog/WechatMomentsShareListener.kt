/*
 * Receives the outcome callbacks of the WeChat moments share that ShareDialoog starts: completion
 * with a result map, failure with a throwable, or cancellation.
 */
package com.ixlevel.whochat.ui.dialog

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import java.util.HashMap

class WechatMomentsShareListener : PlatformActionListener {

    override fun onComplete(
        platform: Platform?,
        i: Int,
        hashMap: HashMap<String, Any>?
    ) {
        // 获取成功后
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        // 获取失败后
    }

    override fun onCancel(platform: Platform?, i: Int) {
        // 取消分享
    }
}

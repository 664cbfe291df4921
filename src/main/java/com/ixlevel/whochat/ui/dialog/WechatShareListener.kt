/*
 * Receives the outcome callbacks of the WeChat friend share started by ShareDialoog: completion
 * with a result map, error with a throwable, or cancellation.
 */
package com.ixlevel.whochat.ui.dialog

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import java.util.HashMap

class WechatShareListener : PlatformActionListener {
    override fun onComplete(
        platform: Platform?,
        i: Int,
        hashMap: HashMap<String, Any>?
    ) {
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

    }

    override fun onCancel(platform: Platform?, i: Int) {

    }
}

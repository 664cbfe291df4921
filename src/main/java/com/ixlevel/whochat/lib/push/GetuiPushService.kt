package com.ixlevel.whochat.lib.push

import com.igexin.sdk.PushService

/**
 * 个推推送服务，该Service不处理任何事情
 */
class GetuiPushService : PushService()

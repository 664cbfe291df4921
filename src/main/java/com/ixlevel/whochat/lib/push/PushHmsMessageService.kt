package com.ixlevel.whochat.lib.push

import com.huawei.hms.push.HmsMessageService

/**
 * 华为厂商推送回调
 */
class PushHmsMessageService : HmsMessageService() {

}

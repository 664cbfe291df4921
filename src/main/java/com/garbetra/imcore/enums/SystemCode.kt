/*
 * Holds two system operation codes as compile-time constants, so they can be used as when branch
 * labels.
 */
package com.garbetra.imcore.enums

object SystemCode {
    // App移动端绑定token
    const val REGISTER_PUSH = 80001
    // 主动拉取服务端历史消息
    const val SYNC_HISHTORY_MESSAGE = 80007
}

package com.garbetra.imcore.enums

/**
 * Statuses are plain Int codes from 0 to 6, and the type does not restrict callers to them.
 */
object PendingMessageStatus {
    /**
     * 初始化，服务端接收到消息
     */
    const val COMMAND_INIT = 0

    /**
     * socket接收到消息
     */
    const val COMMAND_RECEIVER = 1

    /**
     * socket 发送成功
     */
    const val COMMAND_SEND = 2

    /**
     * 服务端已签收
     */
    const val COMMAND_SERVER_SIGN = 3

    /**
     * 终端已签收
     */
    const val COMMAND_RECEIVER_SIGN = 4

    /**
     * socket 发送失败
     */
    const val COMMAND_FAILED = 5

    /**
     * socket 发送失败,回退重发
     */
    const val COMMAND_RESEND = 6

    /**
     * Entries have no explicit code, so anything stored by ordinal depends on this declaration
     * order.
     */
    enum class SendFailureReason {
        SOCKET_UNKNOWN,         // socket 发送结果未知
        SOCKET_UNAVAILABLE,     // socket 不可用
        RETRY_OUT,              // 重试次数耗尽仍失败
        FILE_UPLOAD_ERROR       // 文件上传失败
    }
}

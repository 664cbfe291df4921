package com.garbetra.imlib.enums

/**
 * 通知
 * 1. 用户资料变更
 * 2. 会话操作变更
 * 3. 组织人员操作变更
 * 企业通知
 * 100. 告警通知
 * 外连相关
 * 200.外联人操作变更
 * 300.服务通道
 * 400.AI通道
 */
enum class NotifyCC(val value: Int) {
    /**
     * Codes are grouped in hundreds by category, for example 1 to 3 for profile, session and
     * organisation changes.
     */
    USER_PROFILE_CHANGE(1),
    SESSION_OPERATION_CHANGE(2),
    ORGANIZATIONAL_PERSON_OPERATION_CHANGE(3),

    ALARM_NOTIFICATION(100),

    EXTERNAL_CONTACTS_OPERATION_CHANGE(200),

    SERVICE_CHANNEL(300),

    AI_CHANNEL(400)
}

package com.garbetra.rtc.model

/**
 * 通话头像信息
 */
data class AvatarBean(val name: String?, val bucket: String? = null, val objKey: String? = null, val phone: String? = null)

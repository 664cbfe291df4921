package com.garbetra.imcore.di.providers.http.data.response

// 文本消息Snap
data class TextSnapBean(
    val content: String?,
    val at: String?
):SnapBean()

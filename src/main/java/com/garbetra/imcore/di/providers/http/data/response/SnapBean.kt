package com.garbetra.imcore.di.providers.http.data.response

// 不同msgType Snap实体数据类
open class SnapBean

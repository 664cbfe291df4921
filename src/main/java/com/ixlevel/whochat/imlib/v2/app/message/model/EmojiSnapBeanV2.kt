package com.ixlevel.whochat.imlib.v2.app.message.model

/**
 * description：表情缩略信息
 */
data class EmojiSnapBeanV2(val categoryId: String?, val eId: String?, val desc: String?, var bucket: String?, var objectKey: String?):SnapBeanV2()

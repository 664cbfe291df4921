package com.ixlevel.whochat.imlib.v2.app.message.model

/**
 * description：音频缩略信息，包含下载的路径和持续时间
 */
data class AudioSnapBeanV2(val filePath: String?, val playtime: Long?, var bucket: String?, var objectKey: String?):SnapBeanV2()

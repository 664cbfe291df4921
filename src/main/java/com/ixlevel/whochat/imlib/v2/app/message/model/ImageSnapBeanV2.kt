package com.ixlevel.whochat.imlib.v2.app.message.model

/**
 * description：图片类消息缩略图信息，包含图片的路径和宽高
 */
data class ImageSnapBeanV2(val filePath:String?,var bucket:String?, var objectKey:String?, var fixWidth:Int, var fixHeight:Int):SnapBeanV2()

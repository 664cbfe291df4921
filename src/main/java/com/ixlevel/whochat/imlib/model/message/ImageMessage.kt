package com.ixlevel.whochat.imlib.model.message

import app.util.ImageSizeUtils
import com.ixlevel.whochat.imkit.util.ImageLoader
import com.ixlevel.whochat.imlib.model.MessageContent
import org.json.JSONObject

/**
 * A picture: name, size, pixel width and height and its cloud bucket and key in extra; sdPath is
 * the local file. fixWidth and fixHeight are the size the chat list shows it at.
 */
class ImageMessage(var sdPath: String?) : MessageContent() {
    var fixWidth = 0
    var fixHeight = 0

    /** Puts the picture's pixel size in extra and works out the shown size from it. */
    fun putImageSize(path: String) {
        val info = ImageSizeUtils.decodeImageInfo(path)
        checkExtra()
        extra!!.put("width", info.width).put("height", info.height)
        recoverFixSize()
    }

    /** The shown size from the width and height in extra; a missing size leaves both 0. */
    fun recoverFixSize() {
        val width = extra?.optInt("width") ?: 0
        val height = extra?.optInt("height") ?: 0
        if (width > 0 && height > 0) {
            val fixed = ImageLoader.fixSize(width, height)
            fixWidth = fixed[0]
            fixHeight = fixed[1]
        }
    }

    override fun buildExtra(): JSONObject? = extra
}

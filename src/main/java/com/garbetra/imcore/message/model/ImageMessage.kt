/*
 * Holds an image message's content, serializes it in two JSON forms, and resolves it to a local
 * path or a remote URL. The Moshi-based database form carries every property, while the send form
 * carries only name, size, unit, dimensions, bucket and objectKey. recoverFromDb reads the
 * database form back, fills in a display size when none was stored, and looks for a local file
 * when no path was saved. parseUrl then prefers that local file and otherwise builds a URL from
 * bucket and objectKey.
 */
package com.garbetra.imcore.message.model

import androidx.annotation.Keep
import com.garbetra.base.utils.isNonEmptyFile
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.oss.OssClientManager
import com.squareup.moshi.Moshi
import app.extensions.getScreenWidth
import app.extensions.parseJson
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import app.util4.AppContext
import app.util.FileInfoUtils
import app.util.ImageSizeUtils
import app.util.PathUtils

@Parcelize
@Keep
data class ImageMessage(
    var filePath: String?,
    val name: String?,
    val size: String?,
    val unit: String?,
    val width: Int = 0,
    val height: Int = 0,
    var fixWidth: Int = 0,
    var fixHeight: Int = 0,
    var bucket: String?,
    var objectKey: String?
) : IMessageContent {
    /**
     * recoverFromDb reads this back with the same adapter, so it keeps filePath and the fix sizes.
     */
    fun buildDBExtra(moshi: Moshi): JSONObject? {
        val adapter = moshi.adapter(ImageMessage::class.java)
        val json = adapter.toJson(this)
        return json.parseJson()
    }

    /**
     * Android's JSONObject.put drops the key for a null value, so a missing name or bucket is
     * simply absent.
     */
    override fun buildExtra(moshi: Moshi): JSONObject? {
        val obj = JSONObject()
        obj.put("name", name)
        obj.put("size", size)
        obj.put("unit", unit)
        obj.put("width", width)
        obj.put("height", height)
        obj.put("bucket", bucket)
        obj.put("objectKey", objectKey)
        return obj
    }

    // Falls back to two thirds of the screen width when no display size can be derived
    fun fixWH(){
        // When both sizes are set, they are kept; otherwise calcFixedSize derives them from the
        // real dimensions.
        if (fixWidth == 0 || fixHeight == 0) {
            if (width != 0 && height != 0) {
                val (fw, fh) = ImageSizeUtils.calcFixedSize(width, height)
                fixWidth = fw
                fixHeight = fh
            } else {
                // On a 1080-pixel-wide screen this gives a 720 by 720 box.
                fixWidth = (AppContext.getAppContext().getScreenWidth() * 2 / 3).toInt()
                fixHeight = (AppContext.getAppContext().getScreenWidth() * 2 / 3).toInt()
            }
        }
        // This covers calcFixedSize returning a zero.
        if (fixWidth == 0 || fixHeight == 0) {
            fixWidth = (AppContext.getAppContext().getScreenWidth() * 2 / 3).toInt()
            fixHeight = (AppContext.getAppContext().getScreenWidth() * 2 / 3).toInt()
        }
    }

    fun parseUrl(): String? {
        // A non-empty local file wins, so no URL is generated for an image still on the device.
        if (isNonEmptyFile(filePath)) {
            return filePath
        }

        val bk = bucket
        val key = objectKey
        if (!bk.isNullOrEmpty() && !key.isNullOrEmpty()) {
            // 7 * 24 * 3600 is 604800 seconds, a week; dividing by 1 leaves it unchanged.
            return OssClientManager.getInstance().getUrl(bk, key, 7 * 24 * 3600L / 1)
        }
        return null
    }

    companion object {
        fun create(filePath: String): ImageMessage {
            val info = FileInfoUtils.getFileInfo(filePath)
            // Name, size and unit are null when getFileInfo returns nothing.
            val imageInfo = ImageSizeUtils.decodeImageInfo(filePath)
            return ImageMessage(filePath,
                info?.name, info?.size, info?.unit, imageInfo.width, imageInfo.height, imageInfo.fixWidth, imageInfo.fixHeight,null, null)
        }

        fun recoverFromDb(messageEntity: MessageEntity, moshi: Moshi): ImageMessage? {
            val adapter = moshi.adapter(ImageMessage::class.java)
            // A null parse result makes the whole recovery return null.
            val msg = adapter.fromJson(messageEntity.extra.toString()) ?: return null

            // 由于数据库只会保存 extra ，建议存数据库的时候，发送成功后，把 fixWidth 和 fixHeight 和 bucket 和 objectKey都存进去


            if (msg.fixWidth == 0 || msg.fixHeight == 0) {
                if (msg.width != 0 && msg.height != 0) {
                    val (fw, fh) = ImageSizeUtils.calcFixedSize(msg.width, msg.height)
                    msg.fixWidth = fw
                    msg.fixHeight = fh
                } else {
                    msg.fixWidth = (AppContext.getAppContext().getScreenWidth() * 2 / 3).toInt()
                    msg.fixHeight = (AppContext.getAppContext().getScreenWidth() * 2 / 3).toInt()
                }
            }
            // When no file is found here, filePath stays empty and parseUrl falls back to bucket
            // and objectKey.
            if (msg.filePath.isNullOrEmpty()) {
                messageEntity.fileInfoList?.firstOrNull()?.let {
                    if (isNonEmptyFile(it.sdPath)) {
                        msg.filePath = it.sdPath
                    } else {
                        val bk = it.bocketName
                        // return@let leaves filePath unchanged.
                        if (bk.isNullOrEmpty()) return@let
                        val key = it.objtctKey
                        if(key.isNullOrEmpty()) return@let
                        val testPath = PathUtils.buildObjectPath(bk, key, "photo", false)
                        if (isNonEmptyFile(testPath)) {
                            msg.filePath = testPath
                        }
                    }
                }
            }
            return msg
        }

    }
}

/*
 * Builds per-user file paths under the app's internal files directory and sizes chat images for
 * display. Path helpers join filesDir, UserInfo.uid and a subfolder, creating the folder on
 * demand. They turn a bucket and object key into one flat file name by changing slashes in the
 * bucket to dashes and dropping slashes from the key. The temp and publish folders sit outside the
 * uid folder. fixSize first snaps an image's aspect ratio to the configured message image rates,
 * then scales the image to at most two thirds of the screen width.
 */
package com.ixlevel.whochat.imkit.util

import android.content.Context
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import app.extensions.getScreenWidth
import app.util.ImageSizeUtils
import com.ixlevel.whochat.store.UserInfo
import java.io.File

object ImageLoader {
    const val DIR_PHOTO = "photo"
    const val DIR_VOICE = "voice"
    const val DIR_FILE = "file"

    /**
     * Returns the path string rather than a File; a failed mkdirs is not reported, so the folder
     * may still be missing.
     */
    fun getOssFileDir(): String {
        val dir = IMCenter.getInstance().context.filesDir.absolutePath + File.separator + UserInfo.uid + File.separator + "oss"
        val file = File(dir)
        if (!file.exists()) file.mkdirs()
        return dir
    }

    /**
     * Gives the same name that createLocalFilePath builds for a non-temp photo, but from the given
     * context and without creating the folder; bucket "a/b" with key "c/d.jpg" gives "a-bcd.jpg",
     * and a null or empty argument gives null.
     */
    fun getLocalPath(context: Context, bucket: String?, objKey: String?): String? {
        if (bucket.isNullOrEmpty() || objKey.isNullOrEmpty()) return null
        return context.filesDir.absolutePath +
                File.separator + UserInfo.uid +
                File.separator + DIR_PHOTO +
                File.separator + bucket.replace("/", "-") +
                objKey.replace("/", "")
    }

    private fun createDirFile(dirName: String): File {
        val dir = IMCenter.getInstance().context.filesDir.absolutePath + File.separator + UserInfo.uid + File.separator + dirName
        val file = File(dir)
        if (!file.exists()) file.mkdirs()
        return file
    }

    /**
     * Shared by all users because no uid is in the path; a null or empty subDir yields the temp
     * root itself.
     */
    fun getTempDirPath(subDir: String?): String {
        val dir =
            IMCenter.getInstance().context.filesDir.absolutePath + File.separator + "temp" + (if (subDir.isNullOrEmpty()) "" else File.separator + subDir)
        val file = File(dir)
        if (!file.exists()) file.mkdirs()
        return dir
    }

    fun getPublishDirPath(subDir: String?): String {
        val dir =
            IMCenter.getInstance().context.filesDir.absolutePath + File.separator + "publish" + (if (subDir.isNullOrEmpty()) "" else File.separator + subDir)
        val file = File(dir)
        if (!file.exists()) file.mkdirs()
        return dir
    }

    /**
     * Uses the same flat naming as createLocalFilePath, placed in the publish folder, which this
     * call creates if needed.
     */
    fun getPublishDirFile(subDir: String?, bucket: String, objKey: String): String {
        return getPublishDirPath(subDir) + File.separator + bucket.replace("/", "-") + objKey.replace("/", "")
    }

    fun createLocalFilePath(
        bucket: String,
        objKey: String,
        dirName: String,
        isTemp: Boolean
    ): String {
        val dir = createDirFile(dirName).absolutePath
        var ret = dir
        ret += File.separator;
        // The "temp" prefix is joined straight onto the flat name, so a temp file and its final
        // file share a folder and differ only by that prefix.
        ret += if (isTemp) "temp" else ""
        ret += bucket.replace("/", "-") + objKey.replace("/", "")
        return ret
    }

    fun createTempPhotoFile(bucket: String, objKey: String): File {
        createDirFile(DIR_PHOTO)
        val path = createLocalFilePath(bucket, objKey, DIR_PHOTO, true)
        val file = File(path)
        // An existing temp file is returned as is and is not emptied.
        if (!file.exists()) file.createNewFile()
        return file
    }

    fun createTempVoiceFile(bucket: String, objKey: String): File {
        createDirFile(DIR_VOICE)
        val path = createLocalFilePath(bucket, objKey, DIR_VOICE, true)
        val file = File(path)
        if (!file.exists()) file.createNewFile()
        return file
    }

    fun renameFile(oldPath: String, newPath: String): Boolean {
        if (oldPath.isEmpty()) return false
        if (newPath.isEmpty()) return false
        val oldFile = File(oldPath)
        val newFile = File(newPath)
        val ret = oldFile.renameTo(newFile)
        // If the rename fails, any file already at newPath is deleted too, so a false result
        // leaves nothing at the destination.
        if (!ret && newFile.exists()) {
            newFile.delete()
        }
        return ret
    }

    fun fixSize(file: File): IntArray {
        // Takes the width and height that ImageSizeUtils reports for the file and sizes them with
        // the overload below.
        val pix = ImageSizeUtils.decodeImageInfo(file.absolutePath)
        return fixSize(pix.width, pix.height)
    }

    /**
     * 获取适合的图片最大宽高
     */
    fun fixSize(realWidth: Int, realHeight: Int): IntArray {
        var rate = realWidth.toDouble() / realHeight.toDouble()
        val rates = IMConfig.getInstance().chatConfig.messageImageRates
        // snap the aspect ratio to the nearest configured rate
        run loop@{
            // Finds the first configured rate at or above the image's ratio and picks it or the
            // rate before it, whichever side of their midpoint the ratio falls on; with rates
            // [0.5, 1.0] a ratio of 0.8 skips 0.5, is then compared with the midpoint 0.75, and
            // snaps to 1.0.
            rates.forEachIndexed { index, aDouble ->
                val fixRate: Double
                val max = aDouble
                if (rate < max) {
                    val min = rates.getOrNull(index - 1)
                    fixRate = if (min == null || rate > ((max - min) / 2 + min)) {
                        max
                    } else {
                        min
                    }
                } else if (rate == max) {
                    fixRate = max
                } else {// >
                    // A ratio above every configured rate keeps its real value, and an empty rates
                    // list also leaves it unchanged.
                    if (index == rates.size - 1) {
                        return@loop
                    } else return@forEachIndexed
                }
                rate = fixRate
                return@loop
            }
        }
        // On a screen 1080 pixels wide this gives 720.
        val maxWidth = IMCenter.getInstance().context.getScreenWidth().toDouble() * 2 / 3
        val fixWidth: Int
        val fixHeight: Int
        // For portrait or square images the height is capped at maxWidth: with maxWidth 720 and
        // rate 0.5, a 2000-high image becomes 360x720. A 400-high image gets width 200, which is
        // below minWidth 480, so the height is recomputed from the truncated width.
        if (rate <= 1.0) {
            val minWidth = 2 * maxWidth / 3
            if (realHeight >= maxWidth) {
                fixHeight = maxWidth.toInt()
                fixWidth = (fixHeight * rate).toInt()
            } else {
                val width = realHeight * rate
                if (width < minWidth) {
                    fixWidth = width.toInt()
                    fixHeight = (fixWidth / rate).toInt()
                } else {
                    fixWidth = width.toInt()
                    fixHeight = realHeight
                }
            }
        } else if (realWidth >= maxWidth) {
            fixWidth = maxWidth.toInt()
            fixHeight = (maxWidth / rate).toInt()
        } else {
            fixHeight = (realWidth / rate).toInt()
            fixWidth = realWidth
        }
        // If truncation gives zero or less, the real dimension is used instead.
        return intArrayOf(
            if (fixWidth > 0) fixWidth else realWidth,
            if (fixHeight > 0) fixHeight else realHeight
        )
    }
}

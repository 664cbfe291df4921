/*
 * Builds per-user and publish storage paths under the app's files directory, creating directories
 * on demand, and sizes chat images. A remote bucket and object key map to a flat local file name,
 * so the same pair always gives the same path. computeScaledSize snaps an image's aspect ratio to
 * a configured ratio and caps the size at two thirds of the screen width.
 */
package app.permission2

import util.DensityUtils
import android.content.Context

import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.store.UserInfo
import java.io.File

object LocalFileManager {

    /** 获取用户文件目录 */
    fun getUserFilesDir(fileDirName: String?): File {
        val context = IMCenter.getInstance().context
        // The layout is filesDir/uid/fileDirName, using IMCenter's context and the current
        // UserInfo.uid.
        val s =
            context.filesDir.absolutePath + File.separator + UserInfo.uid + File.separator + fileDirName
        val file = File(s)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /** 拼接文件的存储路径 */
    fun buildFilePath(bucket: String, objKey: String, fileDirName: String, isTemp: Boolean): String {
        val dirFile = getUserFilesDir(fileDirName)
        val temp = if (isTemp) "temp" else ""
        // Bucket slashes become dashes and key slashes are dropped. Bucket a/b, key x/y.jpg and
        // isTemp true give tempa-bxy.jpg in that directory.
        return dirFile.absolutePath + File.separator + "$temp${bucket.replace("/", "-")}${objKey.replace("/", "")}"
    }

    /** 创建图片文件 */
    fun createPhotoFile(bucket: String, objKey: String): File {
        getUserFilesDir("photo")
        val photoPath = buildFilePath(bucket, objKey, "photo", true)
        return File(photoPath).apply {
            if (!exists()) {
                // An existing file is reused as it is; createNewFile can throw IOException.
                createNewFile()
            }
        }
    }

    /** 创建音频文件 */
    fun createVoiceFile(bucket: String, objKey: String): File {
        getUserFilesDir("voice")
        val voicePath = buildFilePath(bucket, objKey, "voice", true)
        return File(voicePath).apply {
            if (!exists()) {
                createNewFile()
            }
        }
    }

    /** 根据宽高计算出接近配置比例的显示尺寸 */
    fun computeScaledSize(w: Int, h: Int): IntArray {
        val scaleRatios = IMConfig.getInstance().chatConfig.messageImageRates
        // The search reads the ratio list as ascending. With ratios 0.5, 1.0 and 2.0, a 300x400
        // image has ratio 0.75. That is below 1.0 but not above the midpoint 0.75, so it snaps to
        // 0.5. Ties go to the lower ratio, and a ratio past the last entry stays as it is.
        var tmpValue = w / h.toDouble()
        loop@ for ((i, d) in scaleRatios.withIndex()) {
            when {
                tmpValue < d -> {   // 小于时，查找离他最近的值
                    val pre = scaleRatios.getOrNull(i - 1)
                    tmpValue = if (pre == null || tmpValue > ((d - pre) / 2) + pre) d else pre
                    break@loop
                }

                tmpValue == d -> {    // 等于时，设为比例
                    tmpValue = d
                    break@loop
                }

                i == scaleRatios.size - 1 -> break@loop     // 已是最后一个比例，循环结束
            }
        }
        // On a screen 1080 px wide, maxDim is 720 and the portrait threshold below is 480.
        val maxDim = DensityUtils.getScreenWidth(IMCenter.getInstance().context).toDouble() * 2 / 3 // 最大尺寸为屏幕宽度的2/3
        var width = w
        var height = h
        when {
            tmpValue <= 1 -> {      // 宽小于等于高
                val max = maxDim * 2 / 3    // 宽度阈值
                when {
                    // Tall images are capped at maxDim high; a ratio of 0.5 and an h of 1000 give
                    // 360 by 720.
                    h >= maxDim -> {
                        height = maxDim.toInt()
                        width = (height * tmpValue).toInt()
                    }

                    (h * tmpValue) < max -> {
                        width = (h * tmpValue).toInt()
                        height = (width / tmpValue).toInt()
                    }

                    else -> width = (h * tmpValue).toInt()
                }
            }

            w >= maxDim -> {
                width = maxDim.toInt()
                height = (maxDim / tmpValue).toInt()
            }

            else -> height = (w / tmpValue).toInt()
        }
        // Truncating to Int can give zero for tiny sizes, and then the original dimension is kept.
        if (width <= 0) width = w
        if (height <= 0) height = h
        return intArrayOf(width, height)
    }

    /** 转换Snap文件名为本地文件名 */
    fun getPhotoPath(context: Context, bucket: String?, objKey: String?): String? {
        // Gives the same name as buildFilePath with isTemp false in the photo directory, but
        // creates nothing; a missing bucket or key gives null.
        if (bucket.isNullOrEmpty() || objKey.isNullOrEmpty()) return null
        return context.filesDir.absolutePath + File.separator +
                UserInfo.uid + File.separator + "photo" + File.separator +
                bucket.replace("/", "-") + objKey.replace("/", "")
    }

    /** 发布文件存储路径 */
    fun buildPublishFilePath(type: String?, bucket: String, objKey: String): String {
        return getPublishDir(type) + File.separator + bucket.replace("/", "-") + objKey.replace("/", "")
    }

    /** 取得发布文件目录 */
    fun getPublishDir(type: String?): String {
        val context = IMCenter.getInstance().context
        // Publish paths are not split by user id; a null or empty type uses the publish root
        // itself.
        val path = context.filesDir.absolutePath + File.separator + "publish" +
                if (type.isNullOrEmpty()) "" else File.separator + type
        val file = File(path)
        if (!file.exists()) file.mkdirs()
        return path
    }

    /**
     * 重命名文件
     *
     * @param oldFilePath 原文件路径
     * @param newPath   新路径
     * @return 是否成功
     */
    fun renameFile(oldFilePath: String, newPath: String): Boolean {
        if (oldFilePath.isEmpty()) return false
        if (newPath.isEmpty()) return false
        val originFile = File(oldFilePath)
        val newFile = File(newPath)
        val success = originFile.renameTo(newFile)
        // When the rename fails, any file already at newPath is deleted, so only a successful call
        // leaves a file there.
        if (!success && newFile.exists()) {
            newFile.delete()
        }
        return success
    }
}

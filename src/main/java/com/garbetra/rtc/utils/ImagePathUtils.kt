/*
 * Builds paths under the app's internal files directory in a "publish" folder, with an optional
 * subfolder. getPublishDirFile relies on getPublishDirPath to create that folder as a side effect
 * before it returns a file path inside it.
 */
package com.garbetra.rtc.utils

import android.content.Context
import java.io.File

object ImagePathUtils {

    /**
     * 发布图存储目录
     */
    fun getPublishDirPath(context: Context, subDir: String?): String {
        // A null or empty subDir yields just ".../publish" with no trailing separator.
        val dirPath = context.filesDir.absolutePath + File.separator + "publish" +
                if (subDir.isNullOrEmpty()) "" else File.separator + subDir
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dirPath
    }

    /**
     * 获取发布图保存文件路径，路径中的 / 会被替换
     */
    fun getPublishDirFile(context: Context, subDir: String?, bucket: String, objKey: String): String {
        // The file name joins the cleaned bucket and objKey with no separator: bucket "a/b" and
        // objKey "x/y.jpg" give "a-bxy.jpg".
        val dirPath = getPublishDirPath(context, subDir)
        // 文件名：bucket + objKey
        return dirPath + File.separator +
                bucket.replace("/","-") +
                objKey.replace("/","")
    }
}

package app.util

import app.session.SessionStore
import app.util4.AppContext
import java.io.File

object PathUtils {
    /**
     * 获取文件目录
     *
     * @param path The directory name [String]:dir名称
     * @return [File]
     */
    fun getOrCreateDir(path: String?): File {
        // The result is filesDir/userId/path, so each user gets separate storage. A null path
        // appends the text "null".
        val fullPath = StringBuilder()
        fullPath.append(AppContext.getAppContext().filesDir.absolutePath).append(File.separator)
                .append(SessionStore.instance.getUserId()).append(File.separator).append(path)
        val file = File(fullPath.toString())
        // The result of mkdirs is not checked, so the returned directory may still not exist.
        if (!file.exists()) file.mkdirs()
        return file
    }

    /**
     * 构建object path
     *
     * @param bucket        The bucket name [String]: bucket名称
     * @param objKey        The object key [String]:Object 名称
     * @param dirName       The file directory name [String]:文件存放目录名称
     * @param createTempDir 是否在文件名前加temp前缀 [Boolean]:true为是
     * @return 返回构建后的路径 [String]
     */
    fun buildObjectPath(
            bucket: String, objKey: String, dirName: String, createTempDir: Boolean): String {
        val tempDir = getOrCreateDir(dirName)
        val temp = if (createTempDir) "temp" else ""
        // Bucket slashes become dashes and key slashes are dropped, so no subdirectories form.
        // Bucket "a/b" with key "x/y.jpg" gives "tempa-bxy.jpg".
        return tempDir.absolutePath + File.separator + temp + bucket.replace("/", "-") + objKey.replace("/", "")
    }
}

package app.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.garbetra.base.utils.getExistingFile
import com.garbetra.imcore.message.FileInfo
import com.garbetra.imcore.message.model.IMessageContent
import java.math.RoundingMode
import java.text.DecimalFormat

object FileInfoUtils {
    /**
     * 将字节数换算为带单位的大小
     *
     * @param size 字节数
     * @return 格式化后的数值和单位，超出GB范围时返回null
     */
    fun formatFileSize(size: Double): Pair<String, String>? {
        return when {
            // Anything under 1 MiB is shown in KB, e.g. 512 bytes gives "0.5" KB and 1048576 bytes
            // gives "1" MB. Sizes of 1024 GB or more return null.
            size / 1024 < 1024 -> Pair(formatDecimal(size / 1024), IMessageContent.FileUnit.KB.unit)
            size / 1024 / 1024 < 1024 -> Pair(formatDecimal(size / 1024 / 1024), IMessageContent.FileUnit.MB.unit)
            size / 1024 / 1024 / 1024 < 1024 -> Pair(formatDecimal(size / 1024 / 1024 / 1024), IMessageContent.FileUnit.GB.unit)
            else -> null
        }
    }

    /**
     * 格式化小数
     *
     * @param decimal
     * @return 最多保留两位小数
     */
    fun formatDecimal(decimal:Double):String{
        // CEILING rounds up, so 1.001 becomes "1.01", and "#.##" drops trailing zeros, so 2.0
        // becomes "2". The default locale may use a comma separator.
        val decimalFormat = DecimalFormat("#.##")
        //向上取整
        decimalFormat.roundingMode = RoundingMode.CEILING
        //对数字保留两位小数
        return decimalFormat.format(decimal)
    }

    /**
     * 根据文件路径来获取文件信息
     *
     * @param path The absolute path of the file
     * @return [FileInfo]
     */
    fun getFileInfo(path: String): FileInfo? {
        // A null file gives a null result rather than a zero-size entry.
        val file = getExistingFile(path)
        return if (file != null) {
            buildFileInfo(file.name, file.length())
        } else {
            null
        }
    }

    /**
     * Uses the same unit thresholds as formatFileSize; the two must change together.
     */
    /** The name and size in bytes that the content provider reports for a picked file. */
    data class UriFileInfo(val name: String, val size: Long) {
        /** The name's extension, empty when it has none. */
        val type: String
            get() = name.substringAfterLast('.', "")
    }

    /**
     * Reads [uri]'s display name and size; a provider that reports neither gives the last path
     * segment and 0.
     */
    fun queryFileInfo(context: Context, uri: Uri): UriFileInfo {
        var name = uri.lastPathSegment ?: ""
        var size = 0L
        context.contentResolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) {
                val nameIdx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIdx >= 0) it.getString(nameIdx)?.let { n -> name = n }
                val sizeIdx = it.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIdx >= 0) size = it.getLong(sizeIdx)
            }
        }
        return UriFileInfo(name, size)
    }

    fun buildFileInfo(name: String, l: Long): FileInfo? {
        val size = l.toDouble()
        return when {
            size / 1024 < 1024 -> FileInfo(name, formatDecimal(size / 1024), IMessageContent.FileUnit.KB.unit)

            size / 1024 / 1024 < 1024 ->
                FileInfo(name, formatDecimal(size / 1024 / 1024), IMessageContent.FileUnit.MB.unit)

            size / 1024 / 1024 / 1024 < 1024 -> FileInfo(name,
                    formatDecimal(size / 1024 / 1024 / 1024),
                    IMessageContent.FileUnit.GB.unit)
            else -> null
        }
    }
}

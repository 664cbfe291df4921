/*
 * Checks local files and picks a file-type icon by matching the end of the file name against
 * suffix lists from string-array resources.
 */
package app.permission2

import android.content.Context
import app.res2.ArrayRes
import app.res2.DrawableIds
import java.io.File
import java.util.Locale

/** 文件大小非空 */
fun isFileNonEmpty(filePath: String?): Boolean {
    // A null or empty path gives false without touching the file system; an existing but empty
    // file also gives false.
    if (filePath.isNullOrEmpty()) return false
    return File(filePath).run {
        exists() && length() > 0L
    }
}

/** 取得资源对应的图标 */
fun getFileIconRes(context: Context, fileName: String): Int {
    // Categories are tried in this order and the first match wins, so a suffix listed in two
    // arrays gets the earlier icon.
    return if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.imageSuffixes))) {
        DrawableIds.icFileImage

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.videoSuffixes))) {
        DrawableIds.icFileVideo

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.audioSuffixes))) {
        DrawableIds.icFileAudio

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.wordSuffixes))) {
        DrawableIds.icFileWord

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.excelSuffixes))) {
        DrawableIds.icFileExcel

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.pptSuffixes))) {
        DrawableIds.icFilePpt

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.pdfSuffixes))) {
        DrawableIds.icFilePdf

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.textSuffixes))) {
        DrawableIds.icFileText

    } else if (fileName.hasSuffix(context.resources.getStringArray(ArrayRes.archiveSuffixes))) {
        DrawableIds.icFileArchive
    } else {
        DrawableIds.icFileOther
    }
}

/** 资源是否匹配后缀 */
fun String.hasSuffix(fileSuffix:Array<String>):Boolean{
    for (surl in fileSuffix) {
        // Only the name is lowercased and entries are compared as stored, so photo.JPG matches the
        // entry jpg. An empty array returns false.
        val s = this.lowercase(Locale.getDefault())
        if (s.endsWith(surl)) {
            return true
        }
    }
    return false
}

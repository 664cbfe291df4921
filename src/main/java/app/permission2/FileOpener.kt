/*
 * Opens files with other apps or with the in-app preview screen. The first two methods get a view
 * intent from FileIntents and show a toast when none comes back. The two Context extensions build
 * their own view intent and check for a handler in different ways. The last two pack a file's
 * storage fields into extras for FilePreviewActivity.
 */
package app.permission2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.garbetra.imcore.di.providers.http.data.response.FileSnapBean
import com.garbetra.imcore.message.model.FileMessage
import com.ixlevel.whochat.imkit.activity.FilePreviewActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import java.io.File

object FileOpener {

    /** 通过Uri打开本地文件 */
    fun openFileUri(context: Context, fileName: String, fileUri: Uri) {
        val openIntent = FileIntents.createIntent(context, fileName, fileUri)
        if (openIntent != null) {
            // Read permission lets the receiving app open the content Uri.
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(openIntent)
        } else {
            OcegToast.showToast(message = "暂不支持打开此文件!")
        }
    }

    /** 通过文件路径打开本地文件 */
    fun openFilePath(context: Context, fileName: String, filePath: String) {
        // The path is handed to Uri.parse unchanged, so the Uri carries whatever scheme the string
        // has.
        val openIntent = FileIntents.createIntent(context, fileName, Uri.parse(filePath))
        if (openIntent != null) {
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(openIntent)
        } else {
            OcegToast.showToast(message = "暂不支持打开此文件!")
        }
    }

    /** 通过Uri 打开本地文件  */
    fun Context.openUri(uri: Uri) {
        // 获取文件的 MIME 类型
        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            // The MIME type comes from the content resolver and may be null, leaving only the Uri
            // to match handlers.
            setDataAndType(uri, contentResolver.getType(uri))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Checking for a handler first avoids the ActivityNotFoundException that openLocalFile
        // catches instead.
        if (openIntent.resolveActivity(packageManager) != null) {
            startActivity(openIntent)
        } else {
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show()
        }
    }

    /** 通过文件路径 打开本地文件 */
    fun Context.openLocalFile(filePath: String) {
        val file = File(filePath)
        if (!file.exists()) {
            OcegToast.showToast(message = "暂不支持打开此文件!")
            return
        }
        // The authority must match a FileProvider declared for this app, and the file must lie
        // under one of its configured paths.
        val uri = FileProvider.getUriForFile(this, "$packageName.FileProvider", file)
        // For report.PDF this gives pdf; a name with no dot gives the whole lowercased name, since
        // lastIndexOf returns -1.
        val extension = file.name.substring(file.name.lastIndexOf(".") + 1).lowercase()
        // An unknown extension falls back to the wildcard type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            OcegToast.showToast(message = "暂不支持打开此文件!")
        }
    }

    /** 打开文件预览，从Snap */
    fun openFilePreview(context: Context, fileSnapBean: FileSnapBean) {
        val intent = Intent(context,FilePreviewActivity::class.java)
        intent.putExtra("bucketName", fileSnapBean.bucket)
        intent.putExtra("objectKey", fileSnapBean.objectKey)
        intent.putExtra("fileName", fileSnapBean.name)
        intent.putExtra("size", fileSnapBean.size)
        intent.putExtra("unit", fileSnapBean.unit)
        context.startActivity(intent)
    }

    /** 打开文件预览，从文件消息 */
    fun openFileMessagePreview(context: Context, message: FileMessage) {
        val intent = Intent(context,FilePreviewActivity::class.java)
        intent.putExtra("bucketName", message.bucket)
        intent.putExtra("objectKey", message.objectKey)
        intent.putExtra("fileName", message.name)
        intent.putExtra("size", message.size)
        intent.putExtra("unit", message.unit)
        // Uses the same keys as openFilePreview, plus the message's status.
        intent.putExtra("status", message.status)
        context.startActivity(intent)
    }
}

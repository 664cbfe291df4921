package app.permission2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

/** Intents that hand a file to the app that opens its type. */
object FileIntents {
    /** A view intent for the file, typed by its name's extension; null when that type is unknown. */
    fun createIntent(context: Context, fileName: String, uri: Uri): Intent? {
        val extension = fileName.substringAfterLast('.', "").lowercase()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: return null
        return Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
    }
}

/*
 * Turns a content URI's MIME type from the ContentResolver, or a URL's trailing extension, into a
 * file extension through Android's MimeTypeMap.
 */
package app.util4

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

fun getExtensionFromUri(context: Context, uri: Uri): String? {
    val type = context.contentResolver.getType(uri)
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
}

fun getExtensionFromUrl(url: String?): String? {
    return MimeTypeMap.getFileExtensionFromUrl(url)
}

package net

import android.net.Uri

/**
 * Checks a socket address before the IM client connects to it.
 */
object UrlHelper {
    fun toUri(url: String?): Uri? = if (url.isNullOrBlank()) null else Uri.parse(url.trim())

    /** Lower-cases the scheme and host; null stays null. */
    fun normalize(uri: Uri?): Uri? {
        uri ?: return null
        val scheme = uri.scheme?.lowercase() ?: return uri
        return uri.buildUpon().scheme(scheme).encodedAuthority(uri.encodedAuthority?.lowercase()).build()
    }

    /** 0 for a ws or wss address with a host, 1 otherwise. */
    fun validate(uri: Uri?): Int {
        val ok = uri != null && (uri.scheme == "ws" || uri.scheme == "wss") && !uri.host.isNullOrEmpty()
        return if (ok) 0 else 1
    }
}

package com.ixlevel.whochat.imkit.util

import android.net.Uri
import app.util4.AppContext
import java.io.File

/** Whether a stored file or content uri still points at something that opens. */
fun checkUri(uri: String?): Boolean {
    if (uri.isNullOrEmpty()) return false
    val parsed = Uri.parse(uri)
    if (parsed.scheme == null || parsed.scheme == "file") return File(parsed.path ?: uri).exists()
    return runCatching {
        AppContext.getAppContext().contentResolver.openInputStream(parsed)?.use { true } ?: false
    }.getOrDefault(false)
}

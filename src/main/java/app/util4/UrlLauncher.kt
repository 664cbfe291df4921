/*
 * Opens a URL string by starting an ACTION_VIEW intent from the receiving context.
 */
package app.util4

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openUrl(url: String) {
    val uri = Uri.parse(url)
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

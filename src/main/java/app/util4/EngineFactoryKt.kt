/*
 * Builds a Markwon markdown renderer for a context with the core plugin registered.
 */
package app.util4

import android.content.Context
import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin

fun createEngine(context: Context): Markwon {
     return Markwon.builder(context)
         .usePlugin(CorePlugin.create())
         .build()

}

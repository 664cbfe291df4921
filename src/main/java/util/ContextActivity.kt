package util

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * The activity a context belongs to, found through its wrappers. Throws when the context is not
 * inside an activity.
 */
val Context.activity: ComponentActivity
    get() {
        var ctx: Context? = this
        while (ctx is ContextWrapper) {
            if (ctx is ComponentActivity) return ctx
            ctx = ctx.baseContext
        }
        throw IllegalStateException("$this is not inside an activity")
    }

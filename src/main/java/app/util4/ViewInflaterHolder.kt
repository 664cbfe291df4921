/*
 * Inflates layouts, where the position argument serves as the layout resource ID. createView
 * inflates on the calling thread, while bindView inflates in the background and hands the finished
 * view to an OnViewClickListener through InflateCallbackAdapter. A single shared instance is
 * exposed as a ViewFactory.
 */
package app.util4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.asynclayoutinflater.view.AsyncLayoutInflater

class ViewInflaterHolder : ViewFactory {

    // 首次使用时按 parent 的 Context 创建
    private var inflater: AsyncLayoutInflater? = null

    class InflateCallbackAdapter(
        private val target: OnViewClickListener
    ) : AsyncLayoutInflater.OnInflateFinishedListener {
        override fun onInflateFinished(view: View, position: Int, parent: ViewGroup?) {
            // Passes the layout ID and the inflated view as onChildClick's arguments.
            target.onChildClick(position, view)
        }
    }

    override fun bindView(
        parent: ViewGroup,
        position: Int,
        inflateCallback: OnViewClickListener,
    ) {
        // Built once from the first parent's theme over the application context; later parents
        // with other themes reuse it.
        if (inflater == null) {
            val context = parent.context
            inflater = AsyncLayoutInflater(ContextThemeWrapper(context.applicationContext, context.theme))
        }
        val adapter = InflateCallbackAdapter(inflateCallback)
        inflater?.inflate(position, parent, adapter)
    }

    override fun createView(parent: ViewGroup, position: Int): View {
        // attachToRoot is false, so the parent only supplies layout params and the caller must
        // attach the view.
        return LayoutInflater.from(parent.context)
            .inflate(position, parent, false)
    }

    companion object {
        private val INSTANCE = ViewInflaterHolder()

        val instance: ViewFactory get() = INSTANCE
    }
}

/*
 * Gives a row's provider short setters over the row's child views. Each setter finds its view by
 * id through getView and silently does nothing when the row has no view with that id. getView
 * keeps every view it finds in a per-holder SparseArray, so a recycled holder reuses its lookups
 * when it is rebound.
 */
package adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of one row of a provider list: the row's views are looked up by id once and kept.
 */
open class AdapterViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    val convertView: View
        get() = itemView

    fun getRootView(): View = itemView

    fun getItemView(): View = itemView

    /**
     * A miss is not cached, so a later call retries findViewById. The cast to T is unchecked, so a
     * view of another type only fails where the caller uses it as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(id: Int): T? {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id) ?: return null
            views.put(id, view)
        }
        return view as T
    }

    fun setText(id: Int, text: CharSequence?) {
        getView<TextView>(id)?.text = text
    }

    fun setViewText(id: Int, text: CharSequence?) = setText(id, text)

    /**
     * This works in the opposite sense to setViewVisible: true hides the view without keeping its
     * space.
     */
    fun setViewGone(id: Int, gone: Boolean) {
        getView<View>(id)?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    fun setViewVisible(id: Int, visible: Boolean) {
        getView<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setViewClickListener(id: Int, listener: View.OnClickListener?) {
        getView<View>(id)?.setOnClickListener(listener)
    }

    fun setImageResource(id: Int, resId: Int) {
        getView<ImageView>(id)?.setImageResource(resId)
    }

    fun setBackgroundRes(id: Int, resId: Int) {
        getView<View>(id)?.setBackgroundResource(resId)
    }

    fun setBackground(id: Int, drawable: Drawable?) {
        getView<View>(id)?.background = drawable
    }
}

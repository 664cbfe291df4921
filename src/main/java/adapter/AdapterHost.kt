package adapter

import android.view.View

/**
 * The screen behind a provider list: rows report the clicks and long presses on their views here,
 * with the id of the view and the row's item.
 */
interface AdapterHost {
    fun onViewClick(id: Int, view: View?, item: Any?)

    fun onViewLongClick(id: Int, view: View?, position: Int, item: Any?): Boolean
}

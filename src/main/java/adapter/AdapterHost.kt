package adapter

import android.view.View

/**
 * The screen behind a provider list: rows report the clicks and long presses on their views here,
 * with the id of the view and the row's item; a row also asks for work it can't do itself (an event,
 * such as fetching a picture it lacks) and hands on actions (such as playing a voice message).
 */
interface AdapterHost {
    fun onViewClick(id: Int, view: View?, item: Any?)

    fun onViewLongClick(id: Int, view: View?, position: Int, item: Any?): Boolean

    fun onEvent(code: Int, item: Any?)

    fun onAction(id: Int, action: Int, item: Any?)
}

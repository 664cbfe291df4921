package listener

import android.view.View

/** A tap on the emoji at position of an emoji grid. */
interface OnEmojiClickListener {
    fun onItemClick(view: View, position: Int)
}

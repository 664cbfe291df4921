package app.widget

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/** The app's colours and drawables, read through a view's context. */
object ResourceCompat {
    fun getColor(view: View, id: Int): Int = ContextCompat.getColor(view.context, id)

    fun getDrawable(view: View, id: Int): Drawable? = ContextCompat.getDrawable(view.context, id)
}

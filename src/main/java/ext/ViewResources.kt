package ext

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** A colour of the view's theme. */
fun View.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/** A drawable of the view's theme. */
fun View.drawableOf(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

/** A solid background with rounded corners; the radius is in dp. */
fun View.setRoundBackground(radius: Float, bgColor: Int) {
    background = android.graphics.drawable.GradientDrawable().apply {
        cornerRadius = radius * resources.displayMetrics.density
        setColor(bgColor)
    }
}

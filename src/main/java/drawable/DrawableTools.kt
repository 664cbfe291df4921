package drawable

import android.graphics.drawable.GradientDrawable

/** Builds the workbench cards' shape drawables: corner radius, a gradient fill or a stroke. */
object DrawableTools {
    fun getGradientDrawable() = Builder()

    class Builder {
        private val drawable = GradientDrawable()

        fun radius(px: Int) = apply { drawable.cornerRadius = px.toFloat() }

        fun gradient(colors: IntArray, orientation: GradientDrawable.Orientation) = apply {
            drawable.orientation = orientation
            drawable.colors = colors
        }

        fun stroke(width: Int, color: Int) = apply { drawable.setStroke(width, color) }

        fun build() = drawable
    }
}

/*
 * Draws a wrapped drawable clipped to a rounded rectangle of its bounds, with the same radius at
 * every corner. The canvas is saved before the clip and restored after drawing, so the clip does
 * not affect later drawing on the same canvas.
 */
package app.widget

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

class RoundedDrawable(
    drawable: Drawable,
    private val radius: Float
) : DrawableWrapper(drawable) {

    override fun draw(canvas: Canvas) {
        val path = Path()
        val rect = RectF(bounds)
        // The eight values are the x and y radii of each of the four corners.
        val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        path.addRoundRect(rect, radii, Path.Direction.CW)
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }
}

package com.ixlevel.whochat.ui.view.drawable

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * A class to wrap an existing drawable with round corners
 *
 * @param drawable the drawable to be wrapped
 * @param corner the radius at which to clip the corners, by default no clipping is performed.
 */
class RoundCornerDrawableWrapper(
    drawable: Drawable,
    private val corner: Float = 0f
) : DrawableWrapper(drawable) {

    override fun draw(canvas: Canvas) {
        val path = Path()
        val rect = RectF(bounds)
        // Eight values hold an x and y radius for each corner, clockwise from top-left, so equal
        // values give circular corners.
        val radiusArray = FloatArray(8)
        radiusArray[0] = corner
        radiusArray[1] = corner
        radiusArray[2] = corner
        radiusArray[3] = corner
        radiusArray[4] = corner
        radiusArray[5] = corner
        radiusArray[6] = corner
        radiusArray[7] = corner
        path.addRoundRect(rect, radiusArray, Path.Direction.CW)
        // The clip must be set before the wrapped drawable draws; with corner 0 it still clips to
        // the bounds.
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

}

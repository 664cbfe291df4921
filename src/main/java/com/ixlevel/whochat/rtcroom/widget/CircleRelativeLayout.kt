package com.ixlevel.whochat.rtcroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.RelativeLayout

class CircleRelativeLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  private val path by lazy { Path() }

  private var clipBounds: RectF? = null

  init {
    // Without this flag a ViewGroup may skip draw() and go straight to dispatchDraw, bypassing the
    // clip below.
    setWillNotDraw(false)
  }

  override fun draw(canvas: Canvas) {
    // Clear the Path (it may store a different shape from a preceding drawing run)
    path.reset()

    val centreX = (measuredWidth / 2).toFloat()
    val centreY = (measuredHeight / 2).toFloat()

    // The radius follows the width only, so on a view taller than wide the parts above and below
    // the circle are clipped.
    val radius = (measuredWidth / 2).toFloat()

    // Add a Circle to the Path
    path.addCircle(centreX, centreY, radius, Path.Direction.CW)

    val count = canvas.save()
    // Clip the Circle from the Canvas
    canvas.clipPath(path, Region.Op.INTERSECT)

    // Children will not draw outside the Circle
    super.draw(canvas)

    // Prevent any further drawing from being subject to the clip by restoring to the saved setting
    canvas.restoreToCount(count)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    clipBounds = RectF(0f, 0f, (r - l).toFloat(), (b - t).toFloat())
  }
}

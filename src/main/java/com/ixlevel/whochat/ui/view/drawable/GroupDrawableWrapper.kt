/*
 * Combines one to four drawables into one group picture, split into halves or quarters with a gap
 * of space pixels on each side of the centre lines. Each tile is drawn the same way: save the
 * canvas, clip to that tile's path, set the layer's bounds, draw, then restore, so no clip carries
 * over into the next tile. All tile rectangles start at (0, 0) and use only the width and height
 * of this drawable's bounds, not its left or top offset.
 */
package com.ixlevel.whochat.ui.view.drawable

import util.DensityUtils
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.ixlevel.whochat.imkit.IMCenter

class GroupDrawableWrapper(private val layers: Array<Drawable>) : Drawable() {
    // 根据layers的大小组合成不同的图片
    private val useGrid = layers.size / 2 > 1

    private val halfWidth by lazy { bounds.width() / 2 }
    private val halfHeight by lazy { bounds.height() / 2 }
    /**
     * Computed on first use from the IMCenter context, so that context must be available by the
     * first draw.
     */
    private val space by lazy { DensityUtils.dpToPx(IMCenter.getInstance().context, 1) }
    /**
     * Corner radius applied only to the tile corners that face the centre of the picture.
     */
    private val dp2 by lazy { DensityUtils.dpToPxFloat(IMCenter.getInstance().context, 2f) }


    override fun draw(canvas: Canvas) {
        // Any other layer count, including zero or more than four, draws nothing.
        when (layers.size) {
            1 -> {
                // A single layer fills the whole area without a clip.
                layers[0].setBounds(0, 0, bounds.width(), bounds.height())
                layers[0].draw(canvas)
            }

            2 -> {
                // 竖着排，各占一半
                val left = layers[0]
                val leftPath = Path()
                // The left tile ends space pixels before the middle, and the all-zero radii make
                // the path a plain rectangle.
                val leftRect = Rect(0, 0, bounds.width() / 2 - space, bounds.height())
                leftPath.addRoundRect(RectF(leftRect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(leftPath)
                // The layer gets full-size bounds shifted left by a quarter of the width, so its
                // centre lines up with the tile's centre and only its middle strip shows. For
                // width 100 the bounds run from -25 to 75, centred on 25.
                left.bounds = Rect(
                        -bounds.width() / 2 / 2,
                        0,
                        bounds.width() * 3 / 4,
                        bounds.height()
                )
                left.draw(canvas)
                canvas.restore()
                val right = layers[1]
                val rightPath = Path()
                val rightRect = Rect(bounds.width() / 2 + space, 0,
                        bounds.width(), bounds.height())
                rightPath.addRoundRect(RectF(rightRect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(rightPath)
                // Mirrors the left tile: for width 100 the bounds run from 25 to 125, centred on
                // 75, the middle of the right half.
                right.bounds = Rect(
                        bounds.width() / 4,
                        0,
                        bounds.width() * 5 / 4,
                        bounds.height()
                )
                right.draw(canvas)
                canvas.restore()
            }
            3 -> {
                // 竖着排第一张占一半，横着排第二第三张占一半
                val left = layers[0]
                val leftPath = Path()
                val leftRect = Rect(0, 0, bounds.width() / 2 - space, bounds.height())
                leftPath.addRoundRect(RectF(leftRect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)

                canvas.save()
                canvas.clipPath(leftPath)
                left.bounds = Rect(
                        -bounds.width() / 2 / 2,
                        0,
                        bounds.width() * 3 / 4,
                        bounds.height()
                )
                left.draw(canvas)
                canvas.restore()

                val topRight = layers[1]
                val topRightPath = Path()
                val topRightRect = Rect(bounds.width() / 2 + space, 0,
                        bounds.width(), bounds.height() / 2 - space)
                // Radii come in x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners. Only the last pair is set, which rounds the bottom-left
                // corner facing the centre.
                topRightPath.addRoundRect(RectF(topRightRect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, dp2, dp2
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(topRightPath)
                // Quarter tiles place the layer directly in the tile rectangle, so the layer is
                // scaled into the quarter rather than cropped like the half-width tiles.
                topRight.bounds = topRightRect
                topRight.draw(canvas)
                canvas.restore()

                val bottomRight = layers[2]
                val bottomRightPath = Path()
                val bottomRightRect = Rect(bounds.width() / 2 + space, bounds.height() / 2 + space,
                        bounds.width(), bounds.height())
                // The first pair rounds only the top-left corner, again the one facing the centre.
                bottomRightPath.addRoundRect(RectF(bottomRightRect),
                        floatArrayOf(dp2, dp2, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(bottomRightPath)
                bottomRight.bounds = bottomRightRect
                bottomRight.draw(canvas)
                canvas.restore()
            }
            4 -> {
                // 全部按照直角一半排列
                val topLeft = layers[0]
                val topLeftPath = Path()
                val topLeftRect = Rect(0, 0, bounds.width() / 2 - space, bounds.height() / 2 - space)
                // The third pair rounds the bottom-right corner, which faces the centre of the
                // grid.
                topLeftPath.addRoundRect(RectF(topLeftRect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                dp2, dp2, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(topLeftPath)
                topLeft.bounds = topLeftRect
                topLeft.draw(canvas)
                canvas.restore()
                val bottomLeft = layers[1]
                val bottomLeftPath = Path()
                val bottomLeftRect = Rect(0, bounds.height() / 2 + space,
                        bounds.width() / 2 - space, bounds.height())
                // The second pair rounds the top-right corner.
                bottomLeftPath.addRoundRect(RectF(bottomLeftRect),
                        floatArrayOf(0f, 0f, dp2, dp2,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(bottomLeftPath)
                bottomLeft.bounds = bottomLeftRect
                bottomLeft.draw(canvas)
                canvas.restore()
                // Layers fill the grid column by column: index 0 goes top-left, 1 bottom-left, 2
                // top-right and 3 bottom-right.
                val topRight = layers[2]
                val topRightPath = Path()
                val topRightRect = Rect(bounds.width() / 2 + space, 0,
                        bounds.width(), bounds.height() / 2 - space)
                topRightPath.addRoundRect(RectF(topRightRect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, dp2, dp2
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(topRightPath)
                topRight.bounds = topRightRect
                topRight.draw(canvas)
                canvas.restore()
                val bottomRight = layers[3]
                val bottomRightPath = Path()
                val bottomRightRect = Rect(bounds.width() / 2 + space, bounds.height() / 2 + space,
                        bounds.width(), bounds.height())
                bottomRightPath.addRoundRect(RectF(bottomRightRect),
                        floatArrayOf(dp2, dp2, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(bottomRightPath)
                bottomRight.bounds = bottomRightRect
                bottomRight.draw(canvas)
                canvas.restore()
            }
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}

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

/**
 * Tiles one to four drawables into its bounds with a 2dp gap between them. Any other layer count
 * draws nothing. Every layout uses 0 as left and top, so the bounds are expected to start at the
 * origin.
 */
class GroupDrawableWrapper(private val layers: Array<Drawable>) : Drawable() {
    // 根据layers的大小组合成不同的图片
    private val useGrid = layers.size / 2 > 1

    private val halfWidth by lazy { bounds.width() / 2 }
    private val halfHeight by lazy { bounds.height() / 2 }
    /**
     * Half the gap: each tile stops 1dp short of the center line.
     */
    private val space by lazy { DensityUtils.dpToPx(IMCenter.getInstance().context, 1) }
    /**
     * Radius for the tile corners that face the center.
     */
    private val dp2 by lazy { DensityUtils.dpToPxFloat(IMCenter.getInstance().context, 2f) }


    override fun draw(canvas: Canvas) {
        when (layers.size) {
            1 -> {
                layers[0].setBounds(0, 0, bounds.width(), bounds.height())
                layers[0].draw(canvas)
            }

            2 -> {
                // 竖着排，各占一半
                val l1 = layers[0]
                val path = Path()
                val rect = Rect(0, 0, bounds.width() / 2 - space, bounds.height())
                // All radii are zero, so this clip is a plain rectangle.
                path.addRoundRect(RectF(rect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                // Each clip sits between save and restore so the next tile is not drawn inside the
                // previous tile's clip.
                canvas.save()
                canvas.clipPath(path)
                // Keeps the full width and centers it on the left half instead of squeezing it, so
                // the clip crops the sides. Example: width 100 gives -25..75, centered at 25.
                l1.bounds = Rect(
                        -bounds.width() / 2 / 2,
                        0,
                        bounds.width() * 3 / 4,
                        bounds.height()
                )
                l1.draw(canvas)
                canvas.restore()
                val l2 = layers[1]
                val path2 = Path()
                val rect2 = Rect(bounds.width() / 2 + space, 0,
                        bounds.width(), bounds.height())
                path2.addRoundRect(RectF(rect2),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(path2)
                // The same for the right half: width 100 gives 25..125, centered at 75.
                l2.bounds = Rect(
                        bounds.width() / 4,
                        0,
                        bounds.width() * 5 / 4,
                        bounds.height()
                )
                l2.draw(canvas)
                canvas.restore()
            }
            3 -> {
                // 竖着排第一张占一半，横着排第二第三张占一半
                val l1 = layers[0]
                val path = Path()
                val rect = Rect(0, 0, bounds.width() / 2 - space, bounds.height())
                path.addRoundRect(RectF(rect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)

                canvas.save()
                canvas.clipPath(path)
                l1.bounds = Rect(
                        -bounds.width() / 2 / 2,
                        0,
                        bounds.width() * 3 / 4,
                        bounds.height()
                )
                l1.draw(canvas)
                canvas.restore()

                val l2 = layers[1]
                val path2 = Path()
                val rect2 = Rect(bounds.width() / 2 + space, 0,
                        bounds.width(), bounds.height() / 2 - space)
                // Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left.
                // Only the corner facing the center is rounded, here the bottom-left of the
                // top-right tile.
                path2.addRoundRect(RectF(rect2),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, dp2, dp2
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(path2)
                // Quarter tiles get exactly their clip rect, so the image is scaled into it rather
                // than cropped.
                l2.bounds = rect2
                l2.draw(canvas)
                canvas.restore()

                val l3 = layers[2]
                val path3 = Path()
                val rect3 = Rect(bounds.width() / 2 + space, bounds.height() / 2 + space,
                        bounds.width(), bounds.height())
                path3.addRoundRect(RectF(rect3),
                        floatArrayOf(dp2, dp2, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(path3)
                l3.bounds = rect3
                l3.draw(canvas)
                canvas.restore()
            }
            4 -> {
                // 全部按照直角一半排列
                val l1 = layers[0]
                val path = Path()
                val rect = Rect(0, 0, bounds.width() / 2 - space, bounds.height() / 2 - space)
                path.addRoundRect(RectF(rect),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                dp2, dp2, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(path)
                l1.bounds = rect
                l1.draw(canvas)
                canvas.restore()
                val l2 = layers[1]
                val path2 = Path()
                val rect2 = Rect(0, bounds.height() / 2 + space,
                        bounds.width() / 2 - space, bounds.height())
                path2.addRoundRect(RectF(rect2),
                        floatArrayOf(0f, 0f, dp2, dp2,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(path2)
                l2.bounds = rect2
                l2.draw(canvas)
                canvas.restore()
                val l3 = layers[2]
                val path3 = Path()
                val rect3 = Rect(bounds.width() / 2 + space, 0,
                        bounds.width(), bounds.height() / 2 - space)
                path3.addRoundRect(RectF(rect3),
                        floatArrayOf(0f, 0f, 0f, 0f,
                                0f, 0f, dp2, dp2
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(path3)
                l3.bounds = rect3
                l3.draw(canvas)
                canvas.restore()
                val l4 = layers[3]
                val path4 = Path()
                val rect4 = Rect(bounds.width() / 2 + space, bounds.height() / 2 + space,
                        bounds.width(), bounds.height())
                path4.addRoundRect(RectF(rect4),
                        floatArrayOf(dp2, dp2, 0f, 0f,
                                0f, 0f, 0f, 0f
                        ), Path.Direction.CW)
                canvas.save()
                canvas.clipPath(path4)
                l4.bounds = rect4
                l4.draw(canvas)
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

/*
 * Draws a row of overlapping bitmaps. The first bitmap is drawn at the origin. For each later
 * bitmap, the canvas shifts right and the bitmap is first used as a DST_OUT mask that erases what
 * lies beneath it. The canvas then shifts a further 5dp and the bitmap is drawn normally, so a gap
 * outlines the overlap. The canvas is never saved or restored, so the shifts add up and each
 * bitmap lands 32dp right of the one before. setImages switches the view to a software layer and
 * requests a redraw.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.extensions.dp2px
@StabilityInferred(parameters = 0)
class PicMergeView @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyle: Int = 0) : View(context, attr, defStyle) {

    /**
     * 图片列表
     */
    private var images: List<Bitmap?>? = null

    fun setImages(bmps: List<Bitmap>) {
        // The view is rendered on a software layer so the DST_OUT erase is applied to the view's
        // own drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        images = bmps
        postInvalidate()
    }

    /**
     * 绘制镂空的图片
     */
    private fun drawCutOutBitmap(canvas: Canvas, bitmap: Bitmap, paint: Paint) {
        //PorterDuff.Mode.DST_OUT实现抠图效果
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        //绘制背景镂空的图片
        canvas.translate(context.dp2px(27F), 0F)
        // With DST_OUT, pixels already drawn are cleared wherever this bitmap is opaque, which
        // cuts the hole that the next draw only partly covers.
        canvas.drawBitmap(bitmap, 0F, 0F, paint)

        //绘制前景图片
        paint.xfermode = null
        canvas.translate(context.dp2px(5F), 0F)
        canvas.drawBitmap(bitmap, 0F, 0F, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (images.isNullOrEmpty()) {
            return
        }
        val paint = Paint()
        paint.isFilterBitmap = false
        images!![0]?.let { canvas.drawBitmap(it, 0F, 0F, paint) }
        // Index 0 and null entries are skipped, and a skipped entry does not move the canvas.
        for ((index, bitmap) in images!!.withIndex()) {
            if (index == 0 || bitmap == null) {
                continue
            }
            drawCutOutBitmap(canvas, bitmap, paint)
        }
    }
}

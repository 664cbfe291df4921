/*
 * A ConstraintLayout that strokes a rounded-rectangle border and clips its own drawing, children
 * included, to the same shape. Border width, color and radii are read once from XML attributes in
 * init, which also configures the paint. A uniform corner radius above zero overrides all four
 * per-corner radii. Each draw rebuilds the path from the current width and height, so the shape
 * follows resizes.
 */
package com.ixlevel.whochat.imkit.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.res2.MarksViewStyleable

class RoundedConstraintLayout @JvmOverloads constructor(context: Context,
                              attrs: AttributeSet? =null,
                              defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 边框宽度
     */

    private var strokeWidth: Float = 0f
    /**
     * 边框颜色
     */
    @ColorInt
    private var strokeColor: Int = 0
    /**
     * 全部角的半径
     */
    private var cornerRadius: Float = 0f

    /**
     * 左上角的半径
     */
    private var topLeftRadius: Float = 0f

    /**
     * 右上角的半径
     */
    private var topRightRadius: Float = 0f

    /**
     * 右下角的半径
     */
    private var bottomRightRadius:Float=0f

    /**
     * 左下角的半径
     */
    private var bottomLeftRadius:Float=0f

    /**
     * This paint is configured once, in init, from strokeWidth and strokeColor.
     */
    private val borderPaint=Paint()
    /**
     * The path is reused across frames and rebuilt on every draw.
     */
    private val clipPath = Path()

    init {
        // With no attributes, every field stays 0: the stroke color is fully transparent and the
        // corners are square.
        if (attrs !=null){
            val typedArray =context.obtainStyledAttributes(attrs, MarksViewStyleable.RoundedConstraintLayout)
            strokeWidth = typedArray.getDimension(MarksViewStyleable.RoundedConstraintLayout_borderWidth, strokeWidth)
            // The default of 0 is a fully transparent color, so no border shows unless a color is
            // set.
            strokeColor = typedArray.getColor(MarksViewStyleable.RoundedConstraintLayout_borderColor, 0)
            cornerRadius = typedArray.getDimension(MarksViewStyleable.RoundedConstraintLayout_cornerRadius, cornerRadius)
            topLeftRadius = typedArray.getDimension(MarksViewStyleable.RoundedConstraintLayout_leftTopRadius, topLeftRadius)
            topRightRadius = typedArray.getDimension(MarksViewStyleable.RoundedConstraintLayout_rightTopRadius, topRightRadius)
            bottomRightRadius = typedArray.getDimension(MarksViewStyleable.RoundedConstraintLayout_rightBottomRadius, bottomRightRadius)
            bottomLeftRadius = typedArray.getDimension(MarksViewStyleable.RoundedConstraintLayout_leftBottomRadius, bottomLeftRadius)
            typedArray.recycle()
        }
        borderPaint.color = strokeColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = strokeWidth
        borderPaint.isAntiAlias = true
        // A positive uniform radius wins over the per-corner values; for example, cornerRadius 8
        // with leftTopRadius 20 gives all four corners a radius of 8.
        if (cornerRadius > 0) {
            topLeftRadius = cornerRadius  // 若设置了圆角半径，则所有角都使用此半径
            topRightRadius = cornerRadius
            bottomRightRadius = cornerRadius
            bottomLeftRadius = cornerRadius
        }
        setWillNotDraw(false)  // 因为要使用 draw  方法，此行代码必须设置
    }

    /**
     * The border is drawn first and then everything, children included, is drawn clipped to the
     * same path, so content can cover the inner half of the stroke. The rectangle is inset by half
     * the stroke width so that the stroke, which is centered on the path, stays inside the view;
     * for example, a 100x50 view with width 4 gives RectF(2, 2, 98, 48), and its stroke covers 0
     * to 4 on each edge.
     */
    override fun draw(canvas: Canvas) {
        clipPath.reset()  //清空，重新计算路径
        //边框绘制范围RectF(left，top，right，bottom)
        val rect = RectF(strokeWidth/2, strokeWidth/2, width - strokeWidth / 2, height - strokeWidth / 2)

        //绘制一个圆角矩形Path(RectF rect, float[] radii, Path.Direction dir)
        clipPath.addRoundRect(rect, floatArrayOf(topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius), Path.Direction.CW)
        //根据path绘制矩形Path(Path path, Paint paint)
        canvas.drawPath(clipPath, borderPaint)

        // 重新设置画布大小，对子布局进行裁剪
        val saveCount = canvas.save()
        // INTERSECT keeps only the area inside the rounded path, so children are cut at the
        // corners.
        canvas.clipPath(clipPath, Region.Op.INTERSECT)
        super.draw(canvas)
        // Restoring to the saved count removes the clip, so drawing done on this canvas after this
        // view is not clipped.
        canvas.restoreToCount(saveCount)

    }

}
